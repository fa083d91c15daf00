package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.common.eventhandler.Event;

/** Stand-in for FML's input events (the host), not part of the mod. */
public class InputEvent extends Event
{
    public static class KeyInputEvent extends InputEvent
    {
    }
}
