package cpw.mods.fml.common.eventhandler;

/** Stand-in for FML's event base class (the host), not part of the mod. */
public class Event
{
}
