package journeymap.client.ui;

import journeymap.client.ui.minimap.MiniMap;

/** Stand-in for JourneyMap's UI manager, not part of this mod. */
public class UIManager
{
    private static final UIManager INSTANCE = new UIManager();

    /** The minimap, or null while it is hidden. */
    public MiniMap miniMap;

    public static UIManager getInstance()
    {
        return INSTANCE;
    }

    public MiniMap getMiniMap()
    {
        return miniMap;
    }
}
