package journeymap.client.render.map;

import java.awt.geom.Point2D;

/**
 * Stand-in for JourneyMap's map renderer, not part of this mod: a width x height area at the
 * window's origin with the centre block in its middle, 2^zoom pixels a block.
 */
public class GridRenderer
{
    public double currentRotation;
    public double centerBlockX;
    public double centerBlockZ;
    public int zoom;
    public final int width;
    public final int height;

    public GridRenderer(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /** The window pixel of a block. */
    public Point2D.Double getPixel(double blockX, double blockZ)
    {
        double scale = Math.pow(2.0D, zoom);
        return new Point2D.Double(width / 2.0D + (blockX - centerBlockX) * scale, height / 2.0D + (blockZ - centerBlockZ) * scale);
    }

    /** The renderer lies at the window's origin, so its pixels are the window's. */
    public Point2D.Double getWindowPosition(Point2D.Double pixel)
    {
        return new Point2D.Double(pixel.x, pixel.y);
    }

    public int getZoom()
    {
        return zoom;
    }
}
