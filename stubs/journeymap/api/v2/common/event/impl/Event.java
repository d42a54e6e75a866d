// Stand-in for a JourneyMap event: keeps its subscribers per mod and lets the host publish to them.
package journeymap.api.v2.common.event.impl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class Event<E> {
    private final Map<String, List<Consumer<E>>> subscribers = new ConcurrentHashMap<>();

    public void subscribe(final String modId, final Consumer<E> listener) {
        this.subscribers.computeIfAbsent(modId, ignored -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Host side: every subscriber of every mod gets the event. */
    public void publish(final E event) {
        this.subscribers.values().forEach(listeners -> listeners.forEach(listener -> listener.accept(event)));
    }
}
