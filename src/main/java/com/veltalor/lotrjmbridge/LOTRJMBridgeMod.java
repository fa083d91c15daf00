/*
 * Forge entry point for the bridge: preInit loads LOTRJMBridgeConfig from the suggested file, then
 * init hands control to the side's proxy. Config loading therefore happens before any proxy code
 * runs, and acceptableRemoteVersions "*" lets the mod connect with any remote version, or without
 * it.
 */
package com.veltalor.lotrjmbridge;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

@Mod(
    modid = LOTRJMBridgeMod.MODID,
    name = LOTRJMBridgeMod.NAME,
    version = LOTRJMBridgeMod.VERSION,
    acceptedMinecraftVersions = "[1.7.10]",
    acceptableRemoteVersions = "*"
)
public class LOTRJMBridgeMod
{
    public static final String MODID = "lotrjmbridge";
    public static final String NAME = "Forodren LOTR-JourneyMap Bridge";
    public static final String VERSION = "1.0.16";

    /**
     * FML fills this with ClientProxy on the client and CommonProxy on a dedicated server before
     * init is called.
     */
    @SidedProxy(clientSide = "com.veltalor.lotrjmbridge.client.ClientProxy", serverSide = "com.veltalor.lotrjmbridge.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        LOTRJMBridgeConfig.load(event.getSuggestedConfigurationFile());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event)
    {
        proxy.init();
    }
}
