package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

/** Stand-in for Forge's HUD events (the host), not part of the mod. */
public class RenderGameOverlayEvent extends Event
{
    public final ElementType type;

    public RenderGameOverlayEvent(ElementType type)
    {
        this.type = type;
    }

    public static enum ElementType
    {
        ALL, TEXT
    }

    public static class Post extends RenderGameOverlayEvent
    {
        public Post(ElementType type)
        {
            super(type);
        }
    }
}
