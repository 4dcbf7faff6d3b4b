// Stand-in for Forge 47's EventBus (only what gabeupsp uses).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, EventPriority priority, boolean receiveCanceled, long order, Consumer<Event> call) {
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Class<?>, List<Listener>> cache = new HashMap<>();
    private long nextOrder;

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean isStatic = target instanceof Class<?>;
        Class<?> type = isStatic ? (Class<?>) target : target.getClass();
        List<Method> found = new ArrayList<>();
        for (Method m : type.getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == isStatic) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing(Method::getName).thenComparing(Method::toString));
        for (Method m : found) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException(name + ": " + m + " must take exactly one Event argument");
            }
            m.setAccessible(true);
            Object instance = isStatic ? null : target;
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            add(params[0], sub.priority(), sub.receiveCanceled(), event -> invoke(m, instance, event));
        }
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, priority, receiveCanceled, event -> consumer.accept((T) event));
    }

    private synchronized void add(Class<?> eventType, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        listeners.add(new Listener(eventType, priority, receiveCanceled, nextOrder++, call));
        cache.clear();
    }

    /**
     * Sorting by priority falls back to registration order alone, since EventPriority here has
     * only NORMAL; Forge runs HIGHEST through LOWEST in that order.
     */
    private synchronized List<Listener> listenersFor(Class<?> eventClass) {
        return cache.computeIfAbsent(eventClass, c -> listeners.stream()
                .filter(l -> l.eventType().isAssignableFrom(c))
                .sorted(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order))
                .toList());
    }

    /**
     * A listener's exception propagates straight out of post here; Forge first passes it to the
     * bus's exception handler, then rethrows.
     */
    @Override
    public boolean post(Event event) {
        for (Listener l : listenersFor(event.getClass())) {
            if (!event.isCanceled() || l.receiveCanceled()) {
                l.call().accept(event);
            }
        }
        return event.isCanceled();
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
