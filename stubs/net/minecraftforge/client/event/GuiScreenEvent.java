package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.gui.GuiScreen;

/** Stand-in for Forge's screen events (the host), not part of the mod. */
public class GuiScreenEvent extends Event
{
    public final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui)
    {
        this.gui = gui;
    }

    /**
     * Unlike Forge's, this stub's draw event carries no mouse position or partial ticks.
     */
    public static class DrawScreenEvent extends GuiScreenEvent
    {
        public DrawScreenEvent(GuiScreen gui)
        {
            super(gui);
        }

        public static class Post extends DrawScreenEvent
        {
            public Post(GuiScreen gui)
            {
                super(gui);
            }
        }
    }
}
