/*
 * Displays a single channel-entry image on the account page. The holder gives the row a white
 * background and fixes the image height at one fifth of the screen width. bind loads the image
 * URL, or hides the image when the model has none. The image is the only view reported as
 * clickable.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TargetingUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class MyAccountTargetingAdapterDelegate implements AdapterDelegate {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 UIModel uiModel) {
        // The holder and model are cast to their concrete types, so an item of another type throws
        // ClassCastException.
        onBindViewHolder((MyAccountTargetingAdapterDelegate.TargetingViewHolder)holder,
                (TargetingUiModel) uiModel);
    }

    public void onBindViewHolder(@NonNull TargetingViewHolder holder, TargetingUiModel uiModel) {
        // Null models are filtered here, and bind checks again.
        if (uiModel != null) {
            holder.bind(uiModel);
        }
    }

    @Override
    public TargetingViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TargetingViewHolder(parent);
    }

    /**
     * ViewHolder for the targeting entry in the my account page.
     */
    public static class TargetingViewHolder extends BaseViewHolder {
        final URLImageView mChannelEntryBackground;

        public TargetingViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shp_listitem_myaccount_targeting, parent, false));

            itemView.setBackgroundColor(Color.WHITE);

            mChannelEntryBackground = itemView.findViewById(R.id.bg_channel_entry);

            // set height to a fifth of the screen width
            ViewGroup.LayoutParams params = mChannelEntryBackground.getLayoutParams();
            // For example, a 1080 px wide screen gives a height of 216 px.
            params.height = ViewUtils.getScreenWidth() / 5;
            mChannelEntryBackground.setLayoutParams(params);

        }

        /**
         * binding the targeting model to the views
         */
        public void bind(TargetingUiModel uiModel) {
            if (uiModel == null) {
                return;
            }
            // TextUtils.isEmpty treats both null and "" as empty, and in either case the image is
            // hidden rather than left showing a previous item's picture.
            if (!TextUtils.isEmpty(uiModel.imageUrl)) {
                mChannelEntryBackground.loadURL(uiModel.imageUrl);
                mChannelEntryBackground.setVisibility(View.VISIBLE);
            } else {
                mChannelEntryBackground.setVisibility(View.GONE);
            }
        }

        @Override
        protected View[] getClickableViews() {
            // A new single-element array is built on every call.
            return new View[] {mChannelEntryBackground};
        }
    }
}
