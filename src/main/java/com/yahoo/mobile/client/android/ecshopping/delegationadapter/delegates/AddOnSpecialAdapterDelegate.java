/*
 * Renders an add-on "special" product row with image, title, price, spec text and a
 * CheckedTextView that is restyled by its state. onCreateViewHolder inflates the layout and caches
 * five views; the generic onBindViewHolder casts to the concrete types, skips null items, and bind
 * copies the model fields. After setting the check state, bind either adds a tinted check icon,
 * padding and primary text color, or removes all three. Row and image are exposed as click
 * targets.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AddOnSpecialUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

public class AddOnSpecialAdapterDelegate implements AdapterDelegate {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel item) {
        // The casts assume only AddOnSpecialUiModel items reach this delegate; another type throws
        // ClassCastException.
        onBindViewHolder((AddOnSpecialViewHolder) holder, (AddOnSpecialUiModel) item);
    }

    public void onBindViewHolder(@NonNull AddOnSpecialViewHolder holder, AddOnSpecialUiModel item) {
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public AddOnSpecialViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AddOnSpecialViewHolder(parent);
    }

    public static class AddOnSpecialViewHolder extends BaseViewHolder {

        private final URLImageView image;
        private final TextView title;
        private final TextView price;
        private final TextView spec;
        private final CheckedTextView checkBox;

        public AddOnSpecialViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_addon_special_product, parent, false));
            image = itemView.findViewById(R.id.addon_image);
            title = itemView.findViewById(R.id.product_title);
            price = itemView.findViewById(R.id.product_price);
            spec = itemView.findViewById(R.id.product_spec);
            checkBox = itemView.findViewById(R.id.action_view);
        }

        public void bind(AddOnSpecialUiModel item) {
            if (item == null) {
                return;
            }

            image.loadURL(item.imgUrl);
            // Reset on every bind since holders are recycled between items.
            image.setClickable(item.isImgClickable);

            title.setText(item.title);
            price.setText(item.price);
            spec.setText(item.spec);
            // Set before the styling branch, which reads isChecked() back so icon and colors
            // always match the state just applied.
            checkBox.setChecked(item.checked);

            if (checkBox.isChecked()) {
                // mutate() gives this row its own drawable state, so tinting it does not recolor
                // the shared cached instance other users of shp_ic_check receive.
                final Drawable checkedDrawable =
                        ResourcesCompat.getDrawable(checkBox.getResources(), R.drawable.shp_ic_check, null)
                                .mutate();
                DrawableCompat.setTint(checkedDrawable,
                        ContextCompat.getColor(checkBox.getContext(), R.color.shp_primary));
                // Puts the icon at the start with its intrinsic size, and spaces it from the text
                // by the key-line dimension.
                checkBox.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                checkBox.setCompoundDrawablePadding(
                        checkBox.getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_4dp));
                checkBox.setTextColor(ContextCompat.getColor(checkBox.getContext(), R.color.shp_primary));
            } else {
                // This branch must undo each change of the checked branch (icon, padding, text
                // color), because a recycled holder may still carry checked styling from an
                // earlier item.
                checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                checkBox.setCompoundDrawablePadding(0);
                checkBox.setTextColor(ContextCompat.getColor(checkBox.getContext(), R.color.shp_fuji_white));
            }
        }


        /**
         * The image is returned alongside the row so it can act as its own target when bind made
         * it clickable.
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
