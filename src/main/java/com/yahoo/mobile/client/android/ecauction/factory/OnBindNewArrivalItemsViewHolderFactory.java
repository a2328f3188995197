/*
 * Chooses the view-holder bind delegate for a new-arrivals block from the number of hits. Each
 * count from one through five maps to a delegate class sized for that count, and all of them get
 * the same click listener.
 */
package com.yahoo.mobile.client.android.ecauction.factory;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageNewArrivalsFromSellersDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.OnBindDoubleItemsViewHolderDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.OnBindQuadrupleItemsViewHolderDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.OnBindQuintupleItemsViewHolderDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.OnBindSingleItemViewHolderDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.OnBindTripleItemsViewHolderDelegate;
import com.yahoo.mobile.client.android.ecauction.models.ECHit;

import java.util.List;

public class OnBindNewArrivalItemsViewHolderFactory {
    public static LandingPageNewArrivalsFromSellersDelegate.OnBindViewHolderDelegate
    create(List<ECHit> hits,
           LandingPageNewArrivalsFromSellersDelegate.OnNewArrivalItemClickListener listener) {
        // Only the count of hits decides the result; the hits themselves are not passed to the
        // delegate.
        switch (ArrayUtils.getLengthSafe(hits)) {
            case 1:
                return new OnBindSingleItemViewHolderDelegate(listener);
            case 2:
                return new OnBindDoubleItemsViewHolderDelegate(listener);
            case 3:
                return new OnBindTripleItemsViewHolderDelegate(listener);
            case 4:
                return new OnBindQuadrupleItemsViewHolderDelegate(listener);
            case 5:
                return new OnBindQuintupleItemsViewHolderDelegate(listener);
            // Any other count, such as 0 or 6, returns null, so callers must check for a null
            // delegate.
            default:
                return null;
        }
    }
}
