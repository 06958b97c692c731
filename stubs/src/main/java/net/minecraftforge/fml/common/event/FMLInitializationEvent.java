// Stand-in for Forge 1.8.9's FMLInitializationEvent (stubs/: the real game can't be had here).
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent { }
