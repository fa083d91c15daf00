package net.minecraft.util;

/** Stand-in for Minecraft's chat colours (the host), not part of the mod. */
public enum EnumChatFormatting
{
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE
}
