/*
 * Reads JourneyMap's minimap and fullscreen map state through reflection and turns world X/Z
 * positions into screen positions. getState or getFullscreenState captures the current view in a
 * JourneyMapState, resolving the needed classes, fields and methods once and caching them.
 * getPixel then asks that state's grid renderer for a pixel, applies the minimap's translation and
 * rotation, scales the result to GUI units and tests whether it lands inside the map. Failures are
 * not thrown: they come back as an unavailable state or a null point, and the message is kept for
 * getLastFailure.
 */
package com.veltalor.lotrjmbridge.client;

import java.awt.geom.Point2D;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

/**
 * Reads JourneyMap's minimap and fullscreen map state through reflection.
 */
public class JourneyMapReflectionHelper {

    private static final String UI_MANAGER_CLASS = "journeymap.client.ui.UIManager";
    private static final String MINI_MAP_CLASS = "journeymap.client.ui.minimap.MiniMap";
    private static final String FULLSCREEN_CLASS = "journeymap.client.ui.fullscreen.Fullscreen";

    /**
     * Reflection handles filled lazily by ensureInitialized and ensureFullscreenInitialized; they
     * stay null until the matching flag below is set.
     */
    private Class uiManagerClass;
    private Class miniMapClass;
    private Class fullscreenClass;
    private Method getInstanceMethod;
    private Method getMiniMapMethod;
    private Field displayVarsField;
    private Field gridRendererField;
    private Field fullscreenGridRendererField;

    private Field textureXField;
    private Field textureYField;
    private Field minimapWidthField;
    private Field minimapHeightField;
    private Field shapeField;
    private Field orientationField;
    private Field centerPointField;
    private Field translateXField;
    private Field translateYField;
    private Method getPixelMethod;
    private Method getWindowPositionMethod;
    private Method getZoomMethod;
    private Field currentRotationField;

    /**
     * Set only after every lookup in the matching initializer succeeds, so a lookup that throws
     * partway leaves the flag false and the whole resolution is retried on the next call.
     */
    private boolean initialized;
    private boolean fullscreenInitialized;
    /**
     * Holds the most recent failure message; successful calls do not clear it, so it can describe
     * an earlier failure.
     */
    private String lastFailure;

    /**
     * Walks from the UIManager singleton to its minimap, the minimap's display variables and the
     * grid renderer, returning an unavailable state at the first null; any Throwable, including a
     * missing class or member, also becomes a failure state.
     */
    public JourneyMapState getState() {
        try {
            ensureInitialized();

            Object uiManager = getInstanceMethod.invoke(null);
            if (uiManager == null) {
                return fail("UIManager.getInstance returned null");
            }

            Object miniMap = getMiniMapMethod.invoke(uiManager);
            if (miniMap == null) {
                return fail("UIManager.getMiniMap returned null");
            }

            Object displayVars = displayVarsField.get(miniMap);
            if (displayVars == null) {
                return fail("MiniMap.dv was null");
            }

            // The grid renderer is read as a static field, hence the null target.
            Object gridRenderer = gridRendererField.get(null);
            if (gridRenderer == null) {
                return fail("MiniMap.gridRenderer was null");
            }

            JourneyMapState state = new JourneyMapState();
            state.available = true;
            state.gridRenderer = gridRenderer;
            state.textureX = readInt(textureXField, displayVars);
            state.textureY = readInt(textureYField, displayVars);
            state.minimapWidth = readInt(minimapWidthField, displayVars);
            state.minimapHeight = readInt(minimapHeightField, displayVars);
            state.shape = readName(shapeField.get(displayVars));
            state.orientation = readName(orientationField.get(displayVars));
            state.centerPoint = readPoint(centerPointField.get(displayVars));
            state.translateX = readInt(translateXField, displayVars);
            state.translateY = readInt(translateYField, displayVars);
            state.zoom = readInt(getZoomMethod.invoke(gridRenderer));
            state.currentRotation = readDouble(currentRotationField.get(gridRenderer));
            // Runs after textureX and the sizes are set, since the GUI-scaled copies are computed
            // from them.
            readScaledResolution(state);
            state.failure = null;
            return state;
        } catch (Throwable throwable) {
            return fail(throwable.getClass().getName() + ": " + throwable.getMessage());
        }
    }

