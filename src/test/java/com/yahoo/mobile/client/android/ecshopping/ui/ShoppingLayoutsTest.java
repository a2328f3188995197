/*
 * Inflates shopping layouts and drawables under the shopping light theme and checks the structure
 * the code relies on. That covers parent layout types, which view holds a list, the control
 * panel's cell count, a title's compound drawable and layer ids inside layer lists. Every test
 * starts from ShpTestEnvironment.setUp and the themed context.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentMyaccountBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shopping pages' layouts give what their fragments and view holders read from them. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingLayoutsTest {

    private Context context;

    @Before
    public void setUp() {
        ShpTestEnvironment.setUp();
        // Wraps the app in the shopping theme so theme attributes referenced by the layouts
        // resolve as they do in the app.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Shopping_Light);
    }

    @Test
    public void accountPageHeaderSitsInItsCollapsingToolbarAndItsPanelHasACellPerEntry() {
        ShpFragmentMyaccountBinding binding = ShpFragmentMyaccountBinding.inflate(LayoutInflater.from(context));
        // The LayoutParams type shows that the header's direct parent is a
        // CollapsingToolbarLayout.
        assertTrue(binding.includeMyaccountTitleView.getRoot().getLayoutParams() instanceof CollapsingToolbarLayout.LayoutParams);
        assertEquals(binding.refreshLayout, binding.recyclerView.getParent());
        GridLayout panel = (GridLayout) LayoutInflater.from(context).inflate(R.layout.shp_listitem_myaccount_control_panel, null);
        // Rows times columns must equal 9, one cell for each panel entry.
        assertEquals(9, panel.getRowCount() * panel.getColumnCount());
    }

    @Test
    public void listsOfTheStreamAndCategoriesFillTheirPagesInsideTheirRefreshLayouts() {
        // Each row lists a layout, its list's id, and the id of the refresh layout expected to be
        // the list's direct parent.
        for (int[] layout : new int[][]{
                {R.layout.shp_fragment_discovery_stream_content, R.id.discovery_recycler_view, R.id.refresh_layout},
                {R.layout.shp_fragment_main_cluster, R.id.rv_cluster_grid, R.id.swipe_refresh_layout},
                {R.layout.shp_fragment_refreshable_recycler_view, R.id.recycler_view, R.id.refresh_layout}}) {
            View page = LayoutInflater.from(context).inflate(layout[0], null);
            View list = page.findViewById(layout[1]);
            assertEquals(page.findViewById(layout[2]), list.getParent());
            // The list must fill its page's height.
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, list.getLayoutParams().height);
        }
    }

    @Test
    public void flashSaleRowTitleAndSpecialOfferHeadsCarryTheDrawablesTheCodeTints() {
        View row = LayoutInflater.from(context).inflate(R.layout.shp_listitem_deals_flash_sale_now, null);
        // Index 0 of getCompoundDrawables is the start drawable, which must be present in the
        // layout.
        assertNotNull(((TextView) row.findViewById(R.id.title)).getCompoundDrawables()[0]);
        for (int head : new int[]{R.drawable.shp_special_offer_tag_fill_head_with_desc, R.drawable.shp_special_offer_tag_outline_head_with_desc}) {
            // The cast fails if the drawable is not a layer list. Both named layers must be
            // findable by id.
            LayerDrawable layers = (LayerDrawable) ContextCompat.getDrawable(context, head);
            assertNotNull(layers.findDrawableByLayerId(R.id.main));
            assertNotNull(layers.findDrawableByLayerId(R.id.sibling));
        }
    }
}
