/*
 * Keeps a registry of client utilities in JVM system properties, serves it through one client
 * command, and shows a one-time chat notice wrapped to the chat width. registerUtility stores
 * name, version, purpose, credit and alias properties under a lowercased key, appends the key to a
 * comma-separated list, and registers ForodUtilitiesCommand the first time any key arrives. The
 * command resolves a key or alias through findModKey and prints it with sendRegisteredInfo.
 * NoticeHandler waits for a client tick with both field_71439_g and field_71441_e set, then wraps
 * its message to a chat width read by reflection.
 */
package com.veltalor.forodrenclient;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.ClientCommandHandler;

public final class ForodrenClientUtil
{
    /**
     * Set once the load notice has printed; as a system property it is visible to all code in the
     * JVM, so a second NoticeHandler finds it set and prints nothing.
     */
    private static final String NOTICE_PROPERTY = "forodutilities.noticeShown";
    private static final String COMMAND_PROPERTY = "forodutilities.commandRegistered";
    /**
     * Comma-separated list of lowercased keys in registration order, parsed back by
     * getRegisteredModKeys.
     */
    private static final String MODS_PROPERTY = "forodutilities.mods";
    /**
     * Per-key properties are named prefix + key + suffix, e.g. key "subtitles" gives
     * forodutilities.mod.subtitles.name.
     */
    private static final String MOD_PREFIX = "forodutilities.mod.";

    private ForodrenClientUtil() {
    }

    /**
     * Data goes under the lowercased key, so a later call with the same key in any case overwrites
     * it; a null or empty key is ignored, and null aliases are stored as an empty string.
     */
    public static void registerUtility(String key, String displayName, String version, String purpose, String aliases) {
        if (key == null || key.length() == 0) {
            return;
        }
        String lowerKey = key.toLowerCase();
        System.setProperty(MOD_PREFIX + lowerKey + ".name", displayName);
        System.setProperty(MOD_PREFIX + lowerKey + ".version", version);
        System.setProperty(MOD_PREFIX + lowerKey + ".purpose", purpose);
        System.setProperty(MOD_PREFIX + lowerKey + ".credit", "Created by RowanT with implementation by Codex.");
        System.setProperty(MOD_PREFIX + lowerKey + ".aliases", aliases == null ? "" : aliases);
        // Key is listed before the command is registered; registerModKey skips duplicates, so
        // re-registering a key only refreshes its properties.
        registerModKey(lowerKey);
        registerCommandIfNeeded();
    }

    /**
     * done stops this handler after its first tick with a player and world, while the shared
     * property stops every other handler, so the notice shows at most once per JVM.
     */
    public static class NoticeHandler
    {
        private boolean done;

        public NoticeHandler(String commandName) {
        }

        @SubscribeEvent
        public void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so each client tick runs the check once, not twice.
            if (this.done || event.phase != TickEvent.Phase.END) {
                return;
            }

            Minecraft minecraft = Minecraft.func_71410_x();
            // Returns without setting done, so the check repeats on later ticks until both fields
            // are set.
            if (minecraft == null || minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
                return;
            }

            // Set before the property check, so this handler stops checking even when another
            // handler already showed the notice.
            this.done = true;
            if (System.getProperty(NOTICE_PROPERTY) != null) {
                return;
            }
            System.setProperty(NOTICE_PROPERTY, "true");