    /**
     * Only getState and getFullscreenState can build an available state, and both resolve
     * getPixelMethod first, so the cached handle is set whenever the guard passes. Returns null
     * for an unusable state, a result that is not a Point2D, or any thrown error, which is
     * recorded in lastFailure.
     */
    public JourneyMapPoint getPixel(JourneyMapState state, double posX, double posZ) {
        if (state == null || !state.available || state.gridRenderer == null) {
            return null;
        }

        try {
            Object value = getPixelMethod.invoke(state.gridRenderer, posX, posZ);
            Point2D rawPoint = readPoint(value);
            if (rawPoint == null) {
                return null;
            }

            // applyMinimapTransform only reads rawPoint, so rawX and rawY stay the untransformed
            // values.
            JourneyMapPoint result = new JourneyMapPoint();
            result.rawX = rawPoint.getX();
            result.rawY = rawPoint.getY();
            // In fullscreen JourneyMap's pixel is used directly as the window position; only the
            // minimap needs translation and rotation added.
            if (state.fullscreen) {
                result.windowX = rawPoint.getX();
                result.windowY = rawPoint.getY();
            } else {
                applyMinimapTransform(state, rawPoint, result);
            }
            result.x = toGuiX(state, result.windowX);
            result.y = toGuiY(state, result.windowY);
            // The inside test uses window pixels, matching textureX, minimapWidth and
            // displayWidth, not the GUI-scaled x and y.
            result.inside = state.fullscreen
                    ? isInsideFullscreen(state, result.windowX, result.windowY)
                    : isInsideMinimap(state, result.windowX, result.windowY);
            return result;
        } catch (Throwable throwable) {
            lastFailure = throwable.getClass().getName() + ": " + throwable.getMessage();
            return null;
        }
    }

    public String getLastFailure() {
        return lastFailure;
    }

    /**
     * Accepts only a screen whose class is JourneyMap's Fullscreen or a subclass, reads that
     * class's static grid renderer, and fills the state so the map covers the whole window with no
     * offset.
     */
    public JourneyMapState getFullscreenState(Object currentScreen) {
        try {
            ensureFullscreenInitialized();
            if (currentScreen == null || !fullscreenClass.isAssignableFrom(currentScreen.getClass())) {
                return fail("current screen is not JourneyMap Fullscreen");
            }

            Object gridRenderer = fullscreenGridRendererField.get(null);
            if (gridRenderer == null) {
                return fail("Fullscreen.gridRenderer was null");
            }

            JourneyMapState state = new JourneyMapState();
            state.available = true;
            state.fullscreen = true;
            state.gridRenderer = gridRenderer;
            state.shape = "Fullscreen";
            state.orientation = "North";
            state.zoom = readInt(getZoomMethod.invoke(gridRenderer));
            state.currentRotation = readDouble(currentRotationField.get(gridRenderer));
            readScaledResolution(state);
            // These are set after readScaledResolution on purpose: that call filled the GUI fields
            // from zero sizes (guiMinimapWidth came out as max(1, 0) = 1), and minimapWidth can
            // only copy displayWidth once the call has stored it. Without a Minecraft instance
            // displayWidth stays 0, so the map is 0 wide.
            state.textureX = 0;
            state.textureY = 0;
            state.minimapWidth = state.displayWidth;
            state.minimapHeight = state.displayHeight;
            state.guiTextureX = 0;
            state.guiTextureY = 0;
            state.guiMinimapWidth = state.scaledWidth;
            state.guiMinimapHeight = state.scaledHeight;
            return state;
        } catch (Throwable throwable) {
            return fail(throwable.getClass().getName() + ": " + throwable.getMessage());
        }
    }

