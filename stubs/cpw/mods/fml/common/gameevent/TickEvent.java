package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.common.eventhandler.Event;

/** Stand-in for FML's tick events (the host), not part of the mod. */
public class TickEvent extends Event
{
    public final Phase phase;

    public TickEvent(Phase phase)
    {
        this.phase = phase;
    }

    public static enum Phase
    {
        START, END
    }

    public static class ClientTickEvent extends TickEvent
    {
        public ClientTickEvent(Phase phase)
        {
            super(phase);
        }
    }
}
