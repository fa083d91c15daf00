package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;

/** Stand-in for Minecraft's player (the host), not part of the mod. */
public abstract class EntityPlayer extends Entity implements ICommandSender
{
    private final GameProfile profile;

    public EntityPlayer(GameProfile profile)
    {
        this.profile = profile;
    }

    /** The profile. */
    public GameProfile func_146103_bH()
    {
        return profile;
    }

    /** The name. */
    public String func_70005_c_()
    {
        return profile.getName();
    }
}
