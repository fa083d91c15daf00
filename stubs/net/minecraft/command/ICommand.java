package net.minecraft.command;

import java.util.List;

/** Stand-in for Minecraft's command interface (the host), not part of the mod. */
public interface ICommand
{
    /** The name. */
    String func_71517_b();

    /** The usage line. */
    String func_71518_a(ICommandSender sender);

    /** The aliases, or null. */
    List func_71514_a();

    /** Runs the command. */
    void func_71515_b(ICommandSender sender, String[] args);

    /** Whether the sender may use it. */
    boolean func_71519_b(ICommandSender sender);

    /** The completions of the last argument, or null. */
    List func_71516_a(ICommandSender sender, String[] args);
}
