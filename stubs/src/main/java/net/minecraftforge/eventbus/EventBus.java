// Stand-in for Forge's event bus: it registers a subscriber class's static @SubscribeEvent methods
// and posts an event to those whose parameter takes it.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final Map<Class<?>, List<Method>> listeners = new LinkedHashMap<>();

    /** A class already registered is not registered again. */
    public void register(Class<?> subscriber) {
        // Methods with other than one parameter are skipped here, where Forge rejects them, and
        // priority is ignored, so listeners run in registration order.
        listeners.computeIfAbsent(subscriber, type -> Arrays.stream(type.getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(SubscribeEvent.class)
                        && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == 1)
                .toList());
    }

    public void post(Object event) {
        for (var methods : listeners.values()) {
            for (var method : methods) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Listener " + method + " failed", e);
                    }
                }
            }
        }
    }
}
