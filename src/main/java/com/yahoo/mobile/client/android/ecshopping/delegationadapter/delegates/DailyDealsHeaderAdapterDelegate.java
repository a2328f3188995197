/*
 * Creates a category header row that the constructor styles once from festival theme values: it
 * colors the title and shows or hides a background image. No model data is applied to it. The
 * browse-all text is the one view reported as clickable.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.FestivalUtils;

public class DailyDealsHeaderAdapterDelegate implements AdapterDelegate {

    @Override
    public DailyDealsHeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        return new DailyDealsHeaderViewHolder(parent);
    }

    public static class DailyDealsHeaderViewHolder extends BaseViewHolder {
        /**
         * Initializers run after super assigns itemView, so this lookup is valid before applyTheme
         * runs.
         */
        TextView mHeaderViewAll = itemView.findViewById(R.id.header_browse_all);

        DailyDealsHeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_category_header, parent, false));
            // Styling happens once per holder, so a recycled header keeps the theme values read
            // when it was created.
            applyTheme();
        }

        void applyTheme() {
            // title color
            TextView mHeaderTitle = itemView.findViewById(R.id.title);
            mHeaderTitle.setTextColor(FestivalUtils.getStickHeaderTextColor(itemView.getContext()));

            // title image background
            URLImageView titleImageBg = itemView.findViewById(R.id.title_background);
            String bgUrl = FestivalUtils.getStickHeaderBgUrl(itemView.getContext());
            // A null or empty URL hides the background with GONE so it takes no space. Otherwise
            // the image is loaded and then made visible.
            if(!TextUtils.isEmpty(bgUrl)) {
                titleImageBg.loadURL(bgUrl);
                titleImageBg.setVisibility(View.VISIBLE);
            } else {
                titleImageBg.setVisibility(View.GONE);
            }
        }


        @Override
        protected View[] getClickableViews() {
            return new View[]{mHeaderViewAll};
        }
    }
}
