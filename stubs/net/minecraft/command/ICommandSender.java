package net.minecraft.command;

import net.minecraft.util.IChatComponent;

/** Stand-in for Minecraft's command sender (the host), not part of the mod. */
public interface ICommandSender
{
    /** Shows a chat line to the sender. */
    void func_145747_a(IChatComponent component);
}
