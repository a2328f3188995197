/*
 * Binds daily-deal products into grid tiles for one tab without holding the products itself. Each
 * adapter is built with a tab index and a delegate, and getItemCount and getData forward to the
 * delegate with that index. onBindViewHolder passes the fetched DailyDealProduct to the single
 * holder type, which fills the image, the texts, the sold count and the tag views. The delegate is
 * held weakly, so once it is collected the list reports zero items and null data.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DealPromotionType;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

import java.lang.ref.WeakReference;

public class DealsContentDataAdapter extends BaseDataAdapter {
    /**
     * Used for every row. Its two tag drawables and the default promotion string are loaded once
     * in the constructor and reused on each bind.
     */
    public static class GridProductViewHolder extends BaseViewHolder {
        URLImageView mItemImage;
        TextView mPromotionTextView;
        TextView mTitleView;
        TextView mPriceDiscountView;
        TextView mSaleQtyView;
        View mTagFastDelivery;
        View mTagCoupon;
        ImageView mTagMobileOnlyView;
        private Drawable mTagMobileOnly, mTagTodayOnly;
        private String mPromotionText;

        GridProductViewHolder(ViewGroup parent) {
            super(R.layout.shp_listitem_deals_product_grid, parent);
            mItemImage = itemView.findViewById(R.id.iv_item);
            mPromotionTextView = itemView.findViewById(R.id.tv_promotion_text);
            mTitleView = itemView.findViewById(R.id.tv_title);
            mPriceDiscountView = itemView.findViewById(R.id.tv_price_discount);
            mSaleQtyView = itemView.findViewById(R.id.tv_sale_qty);
            mTagFastDelivery = itemView.findViewById(R.id.iv_deals_tag_fast_delv);
            mTagCoupon = itemView.findViewById(R.id.tv_deals_tag_coupon);
            mTagMobileOnlyView = itemView.findViewById(R.id.iv_deals_tag_mobile_only);
            // Both tag drawables are loaded here, so bindViewHolder only swaps between them on
            // mTagMobileOnlyView.
            mTagMobileOnly = itemView.getResources().getDrawable(R.drawable.shp_ic_deals_tag_mobile_only);
            mTagTodayOnly = itemView.getResources().getDrawable(R.drawable.shp_ic_deals_tag_today_only);
            mPromotionText = itemView.getResources().getString(R.string.shp_dailydeals_promotion);
        }

        @Override
        protected View[] getClickableViews() {
            return new View[]{itemView};
        }

        /**
         * Each view is set on every call, shown or hidden, because the holder is recycled between
         * products; a null product returns early and leaves the earlier content in place.
         */
        private void bindViewHolder(DailyDealProduct dailyDealProduct) {
            if (dailyDealProduct == null) {
                return;
            }

            ECConstants.DailyDealItemType itemType = dailyDealProduct.itemType;
            // price stays 0 when cashPrice is null. Otherwise cashPrice must be decimal integer
            // text, such as "399" giving 399, or Integer.valueOf throws NumberFormatException.
            int price = 0;
            if (dailyDealProduct.cashPrice != null) {
                price = Integer.valueOf(dailyDealProduct.cashPrice);
            }

            mItemImage.loadURL(dailyDealProduct.getImageUrl());

            // An empty or null promotionText falls back to the shared default string.
            if (!TextUtils.isEmpty(dailyDealProduct.promotionText)) {
                mPromotionTextView.setText(dailyDealProduct.promotionText);
            } else {
                mPromotionTextView.setText(mPromotionText);
            }

            // In debug builds the title gets at most one tag prefix. NSM is checked before QTA,
            // and QTA before the promotion type, so an NSM product whose type is MIP shows "(NSM)"
            // followed by its title. Other promotion types get no prefix.
            if (ECShoppingApplication.isDebug()) {
                StringBuilder title = new StringBuilder();

                if (dailyDealProduct.isNSM()) {
                    title.append("(NSM)");
                } else if (dailyDealProduct.isQTA()) {
                    title.append("(QTA)");
                } else {
                    DealPromotionType promotionType = dailyDealProduct.promotionType;
                    if (promotionType == DealPromotionType.MIP) {
                        title.append("(MIP)");
                    } else if (promotionType == DealPromotionType.CategoryItem) {
                        title.append("(Category)");
                    } else if (promotionType == DealPromotionType.ComboPack) {
                        title.append("(Combo)");
                    }
                }

                title.append(dailyDealProduct.title);

                mTitleView.setText(title);
            } else {
                mTitleView.setText(dailyDealProduct.title);
            }

            // With no positive price, MIP deals show the discount text, else the subtitle, else
            // the default promotion string. Other deals show no text here.
            if (price > 0) {
                // For example, cashPrice "399" gives the formatted price, while cashPrice "0" or
                // null leads to the branch below.
                mPriceDiscountView.setText(dailyDealProduct.getFormattedPrice());
            } else {
                if (dailyDealProduct.promotionType == DealPromotionType.MIP) {
                    if (!TextUtils.isEmpty(dailyDealProduct.discountPriceText)) {
                        mPriceDiscountView.setText(dailyDealProduct.discountPriceText);
                    } else if (!TextUtils.isEmpty(dailyDealProduct.subtitle)) {
                        mPriceDiscountView.setText(dailyDealProduct.subtitle);
                    } else {
                        mPriceDiscountView.setText(mPromotionText);
                    }
                } else {
                    mPriceDiscountView.setText("");
                }
            }

            // The sold count is shown with the formatted quantity string only when more than zero
            // have sold; otherwise the view is removed with GONE.
            if (dailyDealProduct.quantitySold > 0) {
                mSaleQtyView.setVisibility(View.VISIBLE);
                int sold = dailyDealProduct.quantitySold;

                mSaleQtyView.setText(mSaleQtyView.getResources()
                        .getString(R.string.shp_dailydeals_quantity_sold, sold));
            } else {
                mSaleQtyView.setVisibility(View.GONE);
            }

            mTagFastDelivery.setVisibility(dailyDealProduct.isFastDelivery() ? View.VISIBLE : View.GONE);
            mTagCoupon.setVisibility(dailyDealProduct.hasCampaign ? View.VISIBLE : View.GONE);
            // equals is called on the constant, so a null itemType falls to the last branch.
            if (ECConstants.DailyDealItemType.DEAL_MOBILE_ONLY.equals(itemType)) {
                mTagMobileOnlyView.setImageDrawable(mTagMobileOnly);
                mTagMobileOnlyView.setVisibility(View.VISIBLE);
            } else if (ECConstants.DailyDealItemType.DEAL_BIG.equals(itemType)) {
                mTagMobileOnlyView.setImageDrawable(mTagTodayOnly);
                mTagMobileOnlyView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tag's space in the layout when no tag
                // applies.
                mTagMobileOnlyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Held weakly so the adapter does not keep the delegate alive; each read checks get() for
     * null.
     */
    private WeakReference<DealsContentDataDelegate> mDealsContentDelegateRef;

    /**
     * Passed to every delegate call, so one delegate can serve several tabs.
     */
    private int mTabIndex = 0;

    public DealsContentDataAdapter(int tabIndex, DealsContentDataDelegate delegate) {
        super();
        mTabIndex = tabIndex;
        mDealsContentDelegateRef = new WeakReference<>(delegate);
    }

    @Override
    public int getItemCount() {
        if (mDealsContentDelegateRef != null && mDealsContentDelegateRef.get() != null) {
            return mDealsContentDelegateRef.get().getItemCount(mTabIndex);
        }

        return 0;
    }

    @Override
    public Object getData(int position) {
        if (mDealsContentDelegateRef != null && mDealsContentDelegateRef.get() != null) {
            return mDealsContentDelegateRef.get().getData(mTabIndex, position);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof GridProductViewHolder) {
            // The delegate returns DailyDealProduct or nothing, so the cast holds; a null from a
            // collected delegate is handled by the early return in bindViewHolder.
            DailyDealProduct dailyDealProduct = (DailyDealProduct) getData(position);
            ((GridProductViewHolder) holder).bindViewHolder(dailyDealProduct);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, and every row gets the same grid tile holder.
        return new GridProductViewHolder(parent);
    }

    /**
     * Supplies products by tab, and getItemCount sets how many positions the adapter asks getData
     * for.
     */
    public interface DealsContentDataDelegate {
        DailyDealProduct getData(int tabIndex, int position);
        int getItemCount(int tabIndex);
    }
}
