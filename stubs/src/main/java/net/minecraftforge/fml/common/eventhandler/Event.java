// Stand-in for Forge 1.8.9's Event (stubs/: the real game can't be had here).
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new IllegalArgumentException("Attempted to cancel an uncancelable event: " + getClass().getName());
        canceled = cancel;
    }
}
