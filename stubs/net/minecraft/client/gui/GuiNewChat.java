package net.minecraft.client.gui;

/** Stand-in for Minecraft's chat box (the host), not part of the mod. */
public class GuiNewChat
{
    /** The chat width in pixels, the game's default. */
    public int func_146228_f()
    {
        return 320;
    }
}
