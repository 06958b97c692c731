// Stand-in for Minecraft 1.8.9's TextureManager (stubs/: the real game can't be had here).
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** No textures here: binding does nothing and every blit is drawn as a grey square. */
public class TextureManager {
    public void func_110577_a(ResourceLocation location) { }
}
