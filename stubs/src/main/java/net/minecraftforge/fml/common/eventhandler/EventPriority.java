// Stand-in for Forge 1.8.9's EventPriority (stubs/: the real game can't be had here).
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
