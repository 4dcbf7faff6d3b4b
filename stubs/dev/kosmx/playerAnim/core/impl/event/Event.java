// Stand-in for PlayerAnimator's Event (only what gabeupsp uses).
package dev.kosmx.playerAnim.core.impl.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    public Event(Class<T> type, Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public T invoker() {
        return invokerFactory.apply(List.copyOf(listeners));
    }

    public void register(T listener) {
        listeners.add(listener);
    }
}
