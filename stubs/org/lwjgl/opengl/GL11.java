package org.lwjgl.opengl;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for OpenGL (the host), not part of the mod: a plain renderer onto one ARGB image of
 * the scaled screen. The matrix calls keep a 2D translation and scale that drawing goes through;
 * the other calls do nothing.
 */
public final class GL11
{
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;

    /** The scaled screen that the host shows, and the texture last bound. */
    public static BufferedImage screen;
    public static BufferedImage texture;

    /** Translation x, y and scale x, y. */
    private static double[] matrix = { 0.0D, 0.0D, 1.0D, 1.0D };
    private static final Deque<double[]> stack = new ArrayDeque<double[]>();

    private GL11()
    {
    }

    public static void glPushMatrix()
    {
        stack.push(matrix.clone());
    }

    public static void glPopMatrix()
    {
        matrix = stack.pop();
    }

    public static void glTranslatef(float x, float y, float z)
    {
        matrix[0] += x * matrix[2];
        matrix[1] += y * matrix[3];
    }

    public static void glScalef(float x, float y, float z)
    {
        glScaled(x, y, z);
    }

    public static void glScaled(double x, double y, double z)
    {
        matrix[2] *= x;
        matrix[3] *= y;
    }

    public static void glEnable(int cap)
    {
    }

    public static void glBlendFunc(int source, int destination)
    {
    }

    public static void glColor4f(float red, float green, float blue, float alpha)
    {
    }

    /**
     * The stand-in's own rasterizer: blends the transformed rectangle onto the screen, in the
     * colour given or, with a texture, from the part of it between u0, v0 and u1, v1 (fractions).
     */
    public static void draw(double left, double top, double right, double bottom, int color, BufferedImage image, double u0, double v0, double u1, double v1)
    {
        double x0 = matrix[0] + left * matrix[2];
        double y0 = matrix[1] + top * matrix[3];
        double x1 = matrix[0] + right * matrix[2];
        double y1 = matrix[1] + bottom * matrix[3];
        for (int y = (int) Math.max(0, Math.round(y0)); y < Math.min(screen.getHeight(), Math.round(y1)); y++)
        {
            for (int x = (int) Math.max(0, Math.round(x0)); x < Math.min(screen.getWidth(), Math.round(x1)); x++)
            {
                int source = color;
                if (image != null)
                {
                    double u = u0 + (x + 0.5D - x0) / (x1 - x0) * (u1 - u0);
                    double v = v0 + (y + 0.5D - y0) / (y1 - y0) * (v1 - v0);
                    source = image.getRGB(Math.min(image.getWidth() - 1, (int) (u * image.getWidth())), Math.min(image.getHeight() - 1, (int) (v * image.getHeight())));
                }
                screen.setRGB(x, y, blend(source, screen.getRGB(x, y)));
            }
        }
    }

    /** Source over destination, by the source's alpha. */
    private static int blend(int source, int destination)
    {
        int alpha = source >>> 24;
        int result = (alpha + (destination >>> 24) * (255 - alpha) / 255) << 24;
        for (int shift = 0; shift < 24; shift += 8)
        {
            int channel = (((source >> shift) & 0xFF) * alpha + ((destination >> shift) & 0xFF) * (255 - alpha)) / 255;
            result |= channel << shift;
        }
        return result;
    }
}
