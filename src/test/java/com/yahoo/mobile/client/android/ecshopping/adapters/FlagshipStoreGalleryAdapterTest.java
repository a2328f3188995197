/*
 * Drives FlagshipStoreGalleryAdapter through a real RecyclerView: a subheading row sits above a
 * grid row whose nested list holds two stores. A click on the second store's cell must reach the
 * listener with that store, the grid cell's layout resource and its position.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlagshipStoreGalleryAdapterTest {

    @Test
    public void aGridStoreTapReportsTheStoreTheGridLayoutAndItsPosition() {
        // The environment and the themed context are in place before any row is inflated, so the
        // rows are built with the program's theme and image loaders.
        ShpTestEnvironment.setUp();
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Shopping_Light);
        ECBrandStore first = new ECBrandStore();
        first.title = "First";
        ECBrandStore second = new ECBrandStore();
        second.title = "Second";
        FlagshipStoreGalleryAdapter adapter = new FlagshipStoreGalleryAdapter(Arrays.asList(
                new FlagshipStoreGalleryAdapter.SubheadingItem("Brands"),
                new FlagshipStoreGalleryAdapter.GridItem(Arrays.asList(first, second))));
        // Slots 0, 1 and 2 keep the store, layout resource and position that the listener last
        // received.
        Object[] clicked = new Object[3];
        adapter.setOnItemClickListener((store, view, layoutRes, position) -> {
            clicked[0] = store;
            clicked[1] = layoutRes;
            clicked[2] = position;
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        layOut(list);

        assertEquals("Brands", ((TextView) list.getChildAt(0)).getText().toString());
        RecyclerView grid = list.getChildAt(1).findViewById(R.id.recycler_view);
        // The nested grid gets its own measure and layout pass at 1080 by 1920, so its cells are
        // attached children before getChildAt(1).
        layOut(grid);
        View secondCell = grid.getChildAt(1);
        assertEquals("Second", ((TextView) secondCell.findViewById(R.id.name)).getText().toString());
        secondCell.performClick();

        assertSame(second, clicked[0]);
        assertEquals(R.layout.shp_listitem_flagship_gallery_flagship_grid_item, clicked[1]);
        // 1 is the second store's index among the grid's two stores, which here is also the grid
        // row's index in the outer list.
        assertEquals(1, clicked[2]);
    }

    /**
     * An exact 1080 by 1920 pass, because a RecyclerView attaches no children until it has been
     * measured and laid out.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
