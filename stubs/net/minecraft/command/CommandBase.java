package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's command base class (the host), not part of the mod. */
public abstract class CommandBase implements ICommand
{
    /** The permission level. */
    public int func_82362_a()
    {
        return 4;
    }

    public List func_71514_a()
    {
        return null;
    }

    /** The options that start with the last argument, ignoring case. */
    public static List func_71530_a(String[] args, String... options)
    {
        String last = args[args.length - 1].toLowerCase();
        List matches = new ArrayList();
        for (String option : options)
        {
            if (option.toLowerCase().startsWith(last))
            {
                matches.add(option);
            }
        }
        return matches;
    }
}
