// Stand-in for Minecraft 1.8.9's NetHandlerPlayClient (stubs/: the real game can't be had here).
package net.minecraft.client.network;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The connection's tab-list players, in the order they were added. */
public class NetHandlerPlayClient {
    /**
     * Keyed by name; vanilla keys by UUID.
     */
    private final Map<String, NetworkPlayerInfo> players = new LinkedHashMap<>();

    public Collection<NetworkPlayerInfo> func_175106_d() { return players.values(); }

    public NetworkPlayerInfo func_175104_a(String name) { return players.get(name); }

    /** Adds a tab-list player; a player with the same name is replaced in place. */
    public void addPlayerInfo(NetworkPlayerInfo info) { players.put(info.func_178845_a().getName(), info); }
}
