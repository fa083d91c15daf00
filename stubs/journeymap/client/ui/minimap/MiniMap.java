package journeymap.client.ui.minimap;

import journeymap.client.render.map.GridRenderer;

/** Stand-in for JourneyMap's minimap, not part of this mod. */
public class MiniMap
{
    public static GridRenderer gridRenderer;

    public DisplayVars dv = new DisplayVars();
}
