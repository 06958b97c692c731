// Stand-in for Minecraft 1.8.9's GameSettings (stubs/: the real game can't be had here).
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's key bindings, with their default LWJGL key codes. */
public class GameSettings {
    /**
     * Only eight bindings; vanilla has many more, held in a KeyBinding array.
     */
    public KeyBinding field_74351_w = new KeyBinding("key.forward", 17, "key.categories.movement");
    public KeyBinding field_74368_y = new KeyBinding("key.back", 31, "key.categories.movement");
    public KeyBinding field_74370_x = new KeyBinding("key.left", 30, "key.categories.movement");
    public KeyBinding field_74366_z = new KeyBinding("key.right", 32, "key.categories.movement");
    public KeyBinding field_74314_A = new KeyBinding("key.jump", 57, "key.categories.movement");
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", 42, "key.categories.movement");
    public KeyBinding field_151444_V = new KeyBinding("key.sprint", 29, "key.categories.movement");
    public KeyBinding field_74321_H = new KeyBinding("key.playerlist", 15, "key.categories.multiplayer");

    /** The controls list; ClientRegistry.registerKeyBinding adds to it. */
    public final List<KeyBinding> keyBindings = new ArrayList<>(Arrays.asList(
            field_74351_w, field_74368_y, field_74370_x, field_74366_z,
            field_74314_A, field_74311_E, field_151444_V, field_74321_H));
}
