// Stand-in for Minecraft 1.8.9's ICommandSender (stubs/: the real game can't be had here).
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {
    void func_145747_a(IChatComponent message);
}
