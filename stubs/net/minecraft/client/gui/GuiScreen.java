package net.minecraft.client.gui;

/** Stand-in for Minecraft's screen (the host), not part of the mod. */
public class GuiScreen extends Gui
{
}
