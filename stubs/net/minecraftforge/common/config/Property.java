package net.minecraftforge.common.config;

/** Stand-in for Forge's config property (the host), not part of the mod: one typed key's value. */
public class Property
{
    final char type;
    String value;
    String comment;

    Property(char type, String value)
    {
        this.type = type;
        this.value = value;
    }

    /** The value as a double, or the default when it does not read as one. */
    public double getDouble(double defaultValue)
    {
        try
        {
            return Double.parseDouble(value);
        }
        catch (NumberFormatException exception)
        {
            return defaultValue;
        }
    }
}
