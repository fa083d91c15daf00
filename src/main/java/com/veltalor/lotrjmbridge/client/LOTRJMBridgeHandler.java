/*
 * Each client tick, copies the player locations held in a static map on the class named by
 * LOTR_GUI_MAP_CLASS into trackedLocations via reflection. Each frame, it draws a green dot and
 * name for every tracked entry. onClientTick fills the snapshot, and onRenderOverlay and
 * onDrawScreenPost only read it. The dots land either on a manually positioned square overlay or,
 * through JourneyMapReflectionHelper, on the other map's own projection. The key binding flips
 * overlayEnabled, which gates drawing but not reading. Any reflection failure empties the snapshot
 * instead of keeping stale positions.
 */
package com.veltalor.lotrjmbridge.client;

import com.mojang.authlib.GameProfile;
import com.veltalor.lotrjmbridge.LOTRJMBridgeConfig;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

public class LOTRJMBridgeHandler {
    private static final String LOTR_GUI_MAP_CLASS = "lotr.client.gui.LOTRGuiMap";
    /**
     * Floor for the scaled marker size in pixels, so a small markerSize or markerScale still
     * leaves a visible dot.
     */
    private static final int MIN_MARKER_DRAW_SIZE = 4;
    private static final ResourceLocation WATERMARK_TEXTURE =
        new ResourceLocation("lotrjmbridge", "textures/gui/LOTRJMBridge4.png");
    /**
     * The watermark image's full pixel size, passed as both the drawn region and the texture size
     * so the whole image is drawn once before GL scaling.
     */
    private static final int WATERMARK_TEXTURE_WIDTH = 1536;
    private static final int WATERMARK_TEXTURE_HEIGHT = 1024;
    /**
     * The offsets below are intended screen pixels; drawWatermark divides them by this scale
     * because glScaled shrinks every coordinate drawn after it.
     */
    private static final double WATERMARK_SCALE = 0.14D;
    private static final int WATERMARK_X_OFFSET = 10;
    private static final int WATERMARK_Y_OFFSET = -54;

    /**
     * Keyed by UUID and replaced as a whole on each successful tick. It holds either a complete
     * snapshot or nothing, never a partly filled one.
     */
    private final Map<UUID, TrackedLocation> trackedLocations = new HashMap<UUID, TrackedLocation>();
    private final KeyBinding toggleKeyBinding;

    /**
     * Starts true, so markers show until the toggle key is first pressed.
     */
    private boolean overlayEnabled = true;
    /**
     * Resolved lazily and cached. If lookup throws it stays null, so the lookup is retried on
     * every tick.
     */
    private Field playerLocationsField;
    private final JourneyMapReflectionHelper journeyMapReflectionHelper = new JourneyMapReflectionHelper();

