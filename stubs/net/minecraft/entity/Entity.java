package net.minecraft.entity;

/** Stand-in for Minecraft's entity (the host), not part of the mod: its place and yaw. */
public abstract class Entity
{
    /** x. */
    public double field_70165_t;
    /** z. */
    public double field_70161_v;
    /** yaw. */
    public float field_70177_z;
}
