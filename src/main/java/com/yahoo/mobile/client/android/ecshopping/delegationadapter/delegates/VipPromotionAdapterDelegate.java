/*
 * Shows up to two VIP promotions, each as an icon and a title, plus a "more" frame whose first
 * child appears only when a more-link is set. The holder keeps the icon and title views in
 * parallel lists indexed by slot. bind walks those slots against the item's promotion list and
 * hides any slot that has no promotion. The titles and the more frame are what the holder reports
 * as clickable.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.VipPromotionUiModel;

import java.util.ArrayList;

/**
 * Adapter Delegate for VipPromotionUiModel
 */
public class VipPromotionAdapterDelegate implements AdapterDelegate<VipPromotionUiModel, VipPromotionAdapterDelegate.VipPromotionViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull VipPromotionViewHolder holder, VipPromotionUiModel item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public VipPromotionViewHolder onCreateViewHolder(ViewGroup parent) {
        return new VipPromotionViewHolder(parent);
    }

    public static class VipPromotionViewHolder extends BaseViewHolder {

        /**
         * Parallel slot lists: index i in icons and titles belongs to the same promotion, and
         * their size of two sets how many promotions can show.
         */
        private ArrayList<URLImageView> icons;
        private ArrayList<TextView> titles;
        private FrameLayout more;

        public VipPromotionViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_vip_promotion, parent, false));

            icons = new ArrayList<>();
            icons.add(itemView.findViewById(R.id.icon1));
            icons.add(itemView.findViewById(R.id.icon2));

            titles = new ArrayList<>();
            titles.add(itemView.findViewById(R.id.title1));
            titles.add(itemView.findViewById(R.id.title2));

            more = itemView.findViewById(R.id.more);
        }

        public void bind(VipPromotionUiModel item) {
            // Loops over the slots, not the promotions, so promotions past the second are ignored;
            // with one promotion, slot 0 is filled and slot 1 throws IndexOutOfBoundsException,
            // which hides that slot.
            for (int i = 0; i < icons.size(); i++) {
                try {
                    VipPromotionUiModel.Promotion promotion = item.promotions.get(i);

                    icons.get(i).loadURL(promotion.icon);
                    // Visibility is set back to VISIBLE because a recycled holder may have had
                    // this slot hidden.
                    icons.get(i).setVisibility(View.VISIBLE);

                    titles.get(i).setText(promotion.title);
                    titles.get(i).setVisibility(View.VISIBLE);

                } catch (IndexOutOfBoundsException e) {
                    icons.get(i).setVisibility(View.GONE);
                    titles.get(i).setVisibility(View.GONE);
                }
            }
            // Only the frame's first child is toggled; the frame itself stays visible and is still
            // returned as clickable.
            more.getChildAt(0).setVisibility(TextUtils.isEmpty(item.moreLink) ? View.GONE : View.VISIBLE);
        }

        @Override
        protected View[] getClickableViews() {
            // Copies the titles and appends more, giving title1, title2, more; the icons are not
            // included.
            ArrayList<View> viewArrayList = new ArrayList<View>(titles);
            viewArrayList.add(more);
            View[] array = new View[viewArrayList.size()];
            return viewArrayList.toArray(array);
        }
    }
}
