/*
 * Renders one selectable add-on product row with image, title, price and check state in a
 * RecyclerView. onCreateViewHolder inflates the product layout and looks up its four views once;
 * the generic onBindViewHolder casts to the concrete holder and model, skips null items, and bind
 * copies the model fields onto those views. The row and its image are offered as separate click
 * targets, and the image's clickability follows each bound model.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AddOnPCDIYUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

public class AddOnPCDIYAdapterDelegate implements AdapterDelegate {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel item) {
        // Both casts rely on the adapter sending only AddOnPCDIYUiModel items to this delegate; a
        // mismatched type throws ClassCastException.
        onBindViewHolder((AddOnPCDIYViewHolder) holder, (AddOnPCDIYUiModel) item);
    }

    public void onBindViewHolder(@NonNull AddOnPCDIYViewHolder holder, AddOnPCDIYUiModel item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public AddOnPCDIYViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AddOnPCDIYViewHolder(parent);
    }

    public static class AddOnPCDIYViewHolder extends BaseViewHolder {

        private final SquareImageView image;
        private final TextView title;
        private final TextView price;
        private final CheckBox checkBox;


        public AddOnPCDIYViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_addon_pcdiy_product, parent, false));
            image = (SquareImageView) itemView.findViewById(R.id.addon_image);
            title = itemView.findViewById(R.id.addon_title);
            price = itemView.findViewById(R.id.addon_price);
            checkBox = itemView.findViewById(R.id.addon_indicator);
        }

        public void bind(AddOnPCDIYUiModel item) {
            if (item == null) {
                return;
            }

            image.loadURL(item.imgUrl);
            // Set on every bind because holders are reused, so a recycled row must not keep the
            // previous item's clickable state.
            image.setClickable(item.isImgClickable);

            title.setText(item.title);
            price.setText(item.price);
            // The checkbox only mirrors item.checked; nothing in this holder writes the box's
            // state back to the model, so a new state shows only after the item changes and is
            // bound again.
            checkBox.setChecked(item.checked);
        }

        /**
         * Returns the whole row and the image as two targets; whether the image takes taps also
         * depends on the flag set in bind.
         */
        @Override
        protected View[] getClickableViews() {
            return new View[] {
                    itemView,
                    image
            };
        }
    }
}
