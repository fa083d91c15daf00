package net.minecraft.client.settings;

/** Stand-in for Minecraft's key binding (the host), not part of the mod: the host holds it down. */
public class KeyBinding
{
    public boolean pressed;

    public KeyBinding(String description, int keyCode, String category)
    {
    }

    /** Whether the key is held down. */
    public boolean func_151470_d()
    {
        return pressed;
    }
}
