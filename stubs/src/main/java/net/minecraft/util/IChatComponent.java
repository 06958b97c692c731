// Stand-in for Minecraft 1.8.9's IChatComponent (stubs/: the real game can't be had here).
package net.minecraft.util;

public interface IChatComponent {
    String func_150254_d();
}
