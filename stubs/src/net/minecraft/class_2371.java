// Stand-in for Minecraft 1.20.1's DefaultedList (intermediary class_2371): a list whose cleared slots hold a default.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initial;

    protected class_2371(List<E> delegate, E initial) {
        this.delegate = delegate;
        this.initial = initial;
    }

    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Object[] a = new Object[size];
        Arrays.fill(a, defaultValue);
        return new class_2371<>(Arrays.asList((E[]) a), defaultValue);
    }

    @Override
    public E get(int i) { return delegate.get(i); }

    /**
     * There is no null check here, while the game's list rejects a null element.
     */
    @Override
    public E set(int i, E e) { return delegate.set(i, e); }

    @Override
    public int size() { return delegate.size(); }

    @Override
    public void clear() { Collections.fill(delegate, initial); }
}
