package net.minecraft.client.gui;

/** Stand-in for Minecraft's HUD (the host), not part of the mod. */
public class GuiIngame
{
    private final GuiNewChat chat = new GuiNewChat();

    /** The chat. */
    public GuiNewChat func_146158_b()
    {
        return chat;
    }
}