            sendWrappedAquaNotice(minecraft, "Forodren client utilities loaded. Created by RowanT. Use /ForodUtilities about for info.");
        }
    }

    public static void sendInfo(ICommandSender sender, String name, String purpose) {
        sender.func_145747_a(new ChatComponentText(name));
        sender.func_145747_a(new ChatComponentText("Created by RowanT"));
        sender.func_145747_a(new ChatComponentText("Purpose: " + purpose));
        sender.func_145747_a(new ChatComponentText("Credit: Created by RowanT with implementation by Codex."));
    }

    /**
     * True only for exactly one argument equal, ignoring case, to info, about, help or credits;
     * ["about", "x"] gives false.
     */
    public static boolean isInfoArg(String[] args) {
        return args.length == 1 && (
            "info".equalsIgnoreCase(args[0]) ||
            "about".equalsIgnoreCase(args[0]) ||
            "help".equalsIgnoreCase(args[0]) ||
            "credits".equalsIgnoreCase(args[0])
        );
    }

    /**
     * Same word test on one string; null gives false because equalsIgnoreCase returns false for
     * null.
     */
    public static boolean isInfoArg(String arg) {
        return "info".equalsIgnoreCase(arg) ||
            "about".equalsIgnoreCase(arg) ||
            "help".equalsIgnoreCase(arg) ||
            "credits".equalsIgnoreCase(arg);
    }

    /**
     * Read-modify-write of the shared list; synchronized so two concurrent calls through this
     * class cannot both read the old list and drop one key.
     */
    private static synchronized void registerModKey(String key) {
        List mods = getRegisteredModKeys();
        if (mods.contains(key)) {
            return;
        }
        mods.add(key);
        System.setProperty(MODS_PROPERTY, join(mods));
    }

    /**
     * Whichever caller finds the property unset registers the command; synchronized so two threads
     * cannot both see it unset and register twice.
     */
    private static synchronized void registerCommandIfNeeded() {
        if (System.getProperty(COMMAND_PROPERTY) != null) {
            return;
        }
        System.setProperty(COMMAND_PROPERTY, "true");
        ClientCommandHandler.instance.func_71560_a(new ForodUtilitiesCommand());
    }

    /**
     * Trims entries and drops empty ones and duplicates; an unset property yields an empty list,
     * and " a,,b,a" gives [a, b].
     */
    private static List getRegisteredModKeys() {
        List result = new ArrayList();
        String raw = System.getProperty(MODS_PROPERTY, "");
        String[] parts = raw.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() > 0 && !result.contains(part)) {
                result.add(part);
            }
        }
        return result;
    }

    /**
     * Inverse of getRegisteredModKeys: joins with bare commas, so [a, b] gives "a,b".
     */
    private static String join(List values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(values.get(i));
        }
        return builder.toString();
    }

    /**
     * Prints nothing when name, version or purpose is unset, e.g. for a key listed without its
     * properties; a missing credit falls back to the default text.
     */
    private static void sendRegisteredInfo(ICommandSender sender, String key) {
        String name = System.getProperty(MOD_PREFIX + key + ".name");
        String version = System.getProperty(MOD_PREFIX + key + ".version");
        String purpose = System.getProperty(MOD_PREFIX + key + ".purpose");
        String credit = System.getProperty(MOD_PREFIX + key + ".credit", "Created by RowanT with implementation by Codex.");
        if (name == null || version == null || purpose == null) {
            return;
        }
        sender.func_145747_a(new ChatComponentText(name + " " + version));
        sender.func_145747_a(new ChatComponentText("Created by RowanT"));
        sender.func_145747_a(new ChatComponentText("Purpose: " + purpose));
        sender.func_145747_a(new ChatComponentText("Credit: " + credit));
    }

    /**
     * Compares the lowercased request with each key, then with that key's aliases, each trimmed
     * and lowercased; keys are checked in list order, so the first key owning an alias wins, and
     * no match returns null.
     */
    private static String findModKey(String requested) {
        if (requested == null) {
            return null;
        }
        String lowerRequested = requested.toLowerCase();
        List keys = getRegisteredModKeys();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String)keys.get(i);
            if (key.equals(lowerRequested)) {
                return key;
            }
            String aliases = System.getProperty(MOD_PREFIX + key + ".aliases", "");
            String[] aliasParts = aliases.split(",");
            for (int j = 0; j < aliasParts.length; j++) {
                if (lowerRequested.equals(aliasParts[j].trim().toLowerCase())) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Client command whose only action is about or info: with a second argument it prints that one
     * utility, otherwise every registered one.
     */
    public static class ForodUtilitiesCommand extends CommandBase
    {
        private static final String[] FIRST_ARGS = new String[] { "about", "info" };
        /**
         * Fixed second-argument completions, independent of which keys are actually registered.
         */
        private static final String[] MOD_ARGS = new String[] {
            "soundsubtitles", "subtitles",
            "modifierhighlights", "modhighlight",
            "jmbridge", "lotrjmbridge",
            "blockhitding", "blockhit",
            "traderresetalert", "traderresets",
            "tradertradevalue", "reforgealert", "horsehealalert", "horseheal"
        };

        public String func_71517_b() {
            return "ForodUtilities";
        }

        public String func_71518_a(ICommandSender sender) {
            return "/ForodUtilities about [modname]";
        }

        /**
         * Level 0 together with func_71519_b returning true lets any sender run the command.
         */
        public int func_82362_a() {
            return 0;
        }

        public boolean func_71519_b(ICommandSender sender) {
            return true;
        }

        public void func_71515_b(ICommandSender sender, String[] args) {
            // No arguments or any first word other than about or info prints the usage text; help
            // and credits are not accepted here.
            if (args.length == 0 || (!"about".equalsIgnoreCase(args[0]) && !"info".equalsIgnoreCase(args[0]))) {
                sender.func_145747_a(new ChatComponentText(func_71518_a(sender)));
                return;
            }
            // Only the second argument is used, as a key or alias; further arguments are ignored.
            if (args.length >= 2) {
                String key = ForodrenClientUtil.findModKey(args[1]);
                if (key == null) {
                    sender.func_145747_a(new ChatComponentText("Unknown Forodren utility mod: " + args[1]));
                    return;
                }
                ForodrenClientUtil.sendRegisteredInfo(sender, key);
                return;
            }

            List keys = ForodrenClientUtil.getRegisteredModKeys();
            for (int i = 0; i < keys.size(); i++) {
                // Blank line between entries, so n utilities give n-1 separators.
                if (i > 0) {
                    sender.func_145747_a(new ChatComponentText(""));
                }
                ForodrenClientUtil.sendRegisteredInfo(sender, (String)keys.get(i));
            }
        }

        public List func_71516_a(ICommandSender sender, String[] args) {
            // Completes the first word from FIRST_ARGS, and the second from MOD_ARGS only after
            // about or info; null offers no suggestions.
            if (args.length == 1) {
                return func_71530_a(args, FIRST_ARGS);
            }
            if (args.length == 2 && ("about".equalsIgnoreCase(args[0]) || "info".equalsIgnoreCase(args[0]))) {
                return func_71530_a(args, MOD_ARGS);
            }
            return null;
        }
    }

    /**
     * Each wrapped line becomes its own aqua-styled component, so a long notice arrives as several
     * chat lines.
     */
    private static void sendWrappedAquaNotice(Minecraft minecraft, String message) {
        if (minecraft == null || minecraft.field_71439_g == null) {
            return;
        }

        FontRenderer font = minecraft.field_71466_p;
        int maxWidth = getChatWidthPixels(minecraft);
        List lines = wrapTextToChatWidth(message, font, maxWidth);
        for (int i = 0; i < lines.size(); i++) {
            ChatComponentText component = new ChatComponentText((String)lines.get(i));
            component.func_150255_a(new ChatStyle().func_150238_a(EnumChatFormatting.AQUA));
            minecraft.field_71439_g.func_145747_a(component);
        }
    }

    /**
     * Falls back to 320 when the chat object or a positive width is unavailable, or anything
     * throws, and raises small widths to 80; e.g. 50 gives 80 and 0 gives 320.
     */
    private static int getChatWidthPixels(Minecraft minecraft) {
        try {
            Object chat = minecraft.field_71456_v == null ? null : minecraft.field_71456_v.func_146158_b();
            if (chat == null) {
                return 320;
            }
            // Try the deobfuscated name first, then the SRG name used in production.
            Integer width = invokeInt(chat, "getChatWidth");
            if (width == null) {
                width = invokeInt(chat, "func_146228_f");
            }
            if (width == null || width.intValue() <= 0) {
                return 320;
            }
            return Math.max(80, width.intValue());
        } catch (Throwable ignored) {
            return 320;
        }
    }

    /**
     * getMethod finds only public no-argument methods, inherited ones included; any failure or
     * non-number result returns null, so the caller can try its next name.
     */
    private static Integer invokeInt(Object target, String name) {
        try {
            Method method = target.getClass().getMethod(name);
            Object value = method.invoke(target);
            return value instanceof Number ? Integer.valueOf(((Number)value).intValue()) : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Greedy word wrap: a word joins the current line while the width from func_78256_a fits,
     * otherwise it starts a new line, and a word wider than the limit by itself is cut into slices
     * with func_78269_a. Empty text gives an empty list; without a font the text stays one line.
     */
    private static List wrapTextToChatWidth(String text, FontRenderer font, int maxWidthPixels) {
        List lines = new ArrayList();
        if (text == null || text.length() == 0) {
            return lines;
        }
        if (font == null) {
            lines.add(text);
            return lines;
        }

        int wrapWidth = Math.max(60, maxWidthPixels);
        // Splitting on single spaces keeps empty words for runs of spaces, so "a  b" rejoins with
        // both spaces.
        String[] words = text.split(" ");
        String current = "";
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            String candidate = current.length() == 0 ? word : current + " " + word;
            if (font.func_78256_a(candidate) <= wrapWidth) {
                current = candidate;
                continue;
            }

            // Flush the current line before placing the word that did not fit.
            if (current.length() > 0) {
                lines.add(current);
                current = "";
            }
            // An empty slice breaks out, so a character wider than the limit cannot loop forever;
            // the remainder then stands as its own line.
            while (font.func_78256_a(word) > wrapWidth) {
                String slice = font.func_78269_a(word, wrapWidth);
                if (slice == null || slice.length() == 0) {
                    break;
                }
                lines.add(slice);
                word = word.substring(slice.length());
            }
            // Remainder starts the next line and may still be joined by following words.
            current = word;
        }
        if (current.length() > 0) {
            lines.add(current);
        }
        return lines;
    }
}
