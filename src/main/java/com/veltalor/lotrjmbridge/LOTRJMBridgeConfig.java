/*
 * Holds the bridge's overlay settings as public static fields and fills them from a Forge
 * configuration file. load reads every option from the general category, the Forge getters write
 * defaults for missing entries, and the file is saved only when something changed. Field
 * initializers equal the defaults, so the fields hold usable values even before load runs.
 */
package com.veltalor.lotrjmbridge;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public final class LOTRJMBridgeConfig
{
    public static boolean enabled = true;
    /**
     * Top-left corner and side length of the minimap area in scaled pixels; load limits X and Y to
     * 0..10000 and size to 16..10000.
     */
    public static int overlayX = 4;
    public static int overlayY = 4;
    public static int overlaySize = 128;
    /**
     * Not range-checked in load, unlike the integer options; at 2.0 a 128-pixel area covers 256
     * blocks.
     */
    public static double blocksPerPixel = 2.0D;
    public static boolean rotateWithPlayer = true;
    public static int markerSize = 9;
    public static double markerScale = 0.7D;
    public static boolean showNames = true;
    public static boolean showSelf = false;
    public static boolean clampToMinimap = true;
    public static boolean circularMinimap = true;
    public static boolean useJourneyMapReflection = true;
    public static boolean fallbackManualOverlay = true;

    private LOTRJMBridgeConfig()
    {
    }

    public static void load(File file)
    {
        Configuration config = new Configuration(file);
        config.load();
        String cat = "general";

        enabled = config.getBoolean("enabled", cat, true, "Enable the LOTR JourneyMap Fellowship Bridge overlay.");
        overlayX = config.getInt("overlayX", cat, 4, 0, 10000, "Top-left X of the configured minimap area.");
        overlayY = config.getInt("overlayY", cat, 4, 0, 10000, "Top-left Y of the configured minimap area.");
        overlaySize = config.getInt("overlaySize", cat, 128, 16, 10000, "Configured minimap width/height in scaled pixels.");
        // getDouble falls back to 2.0 when the stored text is not a number.
        blocksPerPixel = config.get(cat, "blocksPerPixel", 2.0D, "World blocks represented by one minimap pixel.").getDouble(2.0D);
        rotateWithPlayer = config.getBoolean("rotateWithPlayer", cat, true, "Rotate markers by local player yaw to match a rotating minimap.");
        markerSize = config.getInt("markerSize", cat, 9, 2, 32, "Player head marker size in pixels.");
        markerScale = config.get(cat, "markerScale", 0.7D, "Scale applied to the green marker dot and player name label. 0.7 is 70 percent size.").getDouble(0.7D);
        // Clamped after reading because the double getter takes no bounds; e.g. 5.0 becomes 2.0
        // and 0.1 becomes 0.25.
        markerScale = Math.max(0.25D, Math.min(2.0D, markerScale));
        showNames = config.getBoolean("showNames", cat, true, "Show player names next to markers.");
        showSelf = config.getBoolean("showSelf", cat, false, "Show the local player if LOTR includes them in map locations.");
        clampToMinimap = config.getBoolean("clampToMinimap", cat, true, "Clamp markers to the configured minimap bounds.");
        circularMinimap = config.getBoolean("circularMinimap", cat, true, "Clamp to a circular minimap radius instead of square bounds.");
        useJourneyMapReflection = config.getBoolean("useJourneyMapReflection", cat, true, "Use JourneyMap internals reflectively for marker position, zoom, rotation, and minimap shape.");
        fallbackManualOverlay = config.getBoolean("fallbackManualOverlay", cat, true, "Use the old configured overlay math if JourneyMap reflection is unavailable.");

        // Saving only on change avoids rewriting a file whose entries all already existed.
        if (config.hasChanged())
        {
            config.save();
        }
    }
}
