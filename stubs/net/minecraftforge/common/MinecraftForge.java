package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

/** Stand-in for Forge's main class (the host), not part of the mod: it holds the Forge bus. */
public class MinecraftForge
{
    public static final EventBus EVENT_BUS = new EventBus();
}
