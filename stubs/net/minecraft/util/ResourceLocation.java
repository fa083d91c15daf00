package net.minecraft.util;

/** Stand-in for Minecraft's resource location (the host), not part of the mod. */
public class ResourceLocation
{
    private final String domain;
    private final String path;

    public ResourceLocation(String domain, String path)
    {
        this.domain = domain;
        this.path = path;
    }

    /** The domain. */
    public String func_110624_b()
    {
        return domain;
    }

    /** The path. */
    public String func_110623_a()
    {
        return path;
    }
}
