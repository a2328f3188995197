/*
 * Checks that EndlessAdapter appends a page loaded in the background only while its lifecycle
 * owner is alive. PageAdapter reports every load as successful with more to come, and it appends
 * one row per page. loadPage starts a refresh and waits for the load to run, can destroy the
 * owner, and then lets the main looper deliver the result.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EndlessAdapterTest {

    static class Rows extends ArrayDataAdapter<String> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // No view holders are made, since the test only counts items and never lays out a
            // list.
            return null;
        }
    }

    static class PageAdapter extends EndlessAdapter {
        /**
         * Counted down by cacheInBackground, so the test knows the load has run before it touches
         * the owner.
         */
        final CountDownLatch loaded = new CountDownLatch(1);
        final Rows rows;

        PageAdapter(LifecycleOwner owner, Rows rows) {
            super(owner, rows);
            this.rows = rows;
        }

        @Override
        protected void appendCachedData() {
            rows.addAll(Collections.singletonList("page"));
        }

        @Override
        protected boolean cacheInBackground() {
            loaded.countDown();
            return true;
        }

        @Override
        protected boolean hasMoreData() {
            return true;
        }
    }

    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private static PageAdapter loadPage(boolean destroyOwnerMidway) throws InterruptedException {
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        PageAdapter adapter = new PageAdapter(owner, new Rows());
        adapter.refreshData();
        assertTrue(adapter.loaded.await(5, TimeUnit.SECONDS));
        if (destroyOwnerMidway) {
            // The owner is destroyed after the load has run but before the main looper is idled.
            // The expected count of 0 shows that the page is then dropped.
            owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        }
        // Gives the load time to finish and post its result; idling the main looper then runs what
        // was posted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void aLoadedPageIsAppendedUnlessTheOwnerIsDestroyedFirst() throws InterruptedException {
        assertEquals(1, loadPage(false).getItemCountWithoutLoadingMore());
        assertEquals(0, loadPage(true).getItemCountWithoutLoadingMore());
    }
}
