package journeymap.client.ui.minimap;

import java.awt.geom.Point2D;

/** Stand-in for JourneyMap's minimap layout, not part of this mod; all in window pixels. */
public class DisplayVars
{
    public int textureX;
    public int textureY;
    public int minimapWidth;
    public int minimapHeight;
    public int translateX;
    public int translateY;
    public Shape shape = Shape.Circle;
    public Orientation orientation = Orientation.North;
    /** The minimap's centre. */
    public Point2D.Double centerPoint;

    public static enum Shape
    {
        Square, Circle
    }

    public static enum Orientation
    {
        North
    }
}
