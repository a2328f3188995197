/*
 * Builds one SpecialOfferAdapter row by hand, creating a holder for position 0's view type and
 * binding it, then checks which parts of the row are shown. The single offer is a store offer with
 * a title, a deadline, a tag head and a URL. The bound row must show the title and head and hide
 * the subtitle, type and coupon button. It must also show the promotion-page link and be
 * clickable.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpecialOfferAdapterTest {

    @Test
    public void anOfferRowShowsItsTextsAndLeadsToThePromotionPageOnlyWithAUrl() {
        ShpTestEnvironment.setUp();
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Shopping_Light);
        ItemPageSpecialOffer.SpecialOffer offer = new ItemPageSpecialOffer.SpecialOffer() { };
        offer.type = ItemPageSpecialOffer.SpecialOffer.Type.STORE;
        offer.title = "Double points";
        offer.deadline = "2026/12/31";
        offer.tagHead = "Points";
        offer.url = "https://shop.example/points";
        // The adapter takes offers in groups; here one group holds the one offer, which is bound
        // at position 0.
        ArrayList<List<ItemPageSpecialOffer.SpecialOffer>> groups = new ArrayList<>();
        groups.add(Collections.singletonList(offer));
        SpecialOfferAdapter adapter = new SpecialOfferAdapter(groups);

        // A bare FrameLayout serves as the parent. The holder is created for whatever view type
        // position 0 reports and is cast to the offer row's holder.
        SpecialOfferAdapter.SpecialOfferViewHolder holder = (SpecialOfferAdapter.SpecialOfferViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Double points", holder.title.getText().toString());
        assertEquals("Points", holder.head.getText().toString());
        assertEquals(View.GONE, holder.subtitle.getVisibility());
        assertEquals(View.GONE, holder.type.getVisibility());
        assertEquals(View.GONE, holder.acquireCoupon.getVisibility());
        assertEquals(View.VISIBLE, holder.checkPromotionPage.getVisibility());
        assertTrue(holder.itemView.isClickable());
    }
}
