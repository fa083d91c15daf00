package cpw.mods.fml.common.event;

import java.io.File;

/** Stand-in for FML's pre-initialization event (the host), not part of the mod. */
public class FMLPreInitializationEvent
{
    private final File configDirectory;
    private final String modId;

    public FMLPreInitializationEvent(File configDirectory, String modId)
    {
        this.configDirectory = configDirectory;
        this.modId = modId;
    }

    public File getSuggestedConfigurationFile()
    {
        return new File(configDirectory, modId + ".cfg");
    }
}
