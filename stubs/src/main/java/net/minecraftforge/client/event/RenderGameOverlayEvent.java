// Stand-in for Forge 1.8.9's RenderGameOverlayEvent (stubs/: the real game can't be had here).
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    /**
     * Forge's other element types, such as HOTBAR and CHAT, are absent here.
     */
    public enum ElementType { ALL, PLAYER_LIST }

    public final ElementType type;

    public RenderGameOverlayEvent(ElementType type) { this.type = type; }

    @Cancelable
    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ElementType type) {
            super(type);
        }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type) {
            super(type);
        }
    }
}