    private void ensureInitialized() throws ClassNotFoundException, NoSuchMethodException, NoSuchFieldException {
        if (initialized) {
            return;
        }

        uiManagerClass = Class.forName(UI_MANAGER_CLASS);
        miniMapClass = Class.forName(MINI_MAP_CLASS);

        // getDeclaredMethod and getDeclaredField only find members declared on that exact class,
        // not inherited ones; setAccessible allows private members to be used.
        getInstanceMethod = uiManagerClass.getDeclaredMethod("getInstance");
        getInstanceMethod.setAccessible(true);
        getMiniMapMethod = uiManagerClass.getDeclaredMethod("getMiniMap");
        getMiniMapMethod.setAccessible(true);

        displayVarsField = miniMapClass.getDeclaredField("dv");
        displayVarsField.setAccessible(true);
        gridRendererField = miniMapClass.getDeclaredField("gridRenderer");
        gridRendererField.setAccessible(true);

        Class<?> displayVarsClass = Class.forName("journeymap.client.ui.minimap.DisplayVars");
        textureXField = accessibleField(displayVarsClass, "textureX");
        textureYField = accessibleField(displayVarsClass, "textureY");
        minimapWidthField = accessibleField(displayVarsClass, "minimapWidth");
        minimapHeightField = accessibleField(displayVarsClass, "minimapHeight");
        shapeField = accessibleField(displayVarsClass, "shape");
        orientationField = accessibleField(displayVarsClass, "orientation");
        centerPointField = accessibleField(displayVarsClass, "centerPoint");
        translateXField = accessibleField(displayVarsClass, "translateX");
        translateYField = accessibleField(displayVarsClass, "translateY");

        Class<?> gridRendererClass = Class.forName("journeymap.client.render.map.GridRenderer");
        getPixelMethod = gridRendererClass.getDeclaredMethod("getPixel", double.class, double.class);
        getPixelMethod.setAccessible(true);
        getWindowPositionMethod = gridRendererClass.getDeclaredMethod("getWindowPosition", Point2D.Double.class);
        getWindowPositionMethod.setAccessible(true);
        getZoomMethod = gridRendererClass.getDeclaredMethod("getZoom");
        getZoomMethod.setAccessible(true);
        currentRotationField = accessibleField(gridRendererClass, "currentRotation");

        initialized = true;
    }

    /**
     * Resolves the minimap handles first because getFullscreenState also relies on getZoomMethod
     * and currentRotationField from that set.
     */
    private void ensureFullscreenInitialized() throws ClassNotFoundException, NoSuchMethodException, NoSuchFieldException {
        ensureInitialized();
        if (fullscreenInitialized) {
            return;
        }

        fullscreenClass = Class.forName(FULLSCREEN_CLASS);
        fullscreenGridRendererField = fullscreenClass.getDeclaredField("gridRenderer");
        fullscreenGridRendererField.setAccessible(true);
        fullscreenInitialized = true;
    }

    private Field accessibleField(Class owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Builds the unavailable state that every failure path returns; all its numeric fields stay at
     * zero.
     */
    private JourneyMapState fail(String message) {
        lastFailure = message;
        JourneyMapState state = new JourneyMapState();
        state.available = false;
        state.failure = message;
        return state;
    }

    /**
     * Without a Minecraft instance the factor is 1 and the GUI values copy the raw ones, while the
     * display and scaled sizes stay 0. Otherwise the factor is clamped to at least 1 and the GUI
     * values use integer division: with factor 2, textureX 101 gives 50 and minimapWidth 1 gives
     * max(1, 0) = 1.
     */
    private void readScaledResolution(JourneyMapState state) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) {
            state.scaleFactor = 1;
            state.guiTextureX = state.textureX;
            state.guiTextureY = state.textureY;
            state.guiMinimapWidth = state.minimapWidth;
            state.guiMinimapHeight = state.minimapHeight;
            return;
        }

