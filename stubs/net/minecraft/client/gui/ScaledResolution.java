package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** Stand-in for Minecraft's GUI scale (the host), not part of the mod. */
public class ScaledResolution
{
    private final int scaleFactor;
    private final int scaledWidth;
    private final int scaledHeight;

    /** The scale is the largest that leaves at least 320x240 scaled pixels. */
    public ScaledResolution(Minecraft minecraft, int width, int height)
    {
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240)
        {
            scale++;
        }
        scaleFactor = scale;
        scaledWidth = (int) Math.ceil((double) width / scale);
        scaledHeight = (int) Math.ceil((double) height / scale);
    }

    /** The scale factor. */
    public int func_78325_e()
    {
        return scaleFactor;
    }

    /** The scaled width. */
    public int func_78326_a()
    {
        return scaledWidth;
    }

    /** The scaled height. */
    public int func_78328_b()
    {
        return scaledHeight;
    }
}
