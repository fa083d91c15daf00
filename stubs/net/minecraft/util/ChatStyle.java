package net.minecraft.util;

/** Stand-in for Minecraft's chat style (the host), not part of the mod: only the colour. */
public class ChatStyle
{
    private EnumChatFormatting color;

    /** Sets the colour. */
    public ChatStyle func_150238_a(EnumChatFormatting color)
    {
        this.color = color;
        return this;
    }

    /** The colour, or null. */
    public EnumChatFormatting func_150215_a()
    {
        return color;
    }
}
