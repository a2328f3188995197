package com.yahoo.mobile.client.android.ecshopping.ui;

import androidx.collection.ArraySet;

import com.yahoo.mobile.client.android.ecshopping.ui.IScrollable.OnScrollListener;

/**
 * This class acts like a dispatcher that can dispatch {@link OnScrollListener} events to multiple callbacks
 */
public class OnScrollEventDispatchListener implements OnScrollListener {
    /**
     * A set, so adding the same listener twice has no effect and a single removeListener detaches
     * it. Dispatch follows the set's iteration order, which is not necessarily the order listeners
     * were added.
     */
    private ArraySet<OnScrollListener> listenerSet = new ArraySet<>();

    /**
     * Adds a listener to the callback list
     * @param listener The listener to be added
     */
    public void addListener(OnScrollListener listener) {
        listenerSet.add(listener);
    }

    @Override
    public void onOverScrolled(boolean isOverscrolled) {
        if (listenerSet.size() == 0) {
            return;
        }

        for (OnScrollListener listener : listenerSet) {
            listener.onOverScrolled(isOverscrolled);
        }
    }

    @Override
    public void onScroll(IScrollable scrollView, int x, int y) {
        if (listenerSet.size() == 0) {
            return;
        }

        for (OnScrollListener listener : listenerSet) {
            listener.onScroll(scrollView, x, y);
        }
    }

    @Override
    public void onScrollBegin(IScrollable scrollView, int x, int y) {
        if (listenerSet.size() == 0) {
            return;
        }

        for (OnScrollListener listener : listenerSet) {
            listener.onScrollBegin(scrollView, x, y);
        }
    }

    @Override
    public void onScrollEnableChanged(IScrollable iScrollable, boolean enable) {
        if (listenerSet.size() == 0) {
            return;
        }

        for (OnScrollListener listener : listenerSet) {
            listener.onScrollEnableChanged(iScrollable, enable);
        }
    }

    @Override
    public void onScrollEnd(IScrollable scrollView, int x, int y, float velocity) {
        if (listenerSet.size() == 0) {
            return;
        }

        for (OnScrollListener listener : listenerSet) {
            listener.onScrollEnd(scrollView, x, y, velocity);
        }

    }

    /**
     * Removes a listener from the callback list
     * @param listener The listener to be removed
     */
    public void removeListener(OnScrollListener listener) {
        listenerSet.remove(listener);
    }
}