        ScaledResolution scaledResolution = new ScaledResolution(minecraft, minecraft.field_71443_c, minecraft.field_71440_d);
        state.displayWidth = minecraft.field_71443_c;
        state.displayHeight = minecraft.field_71440_d;
        state.scaleFactor = Math.max(1, scaledResolution.func_78325_e());
        state.scaledWidth = scaledResolution.func_78326_a();
        state.scaledHeight = scaledResolution.func_78328_b();
        state.guiTextureX = state.textureX / state.scaleFactor;
        state.guiTextureY = state.textureY / state.scaleFactor;
        state.guiMinimapWidth = Math.max(1, state.minimapWidth / state.scaleFactor);
        state.guiMinimapHeight = Math.max(1, state.minimapHeight / state.scaleFactor);
    }

    private int readInt(Field field, Object target) throws IllegalAccessException {
        return readInt(field.get(target));
    }

    /**
     * Any value that is not a Number, including null, reads as 0 instead of failing.
     */
    private int readInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return 0;
    }

    private double readDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return 0.0;
    }

    /**
     * Null becomes the text "null", so checks such as the Circle comparison never see a null
     * shape; an enum gives its constant name.
     */
    private String readName(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        return String.valueOf(value);
    }

    private Point2D readPoint(Object value) {
        if (value instanceof Point2D) {
            return (Point2D) value;
        }
        return null;
    }

    /**
     * Rejects empty sizes first. A Circle shape is centred on the middle of the box unless
     * centerPoint is known, with half the shorter side as radius: for textureX 10, width 100 and
     * height 80, the centre X is 60 and the radius 40, so a point 30 right of the centre on its
     * row is inside and one 45 away is not. Any other shape uses the texture box, edges included.
     */
    private boolean isInsideMinimap(JourneyMapState state, double x, double y) {
        if (state == null || state.minimapWidth <= 0 || state.minimapHeight <= 0) {
            return false;
        }
        if ("Circle".equals(state.shape)) {
            double centerX = state.textureX + state.minimapWidth / 2.0;
            double centerY = state.textureY + state.minimapHeight / 2.0;
            if (state.centerPoint != null) {
                centerX = state.centerPoint.getX();
                centerY = state.centerPoint.getY();
            }
            double dx = x - centerX;
            double dy = y - centerY;
            double radius = Math.min(state.minimapWidth, state.minimapHeight) / 2.0;
            return dx * dx + dy * dy <= radius * radius;
        }

        return x >= state.textureX
                && y >= state.textureY
                && x <= state.textureX + state.minimapWidth
                && y <= state.textureY + state.minimapHeight;
    }

    /**
     * Covers the whole window, edges included.
     */
    private boolean isInsideFullscreen(JourneyMapState state, double x, double y) {
        return x >= 0 && y >= 0 && x <= state.displayWidth && y <= state.displayHeight;
    }

    // Applies the minimap's translation and rotates the point around the translated display center.
    private void applyMinimapTransform(JourneyMapState state, Point2D point, JourneyMapPoint result) {
        double x = point.getX() + state.translateX;
        double y = point.getY() + state.translateY;
        // Java's remainder keeps the sign, so -450 becomes -90; angles within 0.0001 of zero skip
        // the trigonometry.
        double rotation = state.currentRotation % 360.0;
        if (Math.abs(rotation) > 0.0001) {
            // The pivot is the window centre shifted by the translation, not the centre of the
            // minimap box. At 90 degrees a point 10 right of the pivot moves to 10 below it (dx
            // 10, dy 0 gives x = centre, y = centre + 10).
            double centerX = state.displayWidth / 2.0 + state.translateX;
            double centerY = state.displayHeight / 2.0 + state.translateY;
            double radians = Math.toRadians(rotation);
            double sin = Math.sin(radians);
            double cos = Math.cos(radians);
            double dx = x - centerX;
            double dy = y - centerY;
            x = centerX + dx * cos - dy * sin;
            y = centerY + dx * sin + dy * cos;
        }
        result.windowX = x;
        result.windowY = y;
    }

    /**
     * Divides window pixels by the scale factor, clamped again so a zero factor cannot divide by
     * zero: at factor 2, window X 300 becomes GUI X 150.
     */
    private double toGuiX(JourneyMapState state, double x) {
        return x / Math.max(1, state.scaleFactor);
    }

    private double toGuiY(JourneyMapState state, double y) {
        return y / Math.max(1, state.scaleFactor);
    }

    /**
     * Holds one map view. Fields without the gui prefix are window pixels, while the gui fields,
     * scaledWidth and scaledHeight are scaled GUI units. An unavailable state carries only
     * failure; gridRenderer is the object getPixel calls into.
     */
    public static class JourneyMapState {
        public boolean available;
        public boolean fullscreen;
        public Object gridRenderer;
        public int textureX;
        public int textureY;
        public int minimapWidth;
        public int minimapHeight;
        public String shape;
        public String orientation;
        public Point2D centerPoint;
        public int translateX;
        public int translateY;
        public int zoom;
        public double currentRotation;
        public int displayWidth;
        public int displayHeight;
        public int scaledWidth;
        public int scaledHeight;
        public int scaleFactor;
        public int guiTextureX;
        public int guiTextureY;
        public int guiMinimapWidth;
        public int guiMinimapHeight;
        public String failure;
    }

    /**
     * rawX and rawY are JourneyMap's pixel before any transform, windowX and windowY the position
     * after the minimap transform, x and y the same position in GUI units, and inside the map-area
     * test done on window pixels.
     */
    public static class JourneyMapPoint {
        public double x;
        public double y;
        public double rawX;
        public double rawY;
        public double windowX;
        public double windowY;
        public boolean inside;
    }
}
