/*
 * Binds coupon-style list rows from three sources: a store e-coupon activity with an optional
 * store, a promotion-code campaign item, or a coupon feed. Each bind fills the money, title,
 * duration, tag and status texts and chooses the background and text colours from the coupon's
 * state. The e-coupon and feed binds also fill the store header. The product thumbnail grid exists
 * only when the constructor receives a nonzero span size, so every bind checks it for null.
 * setEnableSeparateTouchFeedback chooses between the whole row and the store button plus status
 * box as click targets, and moves the ripple foreground to match.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.ESStorePromotionListAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.StorePromotionCodes;
import com.yahoo.mobile.client.android.ecshopping.ui.DottedLine;
import com.yahoo.mobile.client.android.ecshopping.ui.ESCouponProductsLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.store.ICouponFeed;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.List;

public class ESCouponViewHolder extends BaseViewHolder {

    /**
     * Compared with the campaign's groupType ignoring case, so "partialproduct" also matches; any
     * other value shows the all-products label.
     */
    public static final String CAMPAIGN_GROUPTYPE_PARTIAL_PRODUCT = "PartialProduct";

    public final View storeInfoContainer;
    public final View storeInfoButton;
    public final URLImageView storeIconView;
    public final TextView storeNameView;
    public final TextView storeRatingView;
    public final TextView updatedTimeView;

    public final View couponStatusContainer;
    public final View couponBackground;
    public final TextView moneyView;
    public final TextView statusView;
    public final View statusBackgroundView;
    public final TextView statusActionView;
    public final TextView titleView;
    public final TextView durationView;
    public final DottedLine dottedLine;
    /**
     * Null when the holder was built with span size 0.
     */
    protected ESCouponProductsLayout productGridLayout;
    protected TextView tagView;

    /**
     * mIsReceived, mCouponActivity and mStore are written only by the StoreECouponActivity bind
     * and read back through the getters; the campaign and feed binds leave them as the last such
     * bind set them.
     */
    private boolean mIsReceived;
    private StoreECouponActivity mCouponActivity;

    private ESStore mStore;

    /**
     * Read by getClickableViews; false by default, so the whole row is the click target unless
     * this is changed.
     */
    private boolean mEnableSeparateTouchFeedback;

    /**
     * Inflates against parent for layout params without attaching, since RecyclerView attaches the
     * item view itself.
     */
    public ESCouponViewHolder(ViewGroup parent, int productImageSpanSize) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shp_esstore_listitem_coupon, parent, false), productImageSpanSize);
    }

    public ESCouponViewHolder(View view, int productImageSpanSize) {
        super(view);
        storeInfoContainer = view.findViewById(R.id.store_info_container);
        storeInfoButton = view.findViewById(R.id.store_info_button);
        storeIconView = view.findViewById(R.id.store_icon);
        storeNameView = view.findViewById(R.id.store_name);
        storeRatingView = view.findViewById(R.id.store_rating);
        updatedTimeView = view.findViewById(R.id.updated_time);

        couponStatusContainer = view.findViewById(R.id.coupon_status_container);
        couponBackground = view.findViewById(R.id.coupon_background);
        moneyView = view.findViewById(R.id.coupon_money);
        statusView = view.findViewById(R.id.coupon_status);
        statusBackgroundView = view.findViewById(R.id.coupon_status_background);
        statusActionView = view.findViewById(R.id.coupon_status_action);
        titleView = view.findViewById(R.id.coupon_title);
        durationView = view.findViewById(R.id.coupon_duration);
        dottedLine = view.findViewById(R.id.dotted_line);
        // A span size of 0 skips the product grid entirely, so productGridLayout stays null and
        // every bind skips updating it.
        if (productImageSpanSize != 0) {
            productGridLayout = view.findViewById(R.id.coupon_product_layout);
            productGridLayout.setup(productImageSpanSize);
        }
        tagView = view.findViewById(R.id.promotion_tag);
    }

    /**
     * Binds without a store, so the store header views and the product grid are not updated.
     */
    public void bindViewHolder(StoreECouponActivity couponActivity, boolean isReceived) {
        bindViewHolder(couponActivity, null, isReceived);
    }

    /**
     * With separate feedback on, the store button and status box are the targets; otherwise the
     * whole item view is the only target.
     */
    @Override
    protected View[] getClickableViews() {
        if (mEnableSeparateTouchFeedback) {
            return new View[]{
                    storeInfoButton,
                    couponStatusContainer,
            };
        } else {
            return new View[]{itemView};
        }
    }

    /**
     * A null couponActivity returns before anything is written, so a recycled holder keeps its
     * previous texts and state fields.
     */
    public void bindViewHolder(StoreECouponActivity couponActivity, ESStore store, boolean isReceived) {
        if (couponActivity == null) {
            return;
        }

        mCouponActivity = couponActivity;
        mStore = store;
        mIsReceived = isReceived;

        Resources resources = itemView.getResources();
        moneyView.setText(StringUtils.getPrice(couponActivity.money));
        titleView.setText(couponActivity.title);
        // Duration text: price-constrain coupons show the activity start–end range; other coupons
        // show the validity end when valid, otherwise the validity start. Both single-time
        // variants use the "yyyy/MM/dd HH:mm" pattern.
        if (couponActivity.isPriceConstrainType()) {
            String startTime = couponActivity.activityStartTime;
            String endTime = couponActivity.activityEndTime;
            CharSequence durationString = StringUtils.getDurationString(startTime, endTime);
            durationView.setText(durationString);
        } else if (couponActivity.isValid()) {
            durationView.setText(resources.getString(R.string.shp_coupon_valid_date_time,
                    StringUtils.getTimeString(couponActivity.validityEndTime, "yyyy/MM/dd HH:mm")));
        } else {
            durationView.setText(resources.getString(R.string.shp_coupon_redeem_start_time,
                    StringUtils.getTimeString(couponActivity.validityStartTime, "yyyy/MM/dd HH:mm")));
        }

        // Text colours are reset on every bind because the received branch below overrides them.
        // Without the reset, a recycled holder that last showed a received coupon would keep its
        // tag-primary text colour.
        final @ColorInt int textFourthColor = StyledAttrsKt.getStyledAttrs(itemView.getContext())
                .getColor(R.attr.shpTextFourth);
        statusActionView.setTextColor(textFourthColor);
        statusView.setTextColor(textFourthColor);
        moneyView.setTextColor(textFourthColor);
        dottedLine.setDotColor(textFourthColor);

        // State precedence: price-constrain wins even when received. A coupon that is not received
        // is grey when all are issued, and acquirable otherwise. A received coupon gets the
        // tertiary background and tag-primary text and dots.
        if (couponActivity.isPriceConstrainType()) {
            couponBackground.setBackgroundColor(StyledAttrsKt.getStyledAttrs(itemView.getContext())
                    .getColor(R.attr.shpTagPrimary));
            statusActionView.setText(R.string.shp_coupon_activity);
            statusView.setText(R.string.shp_coupon_state_activity);
            tagView.setText(itemView.getContext().getString(R.string.shp_coupon));
        } else if (!isReceived) {
            if (couponActivity.isAllIssued()) {
                couponBackground.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.shp_icon_gray));
                statusActionView.setText(R.string.shp_coupon_all_issued);
                statusView.setText(R.string.shp_coupon_state_all_issued);
            } else {
                couponBackground.setBackgroundColor(StyledAttrsKt.getStyledAttrs(itemView.getContext())
                        .getColor(R.attr.shpTagPrimary));
                statusActionView.setText(R.string.shp_coupon_acquire);
                statusView.setText(R.string.shp_coupon_state_not_acquire);
            }
            tagView.setText(itemView.getContext().getString(R.string.shp_coupon));
        } else {
            couponBackground.setBackgroundColor(StyledAttrsKt.getStyledAttrs(itemView.getContext())
                    .getColor(R.attr.shpTagTertiaryBg));
            statusActionView.setText(R.string.shp_coupon_acquired);
            statusView.setText(R.string.shp_coupon_state_acquired);
            tagView.setText(itemView.getContext().getString(R.string.shp_coupon));
            @ColorInt int orderPageTextFourthColor = StyledAttrsKt.getStyledAttrs(itemView.getContext())
                    .getColor(R.attr.shpTagPrimary);
            statusActionView.setTextColor(orderPageTextFourthColor);
            statusView.setTextColor(orderPageTextFourthColor);
            moneyView.setTextColor(orderPageTextFourthColor);
            dottedLine.setDotColor(orderPageTextFourthColor);
        }

        // Store info
        if (mStore != null) {
            // Only when a store was passed; without one, the header views keep whatever they
            // showed before.
            storeIconView.loadURL(mStore.iconUrl);
            storeNameView.setText(mStore.getStoreName());
            storeRatingView.setText(mStore.getRatingAvg());
            try {
                // activityStartTime must parse as a long. A non-numeric value is ignored, leaving
                // updatedTimeView unchanged.
                long startTime = Long.parseLong(couponActivity.activityStartTime);
                CharSequence relativeTime = StringUtils.getRelativeTimeString(startTime);
                updatedTimeView.setText(resources.getString(R.string.shp_store_feeds_new_coupon, relativeTime));
            } catch (NumberFormatException ignored) { }
            if (productGridLayout != null) {
                // The grid shows the store's top product images, not products of the coupon.
                productGridLayout.updateContent(mStore.getTopProductUrls());
            }
        }
    }

    /**
     * Binds a promotion-code campaign: the code is shown in the money view, the detail as the
     * title, and the group type as the status. A null item returns before anything is written.
     * Text colours are not reset here.
     */
    public void bindViewHolder(ESStorePromotionListAdapter.CampaignItem item, List<String> productUrls) {
        if (item == null) {
            return;
        }
        if (productGridLayout != null) {
            productGridLayout.updateContent(productUrls);
        }
        tagView.setText(itemView.getContext().getString(R.string.shp_product_item_coupons_code));

        moneyView.setText(item.campaign.code);
        titleView.setText(item.campaign.detail);
        statusActionView.setText(R.string.shp_coupon_go_to_detail_page);

        StorePromotionCodes.Campaign campaign = item.campaign;
        // Unlike the e-coupon bind, the duration comes from the campaign's own start and end times
        // through getDateFormatDuration.
        String durationString = StringUtils.getDateFormatDuration(campaign.startTime, campaign.endTime);
        durationView.setText(durationString);

        Resources resources = itemView.getResources();
        String allProductGroupType = resources.getString(R.string.shp_store_campaign_grouptype_all_product);
        String partialProductGroupType = resources.getString(R.string.shp_store_campaign_grouptype_partial_product);
        String groupType = allProductGroupType;
        // groupType must not be null, since equalsIgnoreCase is called on it. "PartialProduct"
        // selects the partial-product label; anything else keeps the all-product label.
        if (item.campaign.groupType.equalsIgnoreCase(CAMPAIGN_GROUPTYPE_PARTIAL_PRODUCT)) {
            groupType = partialProductGroupType;
        }

        statusView.setText(groupType);

        couponBackground.setBackgroundColor(StyledAttrsKt.getStyledAttrs(itemView.getContext())
                .getColor(R.attr.shpTagPrimary));
    }

    /**
     * Binds a coupon feed. There is no null check, so feed must not be null. hasUsed plays the
     * role isReceived has in the e-coupon bind, and there is no all-issued state. The store header
     * and product grid are always written.
     */
    public void bindViewHolder(ICouponFeed feed, boolean hasUsed, List<String> productUrls) {
        Resources resources = itemView.getResources();
        moneyView.setText(StringUtils.getPrice(feed.getCouponMoney()));
        titleView.setText(feed.getCouponTitle());
        durationView.setText(feed.getCouponDuration());

        // Reset for the same reason as in the e-coupon bind: the used branch overrides these
        // colours.
        final @ColorInt int textFourthColor = StyledAttrsKt.getStyledAttrs(itemView.getContext())
                .getColor(R.attr.shpTextFourth);
        statusActionView.setTextColor(textFourthColor);
        statusView.setTextColor(textFourthColor);
        moneyView.setTextColor(textFourthColor);
        dottedLine.setDotColor(textFourthColor);

        tagView.setText(itemView.getContext().getString(R.string.shp_coupon));

        if (feed.isPriceConstrainType()) {
            couponBackground.setBackgroundColor(StyledAttrsKt.getStyledAttrs(itemView.getContext())
                    .getColor(R.attr.shpTagPrimary));
            statusActionView.setText(R.string.shp_coupon_activity);
            statusView.setText(R.string.shp_coupon_state_activity);
        } else if (!hasUsed) {
            couponBackground.setBackgroundColor(StyledAttrsKt.getStyledAttrs(itemView.getContext())
                    .getColor(R.attr.shpTagPrimary));
            statusActionView.setText(R.string.shp_coupon_acquire);
            statusView.setText(R.string.shp_coupon_state_not_acquire);
        } else {
            couponBackground.setBackgroundColor(StyledAttrsKt.getStyledAttrs(itemView.getContext())
                    .getColor(R.attr.shpTagTertiaryBg));
            statusActionView.setText(R.string.shp_coupon_acquired);
            statusView.setText(R.string.shp_coupon_state_acquired);
            @ColorInt int orderPageTextFourthColor = StyledAttrsKt.getStyledAttrs(itemView.getContext())
                    .getColor(R.attr.shpTagPrimary);
            statusActionView.setTextColor(orderPageTextFourthColor);
            statusView.setTextColor(orderPageTextFourthColor);
            moneyView.setTextColor(orderPageTextFourthColor);
            dottedLine.setDotColor(orderPageTextFourthColor);
        }

        // Store info
        storeIconView.loadURL(feed.getStoreIconUrl());
        storeNameView.setText(feed.getStoreName());
        storeRatingView.setText(feed.getStoreAvgRating());
        // The relative update time is computed against the current clock on every bind, so it
        // reflects when the row was bound, not when it is drawn.
        updatedTimeView.setText(resources.getString(R.string.shp_store_feeds_new_coupon,
                feed.getRelativeUpdateTime(System.currentTimeMillis())));

        if (productGridLayout != null) {
            productGridLayout.updateContent(productUrls);
        }
    }

    /**
     * Returns the value from the last StoreECouponActivity bind; it is false if there has been
     * none.
     */
    public boolean isReceived() {
        return mIsReceived;
    }

    /**
     * Returns null until a non-null activity has been bound.
     */
    public StoreECouponActivity getCouponActivity() {
        return mCouponActivity;
    }

    /**
     * Returns the store from the last e-coupon bind, which may be null.
     */
    public ESStore getStore() {
        return mStore;
    }

    /**
     * Mirrors getClickableViews. When the flag is off, only the item view gets the selectable-item
     * ripple as foreground; when it is on, the store container and status container get it
     * instead. Each view is changed only if it is a FrameLayout.
     */
    public void setEnableSeparateTouchFeedback(boolean enableSeparateTouchFeedback) {
        mEnableSeparateTouchFeedback = enableSeparateTouchFeedback;
        Context context = itemView.getContext();

        if (itemView instanceof FrameLayout) {
            ((FrameLayout) itemView).setForeground(enableSeparateTouchFeedback ? null : ViewUtils.getSelectableItemBackgroundDrawable(context));
        }
        if (storeInfoContainer instanceof FrameLayout) {
            ((FrameLayout) storeInfoContainer).setForeground(enableSeparateTouchFeedback ? ViewUtils.getSelectableItemBackgroundDrawable(context) : null);
        }
        if (couponStatusContainer instanceof FrameLayout) {
            ((FrameLayout) couponStatusContainer).setForeground(enableSeparateTouchFeedback ? ViewUtils.getSelectableItemBackgroundDrawable(context) : null);
        }

    }

    /**
     * GONE removes the store header from layout. The title and tag then get a 12 dp top margin,
     * and 0 dp when the header is shown. The tag margin is changed only when the title's params
     * are margin params, and the tag's params are cast without a check, so they must be margin
     * params as well. The tag converts dp with the application context, and the title with its own
     * context.
     */
    public void setEnableStoreInfo(boolean enableStoreInfo) {
        storeInfoContainer.setVisibility(enableStoreInfo ? View.VISIBLE : View.GONE);

        if (titleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            titleParams.topMargin = ViewUtils.dpToPx(titleView.getContext(),
                    enableStoreInfo ? 0.0f : 12.0f);
            titleView.setLayoutParams(titleParams);

            ViewGroup.MarginLayoutParams tagParams = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
            tagParams.topMargin = ViewUtils.dpToPx(ECShoppingApplication.getContext(), !enableStoreInfo ? 12.0f : 0.0f);
            tagView.setLayoutParams(tagParams);
        }
    }
}
