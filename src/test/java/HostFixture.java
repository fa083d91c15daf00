import com.veltalor.lotrjmbridge.LOTRJMBridgeConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import lotr.client.gui.LOTRGuiMap;

import net.minecraft.client.Minecraft;

import org.junit.After;
import org.junit.Before;

/**
 * The mod loaded once per JVM by the example host, with its config in a temporary folder; each
 * test starts from the default config, no fellowship, the player at 0, 0 and the minimap a circle.
 */
public abstract class HostFixture
{
    static final int GREEN = 0xFF20D050;
    static File runDirectory;

    private final PrintStream standardOut = System.out;
    private ByteArrayOutputStream output;

    @Before
    public void startHost() throws Exception
    {
        output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        if (Minecraft.func_71410_x() == null)
        {
            runDirectory = Files.createTempDirectory("lotrjmbridge").toFile();
            ExampleHost.start(runDirectory);
        }
        LOTRJMBridgeConfig.load(new File(runDirectory, "defaults.cfg"));
        LOTRGuiMap.playerLocations.clear();
        act("move 0 0 0", "minimap circle");
    }

    @After
    public void restoreOut()
    {
        System.setOut(standardOut);
    }

    /** Runs host actions and returns what they printed. */
    String act(String... lines) throws Exception
    {
        output.reset();
        for (String line : lines)
        {
            ExampleHost.act(line);
        }
        return output.toString();
    }

    /** Runs host actions, the last of them a frame, and returns the frame's saved image. */
    BufferedImage frame(String... lines) throws Exception
    {
        String[] printed = act(lines).trim().split("\n");
        return ImageIO.read(new File(printed[printed.length - 1].trim()));
    }

    static boolean green(BufferedImage image, int x, int y)
    {
        return image.getRGB(x, y) == GREEN;
    }
}
