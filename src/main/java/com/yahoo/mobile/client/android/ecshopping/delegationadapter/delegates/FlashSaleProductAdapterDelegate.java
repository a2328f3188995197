/*
 * Renders one flash-sale product row: image, a discount tag led by a tinted thunder icon, title,
 * prices, an optional sell-progress bar and an action button whose icon, background, text colour
 * and label come from the product. Clicks on the row and on the action button both go to the same
 * OnFlashSaleItemClickListener, passed by the delegate to every holder, as the holder's adapter
 * position at click time.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.listener.OnFlashSaleItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.RoundRectProgressBar;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class FlashSaleProductAdapterDelegate implements AdapterDelegate<FlashSaleProduct, FlashSaleProductAdapterDelegate.FlashSaleProductViewHolder> {

    /**
     * May be null; holders then ignore clicks.
     */
    private OnFlashSaleItemClickListener mOnFlashSaleItemClickListener;

    public FlashSaleProductAdapterDelegate(OnFlashSaleItemClickListener listener) {
        mOnFlashSaleItemClickListener = listener;
    }

    public FlashSaleProductViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FlashSaleProductViewHolder(parent, mOnFlashSaleItemClickListener);
    }

    public void onBindViewHolder(@NonNull FlashSaleProductViewHolder holder, FlashSaleProduct product) {
        if (product != null) {
            holder.bind(product);
        }
    }

    public static class FlashSaleProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * Extra touch margin in dp around the action button, converted to pixels when the holder
         * is built.
         */
        static final int ENLARGE_SIZE = 20;

        final TextView titleTextView;
        final URLImageView productImageView;
        final TextView discountTagTextView;
        final TextView currentPriceTextView;
        final TextView marketPriceTextView;
        final RoundRectProgressBar saleProgressBar;
        final TextView actionView;

        public FlashSaleProductViewHolder(ViewGroup parent, OnFlashSaleItemClickListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_flash_sale_product, parent, false));
            // Listeners are set once per holder and read the position when clicked, so a recycled
            // holder reports its current row without being rewired.
            itemView.setOnClickListener(v -> notifyItemClick(listener, v));
            productImageView = itemView.findViewById(R.id.product_image);
            discountTagTextView = itemView.findViewById(R.id.product_discount_tag);
            titleTextView = itemView.findViewById(R.id.product_title);
            currentPriceTextView = itemView.findViewById(R.id.product_current_price);
            marketPriceTextView = itemView.findViewById(R.id.product_market_price);
            saleProgressBar = itemView.findViewById(R.id.sale_progress_bar);
            actionView = itemView.findViewById(R.id.action_view);
            // The action button's touch area is widened by ENLARGE_SIZE dp, e.g. 20 dp becomes 40
            // px on a density-2 screen.
            ViewUtils.expandTouchArea(actionView, ViewUtils.dpToPx(parent.getContext(), ENLARGE_SIZE));
            actionView.setOnClickListener(v -> notifyActionClick(listener, v));
        }

        private void notifyItemClick(OnFlashSaleItemClickListener listener, View v) {
            if (listener != null) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before layout, and that value is passed on unchanged.
                listener.onFlashSaleItemClick(getAdapterPosition());
            }
        }

        private void notifyActionClick(OnFlashSaleItemClickListener listener, View v) {
            if (listener != null) {
                listener.onFlashSaleItemActionClick(getAdapterPosition());
            }
        }

        private CharSequence createDiscountTextWithIcon(Context context, String discount) {
            // The first leading space is replaced by the thunder icon
            String raw = "  ";
            // For discount "30% off" the builder holds "  30% off": index 0 becomes the icon and
            // index 1 stays as the gap before the text.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(raw).append(discount);
            Drawable drawable = ResourcesCompat.getDrawable(ResourceUtils.getResources(), R.drawable.shp_ic_flash_sale_thunder, null);
            // If the drawable cannot be loaded, the text keeps two plain leading spaces.
            if (drawable != null) {
                int tint = StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpTextFourth);
                drawable.setTint(tint);
                // An ImageSpan needs bounds to size the icon; the drawable's intrinsic size is
                // used, and the tint comes from the theme of the given context.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableStringBuilder.setSpan(imageSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableStringBuilder;
        }

        public void bind(FlashSaleProduct product) {
            // The delegate already filters null; this check covers direct callers.
            if (product == null) {
                return;
            }
            productImageView.loadURL(product.imageUrl);
            discountTagTextView.setText(createDiscountTextWithIcon(discountTagTextView.getContext(), product.discountInfo));
            titleTextView.setText(product.title);
            currentPriceTextView.setText(product.getFlashSalePrice());
            marketPriceTextView.setText(product.marketPrice);
            // INVISIBLE keeps the bar's space so the row layout stays the same without progress.
            if (product.isSaleProgressShown) {
                saleProgressBar.setText(product.saleProgressInfo);
                saleProgressBar.setProgress(product.saleProgressPercentage);
                saleProgressBar.setVisibility(View.VISIBLE);
            } else {
                saleProgressBar.setVisibility(View.INVISIBLE);
            }
            // Both branches set drawable and padding because holders are recycled; without the
            // else, the check icon would stay on rows whose state changed.
            if (product.actionViewState == FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY) {
                Drawable drawableStart = DrawableUtils.getTintDrawable(actionView.getContext(), R.drawable.shp_ic_check, R.color.shp_text_remind);
                actionView.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
                actionView.setCompoundDrawablePadding(actionView.getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_4dp));
            } else {
                actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                actionView.setCompoundDrawablePadding(0);
            }
            // Background, text colour and label are set for every state, so each bind fully
            // overwrites the previous row's action look.
            actionView.setBackgroundResource(product.actionViewBackgroundRes);
            actionView.setTextColor(actionView.getResources().getColor(product.actionViewTextColorRes));
            actionView.setText(product.actionInfo);
        }
    }
}
