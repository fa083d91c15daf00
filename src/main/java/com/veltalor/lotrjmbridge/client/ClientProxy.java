/*
 * Sets up the client side of the bridge: an unbound toggle key is registered and handed to a
 * single LOTRJMBridgeHandler, which is subscribed to both the Forge and FML event buses. The
 * utility is then announced to ForodrenClientUtil together with a matching notice handler, and the
 * chat command is added.
 */
package com.veltalor.lotrjmbridge.client;

import com.veltalor.forodrenclient.ForodrenClientUtil;
import com.veltalor.lotrjmbridge.CommonProxy;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {
    @Override
    public void init() {
        // Key code 0 leaves the binding unassigned until the player picks a key in the controls
        // menu.
        KeyBinding toggleKey = new KeyBinding("Toggle LOTR JM Bridge", 0, "LOTR JourneyMap Fellowship Bridge");
        ClientRegistry.registerKeyBinding(toggleKey);
        LOTRJMBridgeHandler handler = new LOTRJMBridgeHandler(toggleKey);
        MinecraftForge.EVENT_BUS.register(handler);
        FMLCommonHandler.instance().bus().register(handler);
        ForodrenClientUtil.registerUtility("lotrjmbridge", "Forodren LOTR-JourneyMap Bridge", "v1.0.16",
                "Bridges LOTR fellowship location data into JourneyMap.", "jmbridge,lotrjmbridge");
        FMLCommonHandler.instance().bus().register(new ForodrenClientUtil.NoticeHandler("lotrjmbridge"));
        ClientCommandHandler.instance.func_71560_a(new LOTRJMBridgeCommand());
    }
}
