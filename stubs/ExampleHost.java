/*
 * Runs the mod outside the game. start builds a Minecraft with a world, a player named Player, a
 * screen image and JourneyMap's minimap; it then fills the mod's SidedProxy fields with new
 * instances of their client classes and calls the mod's EventHandler methods with pre-init and
 * init events. act turns each typed line into a client command, a tab completion, a start-and-end
 * client tick, a key press, a player move, a fellowship entry, a minimap change or a frame. Frames
 * are painted onto GL11.screen, saved as numbered PNGs under the run directory, and their paths
 * printed for the tests to read back.
 */
import com.mojang.authlib.GameProfile;
import com.veltalor.lotrjmbridge.LOTRJMBridgeMod;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import journeymap.client.render.map.GridRenderer;
import journeymap.client.ui.UIManager;
import journeymap.client.ui.fullscreen.Fullscreen;
import journeymap.client.ui.minimap.DisplayVars;
import journeymap.client.ui.minimap.MiniMap;

import lotr.client.gui.LOTRGuiMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

/**
 * The example host, a stand-in for the game, FML, LOTR and JourneyMap; not part of the mod. It
 * makes the game, loads the mod as FML does, then plays the game's part on typed input, one
 * action a line (see the README).
 */
public final class ExampleHost
{
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private static final int MINIMAP_SIZE = 200;

    private static File runDirectory;
    private static Minecraft minecraft;
    private static MiniMap miniMap;
    private static int frames;

