package net.minecraft.client.gui;

import org.lwjgl.opengl.GL11;

/** Stand-in for Minecraft's GUI drawing (the host), not part of the mod: it draws through GL11's stand-in. */
public class Gui
{
    /** Fills the rectangle with an ARGB colour. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color)
    {
        GL11.draw(left, top, right, bottom, color, null, 0, 0, 0, 0);
    }

    /** Draws a width x height part of the bound texture, from u, v, at x, y. */
    public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight)
    {
        if (GL11.texture != null)
        {
            GL11.draw(x, y, x + width, y + height, 0, GL11.texture, u / textureWidth, v / textureHeight, (u + width) / textureWidth, (v + height) / textureHeight);
        }
    }
}
