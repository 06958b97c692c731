// Stand-in for Minecraft 1.8.9's CommandBase (stubs/: the real game can't be had here).
package net.minecraft.command;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() { return 4; }
}
