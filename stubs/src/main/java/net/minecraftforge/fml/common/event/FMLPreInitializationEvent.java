// Stand-in for Forge 1.8.9's FMLPreInitializationEvent (stubs/: the real game can't be had here).
package net.minecraftforge.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {
    private final File configFile;

    public FMLPreInitializationEvent(File configFile) { this.configFile = configFile; }

    public File getSuggestedConfigurationFile() { return configFile; }
}
