package net.minecraft.client.gui;

/** Stand-in for Minecraft's font (the host), not part of the mod: each character is a 5x7 block in a 6-pixel cell. */
public class FontRenderer
{
    /** The width of a string. */
    public int func_78256_a(String text)
    {
        return text.length() * 6;
    }

    /** The longest start of a string that fits the width. */
    public String func_78269_a(String text, int width)
    {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
    }

    /** Draws a string; a colour without alpha is opaque. Returns the x where it ends. */
    public int func_78261_a(String text, int x, int y, int color)
    {
        if ((color & 0xFC000000) == 0)
        {
            color |= 0xFF000000;
        }
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) != ' ')
            {
                Gui.func_73734_a(x + i * 6, y, x + i * 6 + 5, y + 7, color);
            }
        }
        return x + func_78256_a(text);
    }
}
