// Stand-in for Forge 1.8.9's FMLCommonHandler (stubs/: the real game can't be had here).
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private final EventBus bus = new EventBus();

    public static FMLCommonHandler instance() { return INSTANCE; }

    public EventBus bus() { return bus; }
}
