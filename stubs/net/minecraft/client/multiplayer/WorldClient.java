package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft's client world (the host), not part of the mod. */
public class WorldClient
{
}