    public static void main(String[] args) throws Exception
    {
        start(new File("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            act(line.trim());
        }
    }

    /** Makes the game and loads the mod, its config under runDirectory/config. */
    public static void start(File runDirectory) throws Exception
    {
        ExampleHost.runDirectory = runDirectory;
        minecraft = new Minecraft(WIDTH, HEIGHT);
        minecraft.field_71441_e = new WorldClient();
        minecraft.field_71439_g = new EntityClientPlayerMP(new GameProfile(uuid("Player"), "Player"));
        ScaledResolution resolution = new ScaledResolution(minecraft, WIDTH, HEIGHT);
        // The screen image takes the scaled resolution's size, while the minimap layout below is
        // in window pixels; paintMinimap divides by the scale factor to bridge the two.
        GL11.screen = new BufferedImage(resolution.func_78326_a(), resolution.func_78328_b(), BufferedImage.TYPE_INT_ARGB);
        miniMap = new MiniMap();
        MiniMap.gridRenderer = new GridRenderer(WIDTH, HEIGHT);
        act("minimap circle");

        Object mod = new LOTRJMBridgeMod();
        for (Field field : mod.getClass().getFields())
        {
            SidedProxy sidedProxy = field.getAnnotation(SidedProxy.class);
            if (sidedProxy != null)
            {
                field.set(mod, Class.forName(sidedProxy.clientSide()).newInstance());
            }
        }
        String modId = mod.getClass().getAnnotation(Mod.class).modid();
        fire(mod, new FMLPreInitializationEvent(new File(runDirectory, "config"), modId));
        fire(mod, new FMLInitializationEvent());
    }

    /** Calls the mod's {@link Mod.EventHandler} methods that take this event. */
    private static void fire(Object mod, Object event) throws Exception
    {
        for (Method method : mod.getClass().getMethods())
        {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
            {
                method.invoke(mod, event);
            }
        }
    }

    public static void act(String line) throws Exception
    {
        String[] words = line.split("\\s+");
        EntityClientPlayerMP player = minecraft.field_71439_g;
        if (line.startsWith("/"))
        {
            ClientCommandHandler.instance.func_71556_a(player, line);
        }
        else if (words[0].equals("tab"))
        {
            List completions = ClientCommandHandler.instance.func_71558_b(player, line.substring(3).trim());
            System.out.println(completions == null ? "" : String.join(" ", completions));
        }
        else if (line.equals("tick"))
        {
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        else if (line.equals("key"))
        {
            ClientRegistry.keyBindings.get(0).pressTime++;
            FMLCommonHandler.instance().bus().post(new InputEvent.KeyInputEvent());
        }
        else if (words[0].equals("move"))
        {
            player.field_70165_t = Double.parseDouble(words[1]);
            player.field_70161_v = Double.parseDouble(words[2]);
            player.field_70177_z = Float.parseFloat(words[3]);
            center(MiniMap.gridRenderer);
        }
        else if (line.equals("render"))
        {
            clearScreen();
            paintMinimap();
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
            saveScreen();
        }
        else if (words[0].equals("member"))
        {
            UUID id = uuid(words[1]);
            LOTRGuiMap.playerLocations.put(id, new LOTRGuiMap.PlayerLocationInfo(new GameProfile(id, words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
        }
        else if (words[0].equals("minimap"))
        {
            showMinimap(words[1], words.length > 2 ? Double.parseDouble(words[2]) : 0.0D);
        }
        else if (line.equals("map"))
        {
            Fullscreen.gridRenderer = new GridRenderer(WIDTH, HEIGHT);
            center(Fullscreen.gridRenderer);
            clearScreen();
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(new Fullscreen()));
            saveScreen();
        }
        else if (line.length() > 0)
        {
            System.out.println("Unknown action: " + line);
        }
    }

    private static UUID uuid(String name)
    {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    private static void center(GridRenderer renderer)
    {
        renderer.centerBlockX = minecraft.field_71439_g.field_70165_t;
        renderer.centerBlockZ = minecraft.field_71439_g.field_70161_v;
    }

    /** JourneyMap's minimap, MINIMAP_SIZE window pixels in the top-right corner, or hidden. */
    private static void showMinimap(String shape, double degrees)
    {
        if (shape.equals("off"))
        {
            UIManager.getInstance().miniMap = null;
            return;
        }
        DisplayVars dv = miniMap.dv;
        dv.shape = shape.equals("square") ? DisplayVars.Shape.Square : DisplayVars.Shape.Circle;
        dv.textureX = WIDTH - MINIMAP_SIZE;
        dv.textureY = 0;
        dv.minimapWidth = MINIMAP_SIZE;
        dv.minimapHeight = MINIMAP_SIZE;
        dv.centerPoint = new Point2D.Double(dv.textureX + MINIMAP_SIZE / 2.0D, dv.textureY + MINIMAP_SIZE / 2.0D);
        // The renderer fills the display; this moves the display's centre onto the minimap's.
        dv.translateX = (int) dv.centerPoint.x - WIDTH / 2;
        dv.translateY = (int) dv.centerPoint.y - HEIGHT / 2;
        MiniMap.gridRenderer.currentRotation = degrees;
        center(MiniMap.gridRenderer);
        UIManager.getInstance().miniMap = miniMap;
    }

    private static void clearScreen()
    {
        Gui.func_73734_a(0, 0, GL11.screen.getWidth(), GL11.screen.getHeight(), 0xFF000000);
    }

    /** The minimap's area as JourneyMap would paint it: a plain grey disc or square. */
    private static void paintMinimap()
    {
        MiniMap shown = UIManager.getInstance().getMiniMap();
        if (shown == null)
        {
            return;
        }
        int scale = new ScaledResolution(minecraft, WIDTH, HEIGHT).func_78325_e();
        double radius = shown.dv.minimapWidth / 2.0D / scale;
        for (int y = shown.dv.textureY / scale; y < (shown.dv.textureY + shown.dv.minimapHeight) / scale; y++)
        {
            for (int x = shown.dv.textureX / scale; x < (shown.dv.textureX + shown.dv.minimapWidth) / scale; x++)
            {
                double dx = x + 0.5D - shown.dv.centerPoint.x / scale;
                double dy = y + 0.5D - shown.dv.centerPoint.y / scale;
                if (shown.dv.shape == DisplayVars.Shape.Square || dx * dx + dy * dy <= radius * radius)
                {
                    GL11.screen.setRGB(x, y, 0xFF808080);
                }
            }
        }
    }

    private static void saveScreen() throws Exception
    {
        File file = new File(runDirectory, "screen-" + ++frames + ".png");
        file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(GL11.screen, "png", file);
        System.out.println(file.getPath());
    }
}
