package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;

/** Stand-in for Forge's client command handler (the host), not part of the mod. */
public class ClientCommandHandler extends CommandHandler
{
    public static final ClientCommandHandler instance = new ClientCommandHandler();
}
