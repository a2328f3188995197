/*
 * Checks that CheckInPointsAdapter announces every row it adds, whether the recommended products
 * arrive before or after the check-in points. An observer registered on the empty adapter rebuilds
 * the item count from the notifications alone. After each setter, that rebuilt count must equal
 * getItemCount.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.models.sas.CheckInPoints;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckInPointsAdapterTest {

    /** Counts the items that the adapter's notifications announce, as a RecyclerView would. */
    private static final class Announced extends RecyclerView.AdapterDataObserver {
        final RecyclerView.Adapter<?> adapter;
        /**
         * Starts at zero, matching the empty adapter. Only a full change or an insertion moves it,
         * so a removal or range-change notification would leave it behind the real count.
         */
        int count;

        Announced(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onChanged() {
            count = adapter.getItemCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            count += itemCount;
        }
    }

    @Test
    public void recommendedProductsThatComeFirstAppearWithTheCheckInPoints() {
        CheckInPointsAdapter adapter = new CheckInPointsAdapter();
        Announced announced = new Announced(adapter);
        List<MNCProduct> products = new ArrayList<>();
        products.add(MNCProduct.Companion.buildProduct(builder -> {
            builder.setId("100101");
            builder.setTitle("Pixel phone 128GB");
            return kotlin.Unit.INSTANCE;
        }));

        adapter.setRecommendProducts(products);
        // One product is given to the empty adapter, and the announced count must already match
        // before any check-in points exist.
        assertEquals(adapter.getItemCount(), announced.count);

        adapter.setCheckInPoints(new CheckInPoints(0L, 0L, "open", null, null, null, null, "Check in seven days", 8,
                null, null, null, null, null, null, new ArrayList<>()));
        assertEquals(adapter.getItemCount(), announced.count);
    }
}
