package com.dratemex.mobile.client.android.player.ui.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that holds its elements weakly, so that holding them here keeps none of them alive. It
 * may be changed while it is iterated; elements that have been collected are left out and dropped.
 */
public class WeakCopyOnWriteList<T> {
    private final CopyOnWriteArrayList<WeakReference<T>> references = new CopyOnWriteArrayList<>();

    /**
     * Adds {@code element} unless it is already in the list.
     */
    public void addStrong(T element) {
        if (!contains(element)) {
            references.add(new WeakReference<>(element));
        }
    }

    public void removeStrong(T element) {
        for (WeakReference<T> reference : references) {
            T held = reference.get();
            if (held == null || held == element) {
                references.remove(reference);
            }
        }
    }

    /**
     * The elements still alive, in the order they were added, to iterate over.
     */
    public Iterable<T> iteratorStrong() {
        List<T> alive = new ArrayList<>();
        for (WeakReference<T> reference : references) {
            T held = reference.get();
            if (held == null) {
                references.remove(reference);
            } else {
                alive.add(held);
            }
        }
        return alive;
    }

    public int size() {
        int size = 0;
        for (T ignored : iteratorStrong()) {
            size++;
        }
        return size;
    }

    private boolean contains(T element) {
        for (WeakReference<T> reference : references) {
            if (reference.get() == element) {
                return true;
            }
        }
        return false;
    }
}
