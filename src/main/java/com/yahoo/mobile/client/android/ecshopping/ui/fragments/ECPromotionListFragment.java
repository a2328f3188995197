/*
 * Shows a product's coupons and promotions as two lists of inflated rows inside LinearLayout
 * containers, making each container visible only when its list has entries. Builder writes the
 * product id, the name and any non-empty coupon and promotion lists into the argument Bundle.
 * onCreate reads them into fields once, and onCreateView keeps its inflater in mInflater before
 * calling showCoupons and showPromotions, which both need it. Among the coupons, the row with the
 * highest discount gets a best-discount label. Promotion rows of type 2 and 3 are clickable and
 * push a PromotionProductsFragment of the matching page type onto the ECShoppingActivity.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductPromotion;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.CouponDisplayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ECPromotionListFragment extends ECFragment {
    /**
     * Bundle keys written by Builder and read in onCreate.
     */
    static final String ARG_PRODUCT_ID = "arg_product_id";
    static final String ARG_PRODUCT_NAME = "arg_product_name";
    static final String ARG_PRODUCT_COUPONS = "arg_product_coupons";
    static final String ARG_PRODUCT_PROMOTIONS = "arg_product_promotions";

    /**
     * Assigned in onCreateView and used by showCoupons and showPromotions to inflate rows, so
     * those methods must run after it is set.
     */
    private LayoutInflater mInflater;
    private LinearLayout mCouponsContainer;
    private LinearLayout mPromotionsContainer;
    /**
     * Null when Builder got a null or empty list, since the key is then never stored.
     */
    private List<ECCoupon> mCouponList;
    private List<ProductPromotion> mPromotionList;
    private String mProductId;
    private String mProductName;

    /**
     * Adds one inflated row per coupon to mCouponsContainer and tracks which row carries the
     * largest discount.
     */
    @SuppressLint("SetTextI18n")
    private void showCoupons(List<ECCoupon> couponList) {
        mCouponsContainer.setVisibility(View.VISIBLE);

        TextView bestDiscountLabel = null;
        int maxDiscountPrice = 0;
        for (ECCoupon coupon : couponList) {
            // With attachToRoot true, inflate returns the container rather than the new row, so
            // the row is read back as the container's last child.
            mInflater.inflate(R.layout.shp_listitem_productitem_coupons, mCouponsContainer, true);
            ViewGroup couponView = (ViewGroup) mCouponsContainer.getChildAt(mCouponsContainer.getChildCount() - 1);

            TextView discount = (TextView) couponView.findViewById(R.id.product_item_coupon_discount);
            TextView description = (TextView) couponView.findViewById(R.id.product_item_coupon_description);
            TextView expiredDate = (TextView) couponView.findViewById(R.id.product_item_coupon_expired_date);
            TextView bestDiscount = (TextView) couponView.findViewById(R.id.product_item_coupon_best_discount_label);

            discount.setText(CouponDisplayUtils.getDiscountDisplayText(getContext(), coupon));
            description.setText(coupon.description);

            // Without a redeem end time, the expiry text is left as the layout defines it.
            final Date endTime = coupon.redeemEndTime;
            if (endTime != null) {
                expiredDate.setText(getString(R.string.shp_product_item_coupons_expired_date,
                        StringUtils.getTimeString(endTime, "yyyy/MM/dd")));
            }

            // update max discount price and visibility of best discount label
            int discountPrice = coupon.getDiscountPrice();
            // Strictly greater means the first coupon wins a tie, and a discount of 0 or less
            // never wins. For discounts 50, 100, 100 only the second row is labelled.
            if (discountPrice > maxDiscountPrice) {
                maxDiscountPrice = discountPrice;
                bestDiscountLabel = bestDiscount;
            }
        }

        // Null when no coupon had a positive discount, and then no row is highlighted. Otherwise
        // the label's parent view also gets the shpTagSecondaryBg theme color as its background.
        if (bestDiscountLabel != null) {
            bestDiscountLabel.setVisibility(View.VISIBLE);
            ((ViewGroup) bestDiscountLabel.getParent())
                    .setBackgroundColor(StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.shpTagSecondaryBg));
        }
    }

    /**
     * Adds one row per promotion with its title, an optional time range, the description and
     * numbered notes, and wires taps for the types that open a product list.
     */
    @SuppressLint("SetTextI18n")
    private void showPromotions(List<ProductPromotion> promotionList) {
        mPromotionsContainer.setVisibility(View.VISIBLE);

        for (final ProductPromotion promotion : promotionList) {
            // As in showCoupons, inflating into the attached container returns the container, so
            // the new row is read back as its last child.
            mInflater.inflate(R.layout.shp_listitem_productitem_promotions, mPromotionsContainer, true);

            ViewGroup promotionView = (ViewGroup) mPromotionsContainer
                    .getChildAt(mPromotionsContainer.getChildCount() - 1);

            TextView title = (TextView) promotionView
                    .findViewById(R.id.productitem_promotion_title);
            ImageView iconArrow = (ImageView) promotionView
                    .findViewById(R.id.productitem_promotion_icon_arrow);
            TextView timePeriod = (TextView) promotionView
                    .findViewById(R.id.productitem_promotion_time);
            TextView method = (TextView) promotionView
                    .findViewById(R.id.productitem_promotion_method);
            View iconMethod = promotionView.findViewById(R.id.productitem_promotion_icon_method);
            View iconContent = promotionView.findViewById(R.id.productitem_promotion_icon_content);
            LinearLayout contentWrapper = (LinearLayout) promotionView
                    .findViewById(R.id.productitem_promotion_content_container);

            title.setText(promotion.title);

            // The time line is hidden only when both dates are missing; if just one is present,
            // both are still passed to getTimeString.
            if(promotion.startDate == null && promotion.endDate == null) {
                timePeriod.setVisibility(View.GONE);
            } else {
                String startTimeString = StringUtils.getTimeString(promotion.startDate, "yyyy/MM/dd HH:mm");
                String endTimeString = StringUtils.getTimeString(promotion.endDate, "yyyy/MM/dd HH:mm");

                timePeriod.setText(getString(R.string.shp_promotion_time_duration, startTimeString, endTimeString));
                timePeriod.setVisibility(View.VISIBLE);
            }

            method.setText(promotion.description);
            // The description and its icon are shown for every promotion, even when the
            // description is null or empty.
            iconMethod.setVisibility(View.VISIBLE);
            method.setVisibility(View.VISIBLE);

            // Type 2 opens the buy-free-one list and type 3 the MIP list, each with an arrow and a
            // click listener. Any other type hides the arrow and sets no listener here.
            switch (promotion.type) {
                case 2:
                    iconArrow.setVisibility(View.VISIBLE);
                    promotionView.setOnClickListener(view -> openBuyFreeOnePromotion(promotion, view));
                    break;
                case 3:
                    iconArrow.setVisibility(View.VISIBLE);
                    promotionView.setOnClickListener(view -> openMipPromotion(promotion, view));
                    break;
                default:
                    iconArrow.setVisibility(View.GONE);
                    break;
            }

            // Notes are numbered from 1; after the loop this equals the note count plus one.
            int noteIndex = 1;

            if (promotion.note == null || promotion.note.size() == 0) {
                iconContent.setVisibility(View.GONE);
                contentWrapper.setVisibility(View.GONE);
            } else {
                for (String content : promotion.note) {
                    // Inflated unattached and then added with addView, so inflate returns the note
                    // row itself and its children can be looked up on it directly.
                    LinearLayout promotionContentView = (LinearLayout) mInflater.inflate(
                            R.layout.shp_listitem_promotion_content, contentWrapper, false);

                    TextView itemSymbol = (TextView) promotionContentView.findViewById(R.id.item_symbol);
                    TextView promotionContent = (TextView) promotionContentView
                            .findViewById(R.id.productitem_promotion_content);

                    itemSymbol.setText(noteIndex + ". ");
                    promotionContent.setText(content);
                    contentWrapper.addView(promotionContentView);

                    noteIndex++;
                }
                // A value of 2 means exactly one note was added, so that single row's prefix is
                // hidden and the note shows without a number. findViewById finds the symbol on
                // that sole row. With two notes, the rows read '1. ' and '2. ' and keep their
                // numbers.
                if (2 == noteIndex) {
                    contentWrapper.findViewById(R.id.item_symbol).setVisibility(View.GONE);
                }
                iconContent.setVisibility(View.VISIBLE);
                contentWrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the buy-free-one list for promotion.id. The push is skipped when getActivity returns
     * null because the fragment is no longer attached.
     */
    private void openBuyFreeOnePromotion(ProductPromotion promotion, View v) {
        PromotionProductsFragment fragment = PromotionProductsFragment.newInstance(
                PromotionProductsFragment.PageType.BUY_FREE_ONE, promotion.id);
        ECShoppingActivity ecShoppingActivity = (ECShoppingActivity) getActivity();
        if (ecShoppingActivity != null) {
            ecShoppingActivity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    private void openMipPromotion(ProductPromotion promotion, View v) {
        String promotionId = promotion.id;
        // Only used when the id is missing. For a url ending in 'code=42' the id becomes '42'.
        // With several '=' signs, everything after the first is kept. With no '=', indexOf gives
        // -1, so the whole url is used.
        if (TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(promotion.url)) {
            // the id is the value after the '=' in the url
            promotionId = promotion.url.substring(promotion.url.indexOf('=') + 1);
        }

        // promotionId can still be null or empty here when both the id and the url were empty.
        PromotionProductsFragment fragment = PromotionProductsFragment.newInstance(
                PromotionProductsFragment.PageType.MIP, promotionId);
        ECShoppingActivity ecShoppingActivity = (ECShoppingActivity) getActivity();
        if (ecShoppingActivity != null) {
            ecShoppingActivity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.shp_product_item_promotion);
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ITEM_PROMOTIONS,
                new ECScreenParams(mProductName, mProductId, null, null)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        // Arguments are read once here, so the fields outlive view recreation. Without arguments
        // every field stays null and onCreateView shows neither list.
        if (getArguments() != null) {
            mProductId = getArguments().getString(ARG_PRODUCT_ID);
            mProductName = getArguments().getString(ARG_PRODUCT_NAME);
            mCouponList = getArguments().getParcelableArrayList(ARG_PRODUCT_COUPONS);
            mPromotionList = getArguments().getParcelableArrayList(ARG_PRODUCT_PROMOTIONS);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.shp_fragment_ecproductitem_promotions, container, false);

        mCouponsContainer = (LinearLayout) view.findViewById(R.id.product_item_coupons_container);
        mPromotionsContainer = (LinearLayout) view.findViewById(R.id.product_item_promotions_container);

        // Each container keeps its layout visibility unless its list has entries, because only
        // showCoupons and showPromotions make it visible.
        if (ArrayUtils.isNotEmpty(mCouponList)) {
            showCoupons(mCouponList);
        }

        if (ArrayUtils.isNotEmpty(mPromotionList)) {
            showPromotions(mPromotionList);
        }

        return view;
    }

    /**
     * Collects the arguments in one Bundle and hands it to the fragment in build; each setter
     * returns the builder for chaining.
     */
    public static class Builder {
        Bundle args = new Bundle();

        public ECPromotionListFragment build() {
            ECPromotionListFragment fragment = new ECPromotionListFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        public Builder setProductId(String productId) {
            args.putString(ARG_PRODUCT_ID, productId);
            return this;
        }

        public Builder setProductName(String productName) {
            args.putString(ARG_PRODUCT_NAME, productName);
            return this;
        }

        public Builder setCoupons(List<ECCoupon> coupons) {
            // Null or empty lists are not stored, so the fragment reads null for this key and
            // skips the coupon section. The list is copied into an ArrayList because the Bundle
            // needs that type.
            if (ArrayUtils.isNotEmpty(coupons)) {
                ArrayList<ECCoupon> couponList = new ArrayList<>(coupons);
                args.putParcelableArrayList(ARG_PRODUCT_COUPONS, couponList);
            }
            return this;
        }

        public Builder setPromotions(List<ProductPromotion> promotions) {
            // Same rule as setCoupons: only a non-empty promotion list reaches the Bundle.
            if (ArrayUtils.isNotEmpty(promotions)) {
                ArrayList<ProductPromotion> promotionList = new ArrayList<>(promotions);
                args.putParcelableArrayList(ARG_PRODUCT_PROMOTIONS, promotionList);
            }
            return this;
        }
    }
}
