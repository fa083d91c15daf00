package net.minecraft.client.settings;

/** Stand-in for Minecraft's key binding (the host), not part of the mod: the host counts its presses. */
public class KeyBinding
{
    public int pressTime;

    public KeyBinding(String description, int keyCode, String category)
    {
    }

    /** Whether the key was pressed since the last call; each call uses up one press. */
    public boolean func_151468_f()
    {
        if (pressTime == 0)
        {
            return false;
        }
        pressTime--;
        return true;
    }
}
