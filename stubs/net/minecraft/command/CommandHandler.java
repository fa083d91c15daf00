package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;

/** Stand-in for Minecraft's command handler (the host), not part of the mod: it runs and completes chat lines. */
public class CommandHandler
{
    private final Map<String, ICommand> commands = new LinkedHashMap<String, ICommand>();

    /** Registers the command under its name and each alias. */
    public ICommand func_71560_a(ICommand command)
    {
        commands.put(command.func_71517_b(), command);
        List aliases = command.func_71514_a();
        if (aliases != null)
        {
            for (Object alias : aliases)
            {
                commands.put((String) alias, command);
            }
        }
        return command;
    }

    /** Runs a chat line "/name args..."; returns 1 when a command ran. */
    public int func_71556_a(ICommandSender sender, String line)
    {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        ICommand command = commands.get(words[0]);
        if (command == null || !command.func_71519_b(sender))
        {
            ChatComponentText unknown = new ChatComponentText("Unknown command. Try /help for a list of commands");
            unknown.func_150255_a(new ChatStyle().func_150238_a(EnumChatFormatting.RED));
            sender.func_145747_a(unknown);
            return 0;
        }
        command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        return 1;
    }

    /** The completions of a chat line: command names for the first word, else the command's own. */
    public List func_71558_b(ICommandSender sender, String line)
    {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        if (words.length == 1)
        {
            List names = new ArrayList();
            for (Map.Entry<String, ICommand> entry : commands.entrySet())
            {
                if (entry.getKey().toLowerCase().startsWith(words[0].toLowerCase()) && entry.getValue().func_71519_b(sender))
                {
                    names.add(entry.getKey());
                }
            }
            return names;
        }
        ICommand command = commands.get(words[0]);
        return command == null ? null : command.func_71516_a(sender, Arrays.copyOfRange(words, 1, words.length));
    }
}
