package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

/** Stand-in for Minecraft's local player (the host), not part of the mod: its chat is stdout. */
public class EntityClientPlayerMP extends EntityPlayer
{
    public EntityClientPlayerMP(GameProfile profile)
    {
        super(profile);
    }

    /** Prints the chat line on its own line, after its colour's name when it has one. */
    public void func_145747_a(IChatComponent component)
    {
        EnumChatFormatting color = component.func_150256_b().func_150215_a();
        System.out.println((color == null ? "" : "[" + color.name() + "] ") + component.func_150260_c());
    }
}
