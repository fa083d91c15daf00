package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Forge's config file (the host), not part of the mod. The file has Forge's plain
 * layout: a "general {" ... "}" block of "# comment" lines and "B:name=true", "I:name=128" or
 * "D:name=2.0" keys.
 */
public class Configuration
{
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();
    private boolean changed;

    /**
     * Unlike Forge's, this constructor does not read the file, so load() must be called before any
     * getter.
     */
    public Configuration(File file)
    {
        this.file = file;
    }

    public void load()
    {
        if (!file.exists())
        {
            return;
        }
        String category = null;
        try
        {
            // This stub reads only single-line typed keys in flat categories, and any "}" ends the
            // category. Forge's parser also reads list values and quoted names.
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            {
                String line = raw.trim();
                int equals = line.indexOf('=');
                if (line.endsWith("{"))
                {
                    category = line.substring(0, line.length() - 1).trim();
                }
                else if (line.equals("}"))
                {
                    category = null;
                }
                else if (category != null && !line.startsWith("#") && line.indexOf(':') == 1 && equals > 2)
                {
                    category(category).put(line.substring(2, equals), new Property(line.charAt(0), line.substring(equals + 1)));
                }
            }
        }
        catch (IOException exception)
        {
            throw new UncheckedIOException(exception);
        }
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment)
    {
        String value = get(category, name, String.valueOf(defaultValue), comment, 'B').value;
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value) ? Boolean.parseBoolean(value) : defaultValue;
    }

    /** A value outside [minValue, maxValue] is clamped into it, an unreadable one becomes the default; either is fixed in the file. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment)
    {
        Property property = get(category, name, String.valueOf(defaultValue), comment, 'I');
        int value;
        try
        {
            value = Math.max(minValue, Math.min(maxValue, Integer.parseInt(property.value)));
        }
        catch (NumberFormatException exception)
        {
            value = defaultValue;
        }
        if (!String.valueOf(value).equals(property.value))
        {
            property.value = String.valueOf(value);
            changed = true;
        }
        return value;
    }

    public Property get(String category, String key, double defaultValue, String comment)
    {
        return get(category, key, String.valueOf(defaultValue), comment, 'D');
    }

    private Property get(String category, String key, String defaultValue, String comment, char type)
    {
        Property property = category(category).get(key);
        if (property == null)
        {
            property = new Property(type, defaultValue);
            category(category).put(key, property);
            changed = true;
        }
        property.comment = comment;
        return property;
    }

    private Map<String, Property> category(String name)
    {
        if (!categories.containsKey(name))
        {
            categories.put(name, new LinkedHashMap<String, Property>());
        }
        return categories.get(name);
    }

    public boolean hasChanged()
    {
        return changed;
    }

    public void save()
    {
        StringBuilder text = new StringBuilder("# Configuration file\n\n");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet())
        {
            text.append(category.getKey()).append(" {\n");
            for (Map.Entry<String, Property> entry : category.getValue().entrySet())
            {
                Property property = entry.getValue();
                if (property.comment != null)
                {
                    text.append("    # ").append(property.comment).append('\n');
                }
                text.append("    ").append(property.type).append(':').append(entry.getKey()).append('=').append(property.value).append("\n\n");
            }
            text.append("}\n\n");
        }
        try
        {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException exception)
        {
            throw new UncheckedIOException(exception);
        }
        changed = false;
    }
}
