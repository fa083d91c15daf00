package net.minecraft.util;

/** Stand-in for Minecraft's chat component (the host), not part of the mod. */
public interface IChatComponent
{
    /** Sets the style. */
    IChatComponent func_150255_a(ChatStyle style);

    /** The style. */
    ChatStyle func_150256_b();

    /** The plain text. */
    String func_150260_c();
}
