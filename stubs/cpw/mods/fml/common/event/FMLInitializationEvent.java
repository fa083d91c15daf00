package cpw.mods.fml.common.event;

/** Stand-in for FML's initialization event (the host), not part of the mod. */
public class FMLInitializationEvent
{
}
