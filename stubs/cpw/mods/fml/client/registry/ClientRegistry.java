package cpw.mods.fml.client.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

/** Stand-in for FML's client registry (the host), not part of the mod: it keeps the key bindings. */
public class ClientRegistry
{
    public static final List<KeyBinding> keyBindings = new ArrayList<KeyBinding>();

    public static void registerKeyBinding(KeyBinding key)
    {
        keyBindings.add(key);
    }
}
