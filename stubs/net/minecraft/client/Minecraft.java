package net.minecraft.client;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;

/** Stand-in for the game itself (the host), not part of the mod: what the mod reads of it. */
public class Minecraft
{
    private static Minecraft instance;

    /** The player. */
    public EntityClientPlayerMP field_71439_g;
    /** The world. */
    public WorldClient field_71441_e;
    public FontRenderer field_71466_p = new FontRenderer();
    public GuiIngame field_71456_v = new GuiIngame();
    public TextureManager field_71446_o = new TextureManager();
    /** The display's width in pixels. */
    public int field_71443_c;
    /** The display's height in pixels. */
    public int field_71440_d;

    public Minecraft(int displayWidth, int displayHeight)
    {
        field_71443_c = displayWidth;
        field_71440_d = displayHeight;
        instance = this;
    }

    /** The instance the host made. */
    public static Minecraft func_71410_x()
    {
        return instance;
    }
}
