/*
 * Scrolls a RecyclerView back to its first item when run. It holds both the view and its owning
 * fragment only through weak references, so a pending runnable keeps neither alive. The scroll
 * happens only if the fragment still exists and reports itself valid, and the view has not been
 * collected.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;

import java.lang.ref.WeakReference;

/**
 * Helper Runnable for RecyclerView, scroll to top while the fragment is still valid
 */
public class ScrollToTopRunnable implements Runnable {

    private final WeakReference<RecyclerView> mRecyclerViewRef;

    private final WeakReference<ECFragment> mFragmentRef;

    public ScrollToTopRunnable(final ECFragment fragment, final RecyclerView recyclerView) {
        mFragmentRef = new WeakReference<>(fragment);
        mRecyclerViewRef = new WeakReference<>(recyclerView);
    }

    @Override
    public void run() {
        ECFragment fragment = mFragmentRef.get();
        if (fragment != null && fragment.isFragmentValid()) {
            RecyclerView recyclerView = mRecyclerViewRef.get();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }
}
