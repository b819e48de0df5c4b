// Stand-in for Fabric API's Event: listeners kept in registration order behind one invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

public class Event<T> {
    private final Function<T[], T> factory;
    private T[] handlers;
    protected volatile T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<? super T> type, Function<T[], T> factory) {
        this.factory = factory;
        this.handlers = (T[]) Array.newInstance(type, 0);
        this.invoker = factory.apply(handlers);
    }

    public final T invoker() {
        return invoker;
    }

    /**
     * Fabric API rejects a null listener and supports phases; this register accepts null and has
     * no phases.
     */
    public void register(T listener) {
        handlers = Arrays.copyOf(handlers, handlers.length + 1);
        handlers[handlers.length - 1] = listener;
        invoker = factory.apply(handlers);
    }
}
