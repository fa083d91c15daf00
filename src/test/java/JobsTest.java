/*
 * Drives the mod through the example host, one test per user-facing behaviour: config defaults on
 * load, command registration, per-tick member tracking, minimap, fallback overlay and fullscreen
 * drawing, the toggle key, the bridge and utilities commands, and the chat notice. Each test types
 * host actions through act or frame, then checks either the printed text or single pixels of the
 * saved frame, where green is the marker colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltalor.forodrenclient.ForodrenClientUtil;
import com.veltalor.lotrjmbridge.LOTRJMBridgeMod;
import com.veltalor.lotrjmbridge.client.ClientProxy;

import cpw.mods.fml.common.FMLCommonHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import lotr.client.gui.LOTRGuiMap;

import org.junit.Test;

/** One test a job of shared/JOBS.md, through the example host. */
public class JobsTest extends HostFixture
{
    @Test
    public void loadSetsTheClientProxyAndWritesTheDefaults() throws Exception
    {
        assertTrue(LOTRJMBridgeMod.proxy instanceof ClientProxy);
        // The mod's own config, which pre-init writes under the run directory's config folder when
        // the host starts; the fixture's defaults.cfg is a separate file.
        String config = new String(Files.readAllBytes(new File(runDirectory, "config/lotrjmbridge.cfg").toPath()), "UTF-8");
        String[] keys = { "B:enabled=true", "I:overlayX=4", "I:overlayY=4", "I:overlaySize=128", "D:blocksPerPixel=2.0",
            "B:rotateWithPlayer=true", "I:markerSize=9", "D:markerScale=0.7", "B:showNames=true", "B:showSelf=false",
            "B:clampToMinimap=true", "B:circularMinimap=true", "B:useJourneyMapReflection=true", "B:fallbackManualOverlay=true" };
        for (String key : keys)
        {
            // Each key must stand on its own line with the four-space indent, so a key that
            // appears only inside another line does not pass.
            assertTrue(key, config.contains("\n    " + key + "\n"));
        }
        assertTrue(config.contains("# Configured minimap width/height in scaled pixels."));
    }

    @Test
    public void clientSetUpRegistersTheCommands() throws Exception
    {
        // Completing a bare slash lists every client command, so the expected string fixes both
        // the three names and their order.
        assertEquals("ForodUtilities lotrjmbridge ljmb", act("tab /").trim());
    }

    @Test
    public void tracksMembersEachTick() throws Exception
    {
        act("member Alice 10 -20", "tick");
        // Alice is 10 blocks east and 20 north of the player, and the test expects her marker 5
        // pixels right and 10 up of the minimap centre 377, 50.
        assertTrue(green(frame("render"), 382, 40));
        LOTRGuiMap.playerLocations.clear();
        // Only a tick refreshes the drawn members, so the cleared map needs one before the marker
        // disappears.
        act("tick");
        assertFalse(green(frame("render"), 382, 40));
    }

    @Test
    public void drawsMembersInsideTheMinimapOnly() throws Exception
    {
        BufferedImage image = frame("member Alice 10 -20", "member Bob -300 40", "tick", "render");
        assertTrue(green(image, 382, 40));
        assertEquals(0xFFFFFFFF, image.getRGB(382, 47));
        // Bob, 300 blocks west, would fall at 227, 70, outside the minimap, and must not be drawn
        // there.
        assertFalse(green(image, 227, 70));
    }

    @Test
    public void fallsBackToTheConfiguredOverlay() throws Exception
    {
        BufferedImage image = frame("member Alice 10 -20", "member Bob -300 40", "tick", "minimap off", "render");
        // With JourneyMap's minimap hidden, the markers go to the configured overlay: Alice near
        // its centre and Bob pulled to its left edge at 8, 75.
        assertTrue(green(image, 72, 57));
        assertTrue(green(image, 8, 75));
    }

    @Test
    public void drawsMembersAndTheWatermarkOnTheFullscreenMap() throws Exception
    {
        BufferedImage image = frame("member Alice 10 -20", "member Bob -300 40", "tick", "map");
        // The fullscreen renderer is centred on the player at zoom 0, one window pixel a block, so
        // Alice maps to window 437, 220 and Bob to 127, 280; at the screen image's half scale
        // these read as 219, 110 and 64, 140.
        assertTrue(green(image, 219, 110));
        assertTrue(green(image, 64, 140));
        // Checks that drawing the map, watermark included, prints no missing-texture message.
        assertFalse(act("map").contains("Missing texture"));
    }

    @Test
    public void toggleKeyTurnsTheMarkersOffAndOn() throws Exception
    {
        act("member Alice 10 -20", "tick");
        // Each press flips the enabled state and reports the new state in chat; while disabled, no
        // marker is drawn.
        assertEquals("LOTR JourneyMap Fellowship Bridge: disabled", act("key").trim());
        assertFalse(green(frame("render"), 382, 40));
        assertEquals("LOTR JourneyMap Fellowship Bridge: enabled", act("key").trim());
        assertTrue(green(frame("render"), 382, 40));
    }

    @Test
    public void bridgeCommandPrintsInfoOrUsage() throws Exception
    {
        String info = "Forodren LOTR-JourneyMap Bridge v1.0.16\nCreated by RowanT\n"
            + "Purpose: Bridges LOTR fellowship location data into JourneyMap.\n"
            + "Credit: Created by RowanT with implementation by Codex.\n";
        assertEquals(info, act("/lotrjmbridge info"));
        // An unknown subcommand prints the usage, here reached through the ljmb alias.
        assertEquals("/lotrjmbridge info\n", act("/ljmb nonsense"));
        // Subcommand completion ignores case: CR completes to credits.
        assertEquals("credits\n", act("tab /ljmb CR"));
    }

    @Test
    public void forodUtilitiesListsAndFindsUtilities() throws Exception
    {
        // about with no name prints every registered utility's info, which begins with this
        // bridge's block.
        String listed = act("/ForodUtilities about");
        assertTrue(listed.startsWith("Forodren LOTR-JourneyMap Bridge v1.0.16\nCreated by RowanT\n"));
        assertEquals(listed, act("/ForodUtilities info lotrjmbridge"));
        assertEquals("Unknown Forodren utility mod: nothing\n", act("/ForodUtilities about nothing"));
        // list is not a subcommand, so the usage is printed.
        assertEquals("/ForodUtilities about [modname]\n", act("/ForodUtilities list"));
        // The utility's alias jmbridge completes from jm.
        assertEquals("jmbridge\n", act("tab /ForodUtilities about jm"));
    }

    @Test
    public void noticeIsShownInAquaWrappedToTheChat() throws Exception
    {
        // The shown flag lives in a JVM-wide system property, so it is cleared here in case an
        // earlier test already showed the notice.
        System.clearProperty("forodutilities.noticeShown");
        // Handlers registered on the FML bus stay there for the rest of the JVM's tests.
        FMLCommonHandler.instance().bus().register(new ForodrenClientUtil.NoticeHandler("lotrjmbridge"));
        assertEquals("[AQUA] Forodren client utilities loaded. Created by RowanT.\n"
            + "[AQUA] Use /ForodUtilities about for info.\n", act("tick"));
    }
}
