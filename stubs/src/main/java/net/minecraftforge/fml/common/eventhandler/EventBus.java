// Stand-in for Forge 1.8.9's EventBus (stubs/: the real game can't be had here).
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Calls the @SubscribeEvent methods of registered objects whose parameter accepts the event, by priority. */
public class EventBus {
    private static final class Handler {
        final Object target;
        final Method method;
        final SubscribeEvent info;

        Handler(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.info = method.getAnnotation(SubscribeEvent.class);
        }
    }

    private final List<Handler> handlers = new ArrayList<>();

    /** Registers the object's public @SubscribeEvent methods that take one Event; a second register of it does nothing. */
    public void register(Object target) {
        for (Handler h : handlers) if (h.target == target) return;
        for (Method m : target.getClass().getMethods()) {
            // Methods that fail this are skipped silently; Forge throws IllegalArgumentException
            // for them.
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterTypes().length != 1
                    || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(target, m));
        }
        // Stable sort: handlers of one priority keep their registration order.
        handlers.sort((a, b) -> a.info.priority().compareTo(b.info.priority()));
    }

    /** Returns whether the event ended up canceled. */
    public boolean post(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCanceled() && !h.info.receiveCanceled()) continue;
            try {
                h.method.invoke(h.target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
        }
        return event.isCanceled();
    }
}
