/*
 * Checks the finer rules behind those behaviours through the same host: how the config file is
 * clamped and when it is rewritten, which fellowship entries are tracked, how the overlay clamps,
 * hides and rotates, how JourneyMap's circular minimap crops markers, alias lookup of utilities,
 * and the once-only notice. Several tests set the config's static fields directly; the fixture's
 * reload of the defaults resets them before the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;
import com.veltalor.forodrenclient.ForodrenClientUtil;
import com.veltalor.lotrjmbridge.LOTRJMBridgeConfig;

import cpw.mods.fml.common.FMLCommonHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import lotr.client.gui.LOTRGuiMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest extends HostFixture
{
    @Test
    public void configClampsAndSavesOnlyAfterAnAddOrAFix() throws Exception
    {
        File file = new File(runDirectory, "rules.cfg");
        LOTRJMBridgeConfig.load(file);
        String defaults = read(file);
        // The edit puts one value below its range, one that does not parse, one above its range
        // and one valid change, and adds a trailing comment line that shows whether the file is
        // later rewritten.
        write(file, defaults.replace("I:overlaySize=128", "I:overlaySize=8").replace("I:markerSize=9", "I:markerSize=big")
            .replace("D:markerScale=0.7", "D:markerScale=5.0").replace("B:showSelf=false", "B:showSelf=true") + "# a note\n");
        LOTRJMBridgeConfig.load(file);
        // overlaySize 8 is raised to 16, and markerSize big falls back to 9.
        assertEquals(16, LOTRJMBridgeConfig.overlaySize);
        assertEquals(9, LOTRJMBridgeConfig.markerSize);
        // markerScale 5.0 is capped at 2.0 in memory, yet the file keeps 5.0, as the next
        // assertion checks.
        assertEquals(2.0D, LOTRJMBridgeConfig.markerScale, 0.0D);
        assertTrue(LOTRJMBridgeConfig.showSelf);
        String fixed = read(file);
        assertTrue(fixed.contains("I:overlaySize=16\n") && fixed.contains("I:markerSize=9\n") && fixed.contains("D:markerScale=5.0\n"));
        // The lost note shows the file was saved after the fixes.
        assertFalse(fixed.contains("# a note"));

        write(file, fixed + "# a note\n");
        LOTRJMBridgeConfig.load(file);
        // With nothing left to fix or add, the file is not saved, so the note survives even though
        // markerScale still reads 5.0.
        assertTrue(read(file).contains("# a note"));

        write(file, fixed.replace("    B:showNames=true\n", "") + "# a note\n");
        LOTRJMBridgeConfig.load(file);
        // A missing key is added with its default and the file is saved, dropping the note.
        assertTrue(read(file).contains("    B:showNames=true\n"));
        assertFalse(read(file).contains("# a note"));
    }

    @Test
    public void trackingLeavesOutThePlayerUnlessShowSelfSkipsKeysThatAreNotUuidsAndClearsWhenDisabled() throws Exception
    {
        ((Map) LOTRGuiMap.playerLocations).put("not a uuid", new LOTRGuiMap.PlayerLocationInfo(new GameProfile(null, "Ghost"), 30, 30));
        // The raw map lets a String key in; the tick must skip it, so Ghost at 30, 30, which would
        // be pixel 392, 65, never shows.
        BufferedImage image = frame("member Alice 10 -20", "member Player 0 0", "tick", "render");
        assertTrue(green(image, 382, 40));
        // The player's own entry at 0, 0 would sit at the minimap centre 377, 50, and it is left
        // out while showSelf is false.
        assertFalse(green(image, 377, 50));
        assertFalse(green(image, 392, 65));
        LOTRJMBridgeConfig.showSelf = true;
        // With showSelf on, the next tick keeps the player's entry.
        assertTrue(green(frame("tick", "render"), 377, 50));

        LOTRJMBridgeConfig.enabled = false;
        // A tick while disabled clears the tracked members, so after re-enabling, a render with no
        // tick in between shows nothing.
        act("tick");
        LOTRJMBridgeConfig.enabled = true;
        assertFalse(green(frame("render"), 382, 40));
    }

    @Test
    public void overlayClampsToASquareHidesOutsideTurnsWithThePlayerAndFollowsTheFallbackSettings() throws Exception
    {
        act("member Alice 10 -20", "member Bob -300 40", "tick");
        // With a square overlay the test expects Bob at 8, 87 instead of the circle's 8, 75.
        LOTRJMBridgeConfig.circularMinimap = false;
        assertTrue(green(frame("minimap off", "render"), 8, 87));
        LOTRJMBridgeConfig.clampToMinimap = false;
        // Without clamping, Bob, who lies outside the overlay, is hidden while Alice stays.
        BufferedImage hidden = frame("render");
        assertTrue(green(hidden, 72, 57));
        assertFalse(green(hidden, 8, 87));

        // A 90-degree yaw turns the overlay with the player, and the test expects Alice at 58, 63.
        assertTrue(green(frame("move 0 0 90", "render"), 58, 63));
        LOTRJMBridgeConfig.fallbackManualOverlay = false;
        // With no fallback overlay and JourneyMap's minimap hidden, nothing is drawn.
        assertFalse(green(frame("render"), 58, 63));
        LOTRJMBridgeConfig.useJourneyMapReflection = false;
        // With reflection off, the configured overlay is used even though the minimap is shown and
        // the fallback flag is still false.
        assertTrue(green(frame("minimap circle", "render"), 58, 63));
    }

    @Test
    public void journeyMapCircleCutsTheSquaresCornersAndTurningMovesTheDot() throws Exception
    {
        act("member Carol 90 90", "member Alice 10 -20", "tick");
        // Carol is 45 pixels right and 45 down from the centre 377, 50, about 63.6 away; on a
        // minimap 100 screen pixels across, that is outside the circle's radius of 50 but inside
        // the square's half-width of 50.
        assertFalse(green(frame("render"), 422, 95));
        assertTrue(green(frame("minimap square", "render"), 422, 95));
        BufferedImage turned = frame("minimap circle 90", "render");
        // A quarter turn of JourneyMap's rotation moves Alice's offset from 5, -10 to 10, 5 about
        // the centre.
        assertTrue(green(turned, 387, 55));
        assertFalse(green(turned, 382, 40));
    }

    @Test
    public void forodUtilitiesFindsAUtilityByAlias() throws Exception
    {
        String info = act("/ForodUtilities about lotrjmbridge");
        assertTrue(info.startsWith("Forodren LOTR-JourneyMap Bridge v1.0.16\n"));
        // Utility lookup also matches the alias, regardless of case.
        assertEquals(info, act("/ForodUtilities about JMBridge"));
    }

    @Test
    public void noticeWaitsForTheWorldAndIsShownOnceHoweverManyHandlersTick() throws Exception
    {
        System.clearProperty("forodutilities.noticeShown");
        // Two handlers tick, yet the shared property lets only one of them show the notice.
        FMLCommonHandler.instance().bus().register(new ForodrenClientUtil.NoticeHandler("first"));
        FMLCommonHandler.instance().bus().register(new ForodrenClientUtil.NoticeHandler("second"));
        Minecraft minecraft = Minecraft.func_71410_x();
        WorldClient world = minecraft.field_71441_e;
        // Without a world the notice waits and prints nothing.
        minecraft.field_71441_e = null;
        try
        {
            assertEquals("", act("tick"));
        }
        finally
        {
            // Restored in finally so that a failed assertion does not leave the shared game
            // without a world for later tests.
            minecraft.field_71441_e = world;
        }
        // The first tick with a world prints the notice's two lines, once.
        assertEquals(2, act("tick").split("\n").length);
        // Later ticks print nothing.
        assertEquals("", act("tick"));
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static void write(File file, String text) throws Exception
    {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
}
