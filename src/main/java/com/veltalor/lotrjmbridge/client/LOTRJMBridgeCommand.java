/*
 * Client chat command lotrjmbridge, with alias ljmb: when ForodrenClientUtil.isInfoArg accepts the
 * arguments it sends the utility's name, version and description, and for anything else it sends
 * the usage line back to the sender.
 */
package com.veltalor.lotrjmbridge.client;

import com.veltalor.forodrenclient.ForodrenClientUtil;

import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class LOTRJMBridgeCommand extends CommandBase {
    /**
     * Tab-completion suggestions for the first argument.
     */
    private static final String[] FIRST_ARGS = new String[] { "info", "about", "help", "credits" };

    @Override
    public String func_71517_b() {
        return "lotrjmbridge";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/lotrjmbridge info";
    }

    @Override
    public List func_71514_a() {
        return Arrays.asList("ljmb");
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (ForodrenClientUtil.isInfoArg(args)) {
            ForodrenClientUtil.sendInfo(sender, "Forodren LOTR-JourneyMap Bridge v1.0.16", "Bridges LOTR fellowship location data into JourneyMap.");
            return;
        }
        sender.func_145747_a(new ChatComponentText(func_71518_a(sender)));
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        // Suggestions from FIRST_ARGS are offered only while the first argument is being typed;
        // later arguments get null, so no suggestions.
        return args.length == 1 ? func_71530_a(args, FIRST_ARGS) : null;
    }
}
