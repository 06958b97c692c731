// Stand-in for Minecraft 1.8.9's Entity (stubs/: the real game can't be had here).
package net.minecraft.entity;

public class Entity {
    public int field_70173_aa;
}