    public LOTRJMBridgeHandler(KeyBinding toggleKeyBinding) {
        this.toggleKeyBinding = toggleKeyBinding;
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        // The null check lets the handler run without a binding. Each press the binding reports
        // flips the flag once and echoes the new state to chat.
        if (toggleKeyBinding != null && toggleKeyBinding.func_151468_f()) {
            overlayEnabled = !overlayEnabled;
            chat("LOTR JourneyMap Fellowship Bridge: " + (overlayEnabled ? "enabled" : "disabled"));
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in START and END phases; handling only END reads the source map once
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Clearing while disabled means no old positions remain when the config is re-enabled; the
        // map refills on the next tick.
        if (!LOTRJMBridgeConfig.enabled) {
            trackedLocations.clear();
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        // With no local player, as in menus, there is nothing to compare against for showSelf, so
        // the snapshot is dropped.
        if (minecraft == null || minecraft.field_71439_g == null) {
            trackedLocations.clear();
            return;
        }

        readLotrPlayerLocations(minecraft);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (!LOTRJMBridgeConfig.enabled || !overlayEnabled) {
            return;
        }

        // Post fires once per overlay element, and this check lets drawing run only in the ALL and
        // TEXT passes.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL && event.type != RenderGameOverlayEvent.ElementType.TEXT) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71439_g == null || minecraft.field_71466_p == null) {
            return;
        }

        drawMarkers(minecraft);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDrawScreenPost(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (!LOTRJMBridgeConfig.enabled || !overlayEnabled || !LOTRJMBridgeConfig.useJourneyMapReflection) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71439_g == null || minecraft.field_71466_p == null || event.gui == null) {
            return;
        }

        String screenClassName = event.gui.getClass().getName();
        // The screen is matched by a substring of its class name, so no compile-time dependency on
        // that class is needed.
        if (screenClassName == null || screenClassName.indexOf("journeymap.client.ui.fullscreen.Fullscreen") < 0) {
            return;
        }

        JourneyMapReflectionHelper.JourneyMapState fullscreenState = journeyMapReflectionHelper.getFullscreenState(event.gui);
        // The watermark is drawn after the markers, so it sits on top of them, and only when the
        // helper reports a usable fullscreen state.
        if (fullscreenState != null && fullscreenState.available) {
            drawJourneyMapMarkers(minecraft, fullscreenState);
            drawWatermark(minecraft);
        }
    }

    @SuppressWarnings("unchecked")
    private void readLotrPlayerLocations(Minecraft minecraft) {
        try {
            Field field = getPlayerLocationsField();
            // The field is static, so it is read with a null target.
            Object value = field.get(null);
            if (!(value instanceof Map<?, ?>)) {
                trackedLocations.clear();
                logReflectionProblem("wrong value type", "LOTRGuiMap.playerLocations was " + (value == null ? "null" : value.getClass().getName()));
                return;
            }

            Map<?, ?> source = (Map<?, ?>) value;
            // Entries go into a fresh map first and are copied in only after the whole loop. If
            // anything throws, the catch blocks clear instead, so a partial read never becomes
            // visible.
            HashMap<UUID, TrackedLocation> next = new HashMap<UUID, TrackedLocation>();
            for (Map.Entry<?, ?> entry : source.entrySet()) {
                UUID uuid = getUuid(entry.getKey());
                if (uuid == null) {
                    logReflectionProblem("wrong value type", "playerLocations key was " + (entry.getKey() == null ? "null" : entry.getKey().getClass().getName()));
                    continue;
                }

                Object info = entry.getValue();
                // A missing or wrongly typed field degrades rather than skipping the entry. A null
                // profile gives the UUID string as the name, and a missing posX gives 0.0, so the
                // marker sits at block X 0.
                GameProfile profile = readProfile(info);
                double posX = readDoubleField(info, "posX");
                double posZ = readDoubleField(info, "posZ");
                String name = getPlayerName(profile, uuid);
                // With showSelf off, the local player is dropped if either the UUID or the name
                // matches.
                if (!LOTRJMBridgeConfig.showSelf && isSelf(minecraft.field_71439_g, uuid, name)) {
                    continue;
                }
                next.put(uuid, new TrackedLocation(uuid, profile, name, posX, posZ));
            }

            trackedLocations.clear();
            trackedLocations.putAll(next);
        } catch (ClassNotFoundException throwable) {
            trackedLocations.clear();
            logReflectionProblem("class not found", LOTR_GUI_MAP_CLASS);
        } catch (NoSuchFieldException throwable) {
            trackedLocations.clear();
            logReflectionProblem("field not found", throwable.getMessage());
        } catch (IllegalAccessException throwable) {
            trackedLocations.clear();
            logReflectionProblem("inaccessible field", throwable.getMessage());
        } catch (Throwable throwable) {
            trackedLocations.clear();
            logReflectionProblem("reflection failure", throwable.getClass().getName());
        }
    }

    /**
     * The lookup happens once; setAccessible is needed because the field is read from outside its
     * class.
     */
    private Field getPlayerLocationsField() throws ClassNotFoundException, NoSuchFieldException {
        if (playerLocationsField == null) {
            Class<?> guiMapClass = Class.forName(LOTR_GUI_MAP_CLASS);
            playerLocationsField = guiMapClass.getDeclaredField("playerLocations");
            playerLocationsField.setAccessible(true);
        }

        return playerLocationsField;
    }

    private UUID getUuid(Object key) {
        if (key instanceof UUID) {
            return (UUID) key;
        }

        return null;
    }

    /**
     * Returns null for a wrong type or any reflection error, including a null info object, whose
     * getClass call throws inside readField.
     */
    private GameProfile readProfile(Object info) {
        try {
            Object value = readField(info, "profile");
            if (value instanceof GameProfile) {
                return (GameProfile) value;
            }
            logReflectionProblem("wrong value type", "PlayerLocationInfo.profile was " + (value == null ? "null" : value.getClass().getName()));
        } catch (NoSuchFieldException throwable) {
            logReflectionProblem("field not found", "PlayerLocationInfo.profile");
        } catch (IllegalAccessException throwable) {
            logReflectionProblem("inaccessible field", "PlayerLocationInfo.profile");
        } catch (Throwable throwable) {
            logReflectionProblem("reflection failure", "PlayerLocationInfo.profile " + throwable.getClass().getName());
        }

        return null;
    }

    /**
     * Accepts any Number, so an Integer 100 reads as 100.0. Every failure yields 0.0 instead of
     * propagating.
     */
    private double readDoubleField(Object target, String fieldName) {
        try {
            Object value = readField(target, fieldName);
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            logReflectionProblem("wrong value type", "PlayerLocationInfo." + fieldName + " was " + (value == null ? "null" : value.getClass().getName()));
        } catch (NoSuchFieldException throwable) {
            logReflectionProblem("field not found", "PlayerLocationInfo." + fieldName);
        } catch (IllegalAccessException throwable) {
            logReflectionProblem("inaccessible field", "PlayerLocationInfo." + fieldName);
        } catch (Throwable throwable) {
            logReflectionProblem("reflection failure", "PlayerLocationInfo." + fieldName + " " + throwable.getClass().getName());
        }

        return 0.0D;
    }

    /**
     * The Field is searched on the runtime class of target each call, so subclasses of the info
     * type still resolve their inherited fields.
     */
    private Object readField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(target.getClass(), fieldName);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Walks up the superclass chain, because getDeclaredField sees only fields declared on one
     * class. The search stops before Object, and the thrown exception carries just the field name.
     */
    private Field findField(Class<?> startClass, String fieldName) throws NoSuchFieldException {
        Class<?> current = startClass;
        while (current != null && current != Object.class) {
            try {
                return current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }

        throw new NoSuchFieldException(fieldName);
    }

    /**
     * A null or empty profile name falls back to the UUID string, so every label has text.
     */
    private String getPlayerName(GameProfile profile, UUID uuid) {
        if (profile != null && profile.getName() != null && profile.getName().length() > 0) {
            return profile.getName();
        }

        return uuid.toString();
    }

    /**
     * UUID match is tried first. The name comparison ignores case and catches entries whose
     * profile lacks an id, and any exception counts as not self.
     */
    private boolean isSelf(EntityPlayer player, UUID uuid, String name) {
        try {
            GameProfile selfProfile = player.func_146103_bH();
            if (selfProfile != null && uuid.equals(selfProfile.getId())) {
                return true;
            }

            return name != null && name.equalsIgnoreCase(player.func_70005_c_());
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * With reflection enabled, a usable state from the helper wins. Otherwise the manual overlay
     * is drawn only if fallbackManualOverlay is set. With reflection disabled, the manual overlay
     * is always used.
     */
    private void drawMarkers(Minecraft minecraft) {
        JourneyMapReflectionHelper.JourneyMapState journeyMapState = null;
        boolean useJourneyMap = false;
        if (LOTRJMBridgeConfig.useJourneyMapReflection) {
            journeyMapState = journeyMapReflectionHelper.getState();
            useJourneyMap = journeyMapState != null && journeyMapState.available;
            if (!useJourneyMap && !LOTRJMBridgeConfig.fallbackManualOverlay) {
                return;
            }
        }

        if (useJourneyMap) {
            drawJourneyMapMarkers(minecraft, journeyMapState);
            return;
        }

        EntityClientPlayerMP player = minecraft.field_71439_g;
        for (TrackedLocation location : trackedLocations.values()) {
            MarkerPoint marker = getManualMarkerPoint(player, location);
            if (marker == null) {
                continue;
            }

            drawMarker(minecraft, location, marker.x, marker.y);
            // showNames applies only to this manual path; drawJourneyMapMarkers below always draws
            // labels.
            if (!LOTRJMBridgeConfig.showNames) {
                continue;
            }

            drawMarkerLabel(minecraft, location, marker.x, marker.y);
        }
    }

    private void drawJourneyMapMarkers(Minecraft minecraft, JourneyMapReflectionHelper.JourneyMapState state) {
        for (TrackedLocation location : trackedLocations.values()) {
            MarkerPoint marker = getJourneyMapMarkerPoint(state, location);
            if (marker == null) {
                continue;
            }

            drawMarker(minecraft, location, marker.x, marker.y);
            drawMarkerLabel(minecraft, location, marker.x, marker.y);
        }
    }

    /**
     * The helper's point is the marker centre; points it flags as not inside the visible map are
     * skipped. Subtracting half the draw size turns the centre into the top-left corner drawMarker
     * expects.
     */
    private MarkerPoint getJourneyMapMarkerPoint(JourneyMapReflectionHelper.JourneyMapState state, TrackedLocation location) {
        JourneyMapReflectionHelper.JourneyMapPoint point = journeyMapReflectionHelper.getPixel(state, location.posX, location.posZ);
        if (point == null || !point.inside) {
            return null;
        }

        int size = getMarkerDrawSize();
        int x = (int) Math.round(point.x) - size / 2;
        int y = (int) Math.round(point.y) - size / 2;
        return new MarkerPoint(x, y);
    }

    private MarkerPoint getManualMarkerPoint(EntityPlayer player, TrackedLocation location) {
        // blocksPerPixel is floored at 0.01, capping zoom at 100 pixels per block. With
        // blocksPerPixel 4, a player 100 blocks east sits 25 pixels right of centre.
        double pixelsPerBlock = 1.0D / Math.max(0.01D, LOTRJMBridgeConfig.blocksPerPixel);
        double dx = (location.posX - player.field_70165_t) * pixelsPerBlock;
        double dz = (location.posZ - player.field_70161_v) * pixelsPerBlock;

        if (LOTRJMBridgeConfig.rotateWithPlayer) {
            // The offset is rotated back by the player's yaw so the overlay turns with the view
            // and the facing direction stays fixed.
            double angle = Math.toRadians(player.field_70177_z);
            double sin = Math.sin(angle);
            double cos = Math.cos(angle);
            // With a yaw of 90 degrees, sin is 1 and cos is 0, so rotatedX becomes dz and rotatedZ
            // becomes -dx.
            double rotatedX = dx * cos + dz * sin;
            double rotatedZ = -dx * sin + dz * cos;
            dx = rotatedX;
            dz = rotatedZ;
        }

        // dx and dz are offsets from the overlay centre, so half is the distance to each edge.
        double half = LOTRJMBridgeConfig.overlaySize / 2.0D;
        if (LOTRJMBridgeConfig.clampToMinimap) {
            if (LOTRJMBridgeConfig.circularMinimap) {
                // The radius is inset by half the marker, and at least 1, so a clamped dot stays
                // inside the circle. With overlaySize 128 and markerSize 8, the radius is 60, and
                // an offset at distance 120 is scaled by 0.5.
                double radius = half - Math.max(1.0D, LOTRJMBridgeConfig.markerSize / 2.0D);
                double distance = Math.sqrt(dx * dx + dz * dz);
                // Rescaling to the radius keeps the direction of a distant player while pinning
                // the dot to the rim.
                if (distance > radius && distance > 0.0D) {
                    dx = dx / distance * radius;
                    dz = dz / distance * radius;
                }
            } else {
                double limit = half - Math.max(1.0D, LOTRJMBridgeConfig.markerSize / 2.0D);
                // Each axis is clamped on its own, so a far diagonal player is pinned to a corner
                // of the square.
                dx = clamp(dx, -limit, limit);
                dz = clamp(dz, -limit, limit);
            }
        } else if (Math.abs(dx) > half || Math.abs(dz) > half) {
            return null;
        }

        // half + dx is the marker centre within the overlay. Subtracting half of the scaled draw
        // size, the same size drawMarker uses, gives the top-left corner.
        int size = getMarkerDrawSize();
        // With overlayX 10, half 64, dx 25 and a size of 8, x is 10 + 89 - 4 = 95.
        int x = LOTRJMBridgeConfig.overlayX + (int) Math.round(half + dx) - size / 2;
        int y = LOTRJMBridgeConfig.overlayY + (int) Math.round(half + dz) - size / 2;
        return new MarkerPoint(x, y);
    }

    private void drawMarker(Minecraft minecraft, TrackedLocation location, int x, int y) {
        drawCircularMarker(x, y, getMarkerDrawSize());
    }

    /**
     * The centre is derived from the top-left corner and the same size used for positioning. The
     * dark circle, one pixel wider, is drawn first, so the green fill leaves it as an outline.
     */
    private void drawCircularMarker(int x, int y, int size) {
        int centerX = x + size / 2;
        int centerY = y + size / 2;
        int radius = Math.max(2, size / 2);
        drawFilledCircle(centerX, centerY, radius + 1, 0xAA000000);
        drawFilledCircle(centerX, centerY, radius, 0xFF20D050);
    }

    private void drawFilledCircle(int centerX, int centerY, int radius, int color) {
        int radiusSquared = radius * radius;
        for (int dy = -radius; dy <= radius; dy++) {
            // Each row spans the widest whole-pixel half-width inside the circle. For radius 3 and
            // dy 2, sqrt(5) floors to 2, giving a 5-pixel row; the +1 on the right edge includes
            // the last column.
            int dxLimit = (int) Math.floor(Math.sqrt(radiusSquared - dy * dy));
            Gui.func_73734_a(centerX - dxLimit, centerY + dy, centerX + dxLimit + 1, centerY + dy + 1, color);
        }
    }

    private void drawMarkerLabel(Minecraft minecraft, TrackedLocation location, int x, int y) {
        int size = getMarkerDrawSize();
        float scale = getDisplayScale();
        // The width is measured at unscaled size, then multiplied by scale so the label centres
        // under the dot after glScalef.
        int width = minecraft.field_71466_p.func_78256_a(location.name);
        float centerX = x + size / 2.0F;
        float labelX = centerX - width * scale / 2.0F;
        // The label is placed 2 pixels below the bottom of the dot.
        float labelY = y + size + 2.0F;
        GL11.glPushMatrix();
        // Translating before scaling keeps labelX and labelY in screen pixels and scales only the
        // text. The push and pop restore the matrix for later drawing.
        GL11.glTranslatef(labelX, labelY, 0.0F);
        GL11.glScalef(scale, scale, 1.0F);
        minecraft.field_71466_p.func_78261_a(location.name, 0, 0, 0xFFFFFF);
        GL11.glPopMatrix();
    }

    private int getMarkerDrawSize() {
        // markerSize 6 at scale 0.5 rounds to 3 and is then raised to 4.
        return Math.max(MIN_MARKER_DRAW_SIZE, Math.round(LOTRJMBridgeConfig.markerSize * getDisplayScale()));
    }

    private float getDisplayScale() {
        // markerScale is clamped to the range 0.25 to 2.
        return (float) Math.max(0.25D, Math.min(2.0D, LOTRJMBridgeConfig.markerScale));
    }

    private void drawWatermark(Minecraft minecraft) {
        // Dividing by the scale means the glScaled call below maps the corner back to about 10
        // pixels right and 54 pixels above the screen origin.
        int x = (int) Math.round(WATERMARK_X_OFFSET / WATERMARK_SCALE);
        int y = (int) Math.round(WATERMARK_Y_OFFSET / WATERMARK_SCALE);

        GL11.glPushMatrix();
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glScaled(WATERMARK_SCALE, WATERMARK_SCALE, 1.0D);

        // The texture must be bound before the textured draw call below uses it.
        minecraft.field_71446_o.func_110577_a(WATERMARK_TEXTURE);
        Gui.func_146110_a(x, y, 0.0F, 0.0F, WATERMARK_TEXTURE_WIDTH, WATERMARK_TEXTURE_HEIGHT, WATERMARK_TEXTURE_WIDTH, WATERMARK_TEXTURE_HEIGHT);

        // The colour is reset to opaque white so later drawing isn't tinted.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glPopMatrix();
    }

    private double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    @SuppressWarnings("unused")
    private void logReflectionProblem(String kind, String detail) {
        // Diagnostics are intentionally discarded.
    }

    /**
     * Messages are shown only when a local player exists to receive them; otherwise they are
     * dropped.
     */
    private void chat(String message) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft != null && minecraft.field_71439_g != null) {
            minecraft.field_71439_g.func_145747_a(new ChatComponentText(message));
        }
    }

    /**
     * The top-left corner of a marker in screen pixels, shared by the dot and label drawing.
     */
    private static class MarkerPoint {
        private final int x;
        private final int y;

        private MarkerPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * A single player's state as read on one tick. Only X and Z are kept, because every marker is
     * placed on a flat top-down view.
     */
    private static class TrackedLocation {
        private final UUID uuid;
        private final GameProfile profile;
        private final String name;
        private final double posX;
        private final double posZ;

        private TrackedLocation(UUID uuid, GameProfile profile, String name, double posX, double posZ) {
            this.uuid = uuid;
            this.profile = profile;
            this.name = name;
            this.posX = posX;
            this.posZ = posZ;
        }
    }
}
