/*
 * Flattens groups of special offers into one list and shows each offer as a row in a RecyclerView
 * built on DelegationAdapter. onBindViewHolder runs the superclass binding and then calls bind,
 * which reads the row's offer back through getData. bind styles the tag head and type label from
 * the offer's color and head style, and shows gift thumbnails only for gift-with-purchase offers.
 * It also shows the acquire button only for coupon offers. syncAcquireButtonState keeps the
 * button's checked, clickable and label states in step.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.GiftWithPurchaseThumbnailLayout;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialOfferAdapter extends DelegationAdapter {

    /**
     * Holds the offers of every group in group order; it starts empty and is only appended to in
     * the constructor, so it is never null.
     */
    @NonNull
    private List<ItemPageSpecialOffer.SpecialOffer> mSpecialOffers = new ArrayList<>();

    public SpecialOfferAdapter(ArrayList<List<ItemPageSpecialOffer.SpecialOffer>> specialOfferGroups) {
        super();

        // Groups are concatenated in order and an empty group adds nothing, e.g. groups [[a, b],
        // [], [c]] give positions 0, 1 and 2 for a, b and c.
        for (List<ItemPageSpecialOffer.SpecialOffer> specialOffers : specialOfferGroups) {
            mSpecialOffers.addAll(specialOffers);
        }
    }

    @Override
    public Object getData(int position) {
        // Out-of-range positions return null instead of throwing; bind hides a row whose data
        // comes back null.
        if ((position < 0) || (position >= ArrayUtils.getLengthSafe(mSpecialOffers))) {
            return null;
        } else {
            return mSpecialOffers.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return mSpecialOffers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the layout resource id serves as the single view
        // type; onCreateViewHolder ignores viewType for the same reason.
        return R.layout.shp_listitem_bottom_sheet_special_offer;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Negative positions return before any binding, including the superclass step.
        if (position <= -1) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        // Only SpecialOfferViewHolder rows get their content bound; any other holder gets just the
        // superclass binding.
        if (viewHolder instanceof SpecialOfferViewHolder) {
            ((SpecialOfferViewHolder) viewHolder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialOfferViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.shp_listitem_bottom_sheet_special_offer, parent, false));
    }

    public static class SpecialOfferViewHolder extends BaseViewHolder {

        public TextView head;

        public TextView type;

        public TextView title;

        public TextView subtitle;

        public TextView deadline;

        public ImageView checkPromotionPage;

        public CheckedTextView acquireCoupon;

        private GiftWithPurchaseThumbnailLayout giftThumbnailLayout;

        public SpecialOfferViewHolder(View itemView) {
            super(itemView);

            this.head = itemView.findViewById(R.id.head);
            this.type = itemView.findViewById(R.id.type);
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.subtitle);
            this.deadline = itemView.findViewById(R.id.deadline);
            this.checkPromotionPage = itemView.findViewById(R.id.check_promotion_page);
            this.acquireCoupon = itemView.findViewById(R.id.acquire_coupon);
            this.giftThumbnailLayout = itemView.findViewById(R.id.gift_thumbnail_layout);

            // Each new holder starts in the not-collected state; bind changes it again only for
            // coupon offers.
            syncAcquireButtonState(false);
        }

        public void bind() {
            ItemPageSpecialOffer.SpecialOffer data = getData(ItemPageSpecialOffer.SpecialOffer.class);

            if (data == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            Context context = itemView.getContext();
            // tagColorRes is a color resource; it is resolved once here and used to tint the head
            // and type backgrounds and, for outline heads, the head text.
            int color = ContextCompat.getColor(context, data.tagColorRes);
            int defaultHeadTextColor = ContextCompat.getColor(context, R.color.shp_text_fourth_alt);
            // The head style picks the background drawable: an outline drawable for OUTLINE, a
            // filled one for every other style.
            Drawable headDrawable = ContextCompat.getDrawable(context,
                (data.tagHeadStyle == ItemPageSpecialOffer.SpecialOffer.TagHeadStyle.OUTLINE) ?
                    R.drawable.shp_special_offer_tag_outline_head :
                    R.drawable.shp_special_offer_tag_fill_head);
            // The drawable is tinted before it is set as the head background, so the view never
            // shows it untinted.
            DrawableUtils.tintWithColor(headDrawable, color);
            // Outline heads take the tag color for their text; filled heads use the default head
            // text color so the text contrasts with the tinted fill.
            int headTextColor = (data.tagHeadStyle == ItemPageSpecialOffer.SpecialOffer.TagHeadStyle.OUTLINE) ? color : defaultHeadTextColor;

            this.head.setBackground(headDrawable);
            this.head.setText(data.tagHead);
            this.head.setTextColor(headTextColor);

            // An empty or null tag type hides the label; otherwise the label's own background is
            // tinted with the tag color and the text is drawn in white.
            if (TextUtils.isEmpty(data.tagType)) {
                this.type.setVisibility(View.GONE);
            } else {
                DrawableUtils.tintWithColor(this.type.getBackground(), color);
                this.type.setText(data.tagType);
                this.type.setTextColor(Color.WHITE);
                this.type.setVisibility(View.VISIBLE);
            }

            this.title.setText(data.title);
            this.deadline.setText(data.deadline);

            // Gift thumbnails show only for gift-with-purchase offers that have at least one
            // image. Every other case sets the layout to GONE, which also resets a recycled row.
            if (data instanceof ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer) {
                ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer giftWithPurchaseSpecialOffer =
                    (ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer) data;
                if (!giftWithPurchaseSpecialOffer.giftImages.isEmpty()) {
                    giftThumbnailLayout.setImageList(giftWithPurchaseSpecialOffer.giftImages);
                    giftThumbnailLayout.setVisibility(View.VISIBLE);
                } else {
                    giftThumbnailLayout.setVisibility(View.GONE);
                }
            } else {
                giftThumbnailLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(data.subtitle)) {
                this.subtitle.setVisibility(View.GONE);
            } else {
                this.subtitle.setText(data.subtitle);
                this.subtitle.setVisibility(View.VISIBLE);
            }

            // The row is clickable exactly when the promotion-page arrow is shown, so clickability
            // follows needCheckPromotionPage.
            this.checkPromotionPage.setVisibility(data.needCheckPromotionPage() ? View.VISIBLE : View.GONE);
            this.itemView.setClickable(this.checkPromotionPage.getVisibility() == View.VISIBLE);

            // The acquire button shows only for COUPON offers whose shouldShowActionButton is set.
            // The cast expects each COUPON-type offer to be a CouponOffer, and isReceived then
            // sets the button state.
            if (data.type == ItemPageSpecialOffer.SpecialOffer.Type.COUPON) {
                ItemPageSpecialOffer.CouponOffer couponOffer = (ItemPageSpecialOffer.CouponOffer) data;
                this.acquireCoupon.setVisibility(couponOffer.shouldShowActionButton ? View.VISIBLE : View.GONE);
                syncAcquireButtonState(couponOffer.isReceived);
            } else {
                this.acquireCoupon.setVisibility(View.GONE);
            }
        }

        /**
         * Both the whole row and the acquire button are returned as clickable views to
         * BaseViewHolder.
         */
        @Override
        protected View[] getClickableViews() {
            return new View[] { itemView, acquireCoupon };
        }

        /**
         * Checked state, clickability and label change together: a collected coupon is checked,
         * not clickable and shows the acquired text, while an uncollected one is unchecked,
         * clickable and shows the acquire text.
         */
        public void syncAcquireButtonState(boolean isCollected) {
            acquireCoupon.setChecked(isCollected);
            acquireCoupon.setClickable(!isCollected);

            if (isCollected) {
                // Newlines in the string resource are removed, so the button label has no line
                // breaks.
                acquireCoupon.setText(acquireCoupon.getResources().getString(R.string.shp_coupon_acquired).replace("\n", ""));
            } else {
                acquireCoupon.setText(acquireCoupon.getResources().getString(R.string.shp_coupon_acquire).replace("\n", ""));
            }
        }
    }
}
