/*
 * Gives the items of a RecyclerView that uses a GridLayoutManager spacing chosen by the runtime
 * class of the adapter item at each position. The constructor reads pixel sizes from dimension
 * resources and binds each listed model class to one spacing object. getItemOffsets looks up the
 * item's class and, when it finds an entry, runs that object's chain with the parent and position.
 * One spacing object is shared by every item of its class, so it is set up once and reused on
 * every call.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AnnouncementUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandsPromoUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardBrandsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DailyDealsHeaderUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsFlagshipUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FrontPagePromoUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TargetingUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TopicChannelUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.VipPromotionUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeDividerUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikePromotionItemUiModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Item Decoration for discovery stream view.
 */
public class DiscoveryStreamItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Keyed by the exact class returned by getClass(), so a subclass of a listed model finds no
     * entry and gets no spacing.
     */
    private Map<Class, CompositeDecoSpace> constrainSpacingMap;

    public DiscoveryStreamItemDecoration(Context context) {
        final Resources resource = context.getResources();
        // getDimensionPixelOffset truncates the dimension to whole pixels, which is why every
        // spacing here is an int.
        final int rowSpacing = resource.getDimensionPixelOffset(R.dimen.shp_ds_item_spacing);
        final int horizontalSpacing = resource.getDimensionPixelOffset(R.dimen.shp_common_margin_s);
        // The horizontal, middle and bottom sizes all read the same resource, so they are equal
        // unless one of these lines is changed.
        final int middleSpacing = resource.getDimensionPixelOffset(R.dimen.shp_common_margin_s);
        final int bottomSpacing = resource.getDimensionPixelOffset(R.dimen.shp_common_margin_s);
        constrainSpacingMap = new HashMap<>();
        // Section-style models only get a top size; no side, middle or bottom value is set for
        // them.
        constrainSpacingMap.put(AnnouncementUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(TargetingUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(FlashSaleNowUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(FrontPagePromoUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(VipPromotionUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(DsSalesChartsUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(BrandsPromoUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(CreditCardAdsUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(CoBrandedCardBrandsUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(TopicChannelUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(DailyDealsHeaderUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(DsFlagshipUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        constrainSpacingMap.put(YouMayLikeDividerUiModel.class, new CompositeDecoSpace().top(rowSpacing));
        // Grid product items also get side, middle and bottom sizes; the promotion variant below
        // sets no middle value.
        constrainSpacingMap.put(YouMayLikeItemUiModel.class, new CompositeDecoSpace()
            .left(horizontalSpacing).middle(middleSpacing).right(horizontalSpacing).bottom(bottomSpacing));
        constrainSpacingMap.put(YouMayLikePromotionItemUiModel.class, new CompositeDecoSpace()
            .left(horizontalSpacing).right(horizontalSpacing).bottom(bottomSpacing));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only grid layouts are decorated; with any other layout manager the method returns and
        // leaves outRect as it was passed in.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        // The adapter must be a DelegationAdapter, or the cast throws ClassCastException.
        // Positions whose model is null get no offsets.
        if (((DelegationAdapter)parent.getAdapter()).getItem(itemPosition) == null) {
            return;
        }
        Class itemClass = ((DelegationAdapter)parent.getAdapter()).getItem(itemPosition).getClass();
        // Models not listed in the constructor keep outRect unchanged.
        if (!constrainSpacingMap.containsKey(itemClass)) {
            return;
        }
        CompositeDecoSpace targetSpace = constrainSpacingMap.get(itemClass);
        // The order of the chain matters: locate takes the parent and this position first, then
        // adjustBounds writes into outRect, then adjustPaddings acts on the child view.
        targetSpace.locate(parent, itemPosition).adjustBounds(outRect).adjustPaddings(view);
    }

}
