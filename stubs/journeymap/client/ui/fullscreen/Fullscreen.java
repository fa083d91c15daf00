package journeymap.client.ui.fullscreen;

import journeymap.client.render.map.GridRenderer;

import net.minecraft.client.gui.GuiScreen;

/** Stand-in for JourneyMap's fullscreen map screen, not part of this mod. */
public class Fullscreen extends GuiScreen
{
    public static GridRenderer gridRenderer;
}
