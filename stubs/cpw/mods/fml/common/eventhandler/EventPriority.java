package cpw.mods.fml.common.eventhandler;

/** Stand-in for FML's event priorities (the host), not part of the mod; listeners run in this order. */
public enum EventPriority
{
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
