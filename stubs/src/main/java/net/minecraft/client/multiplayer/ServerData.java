// Stand-in for Minecraft 1.8.9's ServerData (stubs/: the real game can't be had here).
package net.minecraft.client.multiplayer;

public class ServerData {
    public String serverName;
    public String field_78845_b;

    public ServerData(String name, String ip) {
        serverName = name;
        field_78845_b = ip;
    }
}
