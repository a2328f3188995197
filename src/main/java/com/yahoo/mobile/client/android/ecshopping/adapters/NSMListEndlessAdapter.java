/*
 * Shows one Product as a header card followed by an endlessly paged list of the products tied to
 * it, fetched ten at a time from the shopping client by that product's id. The paging state
 * (offset, total count and the page just fetched) lives in the outer adapter: cacheInBackground
 * fills mCacheProducts, appendCachedData moves that page into the shared InnerDataAdapter and
 * clears it, and onPreRefreshData resets everything. InnerDataAdapter keeps the header and the
 * items in one list and picks a view holder per position. Both holders pass user actions to the
 * same optional listener, and the header holder also loads coupons on its own.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ArrayDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.NSMListListener;
import com.yahoo.mobile.client.android.ecshopping.models.sas.NSMProducts;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductCouponList;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductPromotion;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.CouponDisplayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

public class NSMListEndlessAdapter extends EndlessAdapter {

    public static final int VIEW_TYPE_PRODUCT_HEADER = 0;
    public static final int VIEW_TYPE_PRODUCT_ITEM = 1;

    /**
     * Holds the header Product at index 0 and the product details after it, and is the same object
     * the base class returns from getDataAdapter.
     */
    private InnerDataAdapter mDataAdapter;
    private Product mInfo;
    /**
     * Server offset of the next page to request; it grows by 10 per consumed page, whether or not
     * anything was shown.
     */
    private int mStartIndex;
    /**
     * Integer.MIN_VALUE marks a total that has not been read yet; 0 is also set on failure or a
     * missing count, and that stops further loading.
     */
    private int mTotalCount = Integer.MIN_VALUE;
    /**
     * The page fetched by cacheInBackground and not yet appended; null means no page is pending.
     */
    private List<ECProductDetails> mCacheProducts = null;

    /**
     * The product id doubles as the promotion id that both view holders and the coupon request
     * receive.
     */
    public NSMListEndlessAdapter(@NonNull Product productInfo, @Nullable NSMListListener listener) {
        super(new InnerDataAdapter(productInfo.id, listener));
        mInfo = productInfo;
        mDataAdapter = (InnerDataAdapter) getDataAdapter();
    }

    /**
     * Takes the pending page, if any, and adds it to the list after making sure the header row
     * exists.
     */
    @Override
    protected void appendCachedData() {
        // With nothing pending and nothing left to load, the list has ended or failed, so only a
        // toast is shown.
        if (mCacheProducts == null && !hasMoreData()) {
            // The hint is skipped once the current time has passed the product's endTs.
            if (mInfo == null || System.currentTimeMillis() < mInfo.endTs.getTime()) {
                int msgId = NetworkUtils.isNetworkAvailable() ?
                        R.string.shp_error_hint_no_product_on_list : R.string.shp_error_hint_no_internet;
                ViewUtils.showFujiToast(msgId, Toast.LENGTH_LONG);
            }
            return;
        }
        // Inserts the header only into an empty list, so it always sits at position 0, where
        // getItemViewType expects it.
        if (mDataAdapter.getItemCount() == 0) {
            mDataAdapter.add(mInfo);
            notifyItemChanged(0);
        }
        // A non-null but empty page means every product on it was filtered out; the offset still
        // advances so the next call asks for the following page instead of repeating this one.
        if (ArrayUtils.isEmpty(mCacheProducts)) {
            if (mCacheProducts != null) {
                mStartIndex += 10;
                mCacheProducts = null;
            }
            return;
        }

        // New items go right after the current last row, so the changed range starts at the old
        // count.
        int insertPos = mDataAdapter.getItemCount();
        for (ECProductDetails productDetails : mCacheProducts) {
            mDataAdapter.add(productDetails);
        }

        notifyItemRangeChanged(insertPos, mCacheProducts.size());
        // The next page starts one page of 10 past the current offset, because filtered products
        // still count toward the server offset.
        mStartIndex += 10;
        mCacheProducts = null;
    }

    /**
     * Reads the total count once, then fetches one page of 10 from mStartIndex and leaves it in
     * mCacheProducts for appendCachedData; the result tells whether a page was obtained.
     */
    @Override
    protected boolean cacheInBackground() {
        if (mTotalCount < 0) {
            // the promotion of type 4 carries the product count of this list
            for (ProductPromotion promotion : mInfo.promotions) {
                if (promotion.type == 4) {
                    mTotalCount = promotion.promotionProductCount;
                    break;
                }
            }
        }

        // No count-bearing promotion means nothing can be paged, so the total is pinned to 0 and
        // hasMoreData turns false from then on.
        if (mTotalCount < 0) {
            mTotalCount = 0;
            return false;
        }
        // Cleared first so that a failed request leaves no stale page behind.
        mCacheProducts = null;
        try {
            // blockingGet holds the calling thread until the page arrives or the request fails.
            mCacheProducts = ECShoppingClient.getInstance().getNSMProducts(mInfo.id, mStartIndex, 10)
                    .map(new Function<NSMProducts, List<ECProductDetails>>() {
                        @Override
                        public List<ECProductDetails> apply(NSMProducts nsmProducts) {
                            // Removes, in place, every product whose isAvailable is false; the
                            // shorter list is still counted as a full page of 10 toward the
                            // offset.
                            if (ArrayUtils.isNotEmpty(nsmProducts.products)) {
                                for (Iterator<ECProductDetails> itr = nsmProducts.products.iterator(); itr.hasNext(); ) {
                                    if (!itr.next().isAvailable) {
                                        itr.remove();
                                    }
                                }
                            }

                            // This can be null when the response holds no products, and then the
                            // method reports no page.
                            return nsmProducts.products;
                        }
                    })
                    .blockingGet();

        } catch (Exception exception) {
            // Any error ends paging: with the total at 0, hasMoreData returns false, and
            // appendCachedData then shows the toast.
            mCacheProducts = null;
            mTotalCount = 0;
        }
        // For example, with a total of 25 the calls request offsets 0, 10 and 20; after the third
        // page mStartIndex is 30 and loading stops.
        return mCacheProducts != null;

    }

    @Override
    protected boolean hasMoreData() {
        // A negative total means the count has not been read yet, so loading continues. Otherwise
        // more data remains while the offset is below the total. For example, with a total
        // of 25, loading continues up to an offset of 24.
        return mTotalCount < 0 || (mStartIndex >= 0 && mStartIndex < mTotalCount);
    }

    /**
     * Sets the offset and count back to their initial values and empties the list, header
     * included, so the next load reads the count again and re-adds the header.
     */
    @Override
    protected void onPreRefreshData() {
        mStartIndex = 0;
        mTotalCount = Integer.MIN_VALUE;
        mDataAdapter.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the image view's selected state is set; the view argument is not read.
     */
    public void setItemSelected(View view, ImageView imageView, boolean selected) {
        imageView.setSelected(selected);
    }

    /**
     * Grid cell for one product: image, plain-text title and a toggle that reports to the
     * listener.
     */
    public static class NSMItemViewHolder extends BaseViewHolder {

        ViewGroup mContent;
        SquareImageView mImageView;
        TextView mTextView;

        ViewGroup mAddIndicatorContainer;
        ImageView mAddButton;
        String mPromotionId;
        NSMListListener mListener;
        public NSMItemViewHolder(ViewGroup parent, String mPromotionId, NSMListListener listener) {
            super(R.layout.shp_listitem_nsm_productlist_two_column, parent);
            mContent = itemView.findViewById(R.id.listitem_productlist_content);
            mImageView = itemView.findViewById(R.id.listitem_productlist_image);
            mTextView = itemView.findViewById(R.id.listitem_productlist_title);
            mAddIndicatorContainer = itemView.findViewById(R.id.add_indicator_container);
            mAddButton = itemView.findViewById(R.id.listitem_productlist_addon_indicator);
            this.mPromotionId = mPromotionId;
            this.mListener = listener;
        }

        private void handleAddButtonClick(ECProduct info, View v) {
            if (mListener != null) {
                mListener.onAddButtonClicked(itemView, mAddButton, info);
            }
        }

        private void handleImageClick(ECProduct info, View v) {
            if (mListener != null) {
                mListener.onImageViewClicked(info);
            }
        }

        /**
         * A null product leaves the cell as it was. Listeners are set again on every bind, so a
         * recycled cell reports the product it currently shows.
         */
        public void bind(ECProduct info, int position) {
            if (info == null) {
                return;
            }
            final String imageUrl = info.getDefaultImageUrl();
            mImageView.loadURL(imageUrl);
            // The title may hold HTML; it is parsed and then flattened to plain text, dropping any
            // markup styling.
            mTextView.setText(StringUtils.fromHtml(info.title).toString());

            // Selection state comes only from the listener; with no listener the toggle is always
            // shown unselected.
            boolean selected = mListener != null && mListener.isProductSelected(info);
            mAddButton.setSelected(selected);
            mAddIndicatorContainer.setOnClickListener((v) -> handleAddButtonClick(info, v));
            mImageView.setOnClickListener((v) -> handleImageClick(info, v));
        }

        /**
         * The whole cell is offered to the base holder as clickable, apart from the two listeners
         * set in bind.
         */
        @Override
        protected View[] getClickableViews() {
            return new View[] {itemView};
        }

    }

    /**
     * Header card for the Product: title, prices, delivery text, a detail link, and coupon and
     * promotion rows that are shown only when data exists.
     */
    public static class NSMHeaderViewHolder extends BaseViewHolder {
        CardView mBanner;
        TextView mTitle;
        TextView mPrice;
        TextView mDelivery;
        TextView mDetail;

        View mDivider;
        View mRelatePromotion;
        TextView mPromotionHeader;

        View mCouponConflictMsg;
        View mCouponTag;
        TextView mCouponDescription;
        TextView mPromotionTag;
        TextView mPromotionDescription;

        String mPromotionId;
        NSMListListener mListener;

        public NSMHeaderViewHolder(ViewGroup parent, String promotionId, NSMListListener nsmListener) {
            super(R.layout.shp_nsm_info_header, parent);
            mListener = nsmListener;
            mPromotionId = promotionId;

            mBanner = itemView.findViewById(R.id.nsm_info_banner);
            mTitle = itemView.findViewById(R.id.title);
            mPrice = itemView.findViewById(R.id.current_market_price);
            mDelivery = itemView.findViewById(R.id.delivery_text);
            mDetail = itemView.findViewById(R.id.detail);

            mDivider = itemView.findViewById(R.id.divider);
            mRelatePromotion = itemView.findViewById(R.id.relate_promotion);
            mPromotionHeader = itemView.findViewById(R.id.listitem_relate_promotion_header);

            mCouponConflictMsg = itemView.findViewById(R.id.listitem_coupon_conflict_msg);
            mCouponTag = itemView.findViewById(R.id.listitem_coupon_tag);
            mCouponDescription = itemView.findViewById(R.id.listitem_btn_coupon_desc);
            mPromotionTag = itemView.findViewById(R.id.listitem_promotion_tag);
            mPromotionDescription = itemView.findViewById(R.id.listitem_btn_promotion_desc);
        }

        private void handleDetailClick(View v) {
            if (mListener != null) {
                mListener.onDetailViewClicked();
            }
        }

        private void handlePromotionClick(ECProductCouponList ecProductCouponList, View v) {
            if (mListener != null) {
                mListener.onPromotionViewClicked(ecProductCouponList);
            }
        }

        /**
         * Shows the related section and the promotion row, using the promotion's title; tapping it
         * sends the coupon list fetched with it to the listener.
         */
        private void bindPromotionDescription(Product productInfo, ECProductCouponList ecProductCouponList, ProductPromotion nsmPromotion) {
            showRelatePromotionContainer();
            mPromotionTag.setVisibility(View.VISIBLE);
            mPromotionDescription.setVisibility(View.VISIBLE);
            ProductPromotion promotion = nsmPromotion;
            mPromotionDescription.setText(promotion.title);
            mPromotionDescription.setOnClickListener((v) -> handlePromotionClick(ecProductCouponList, v));
        }

        /**
         * Joins the two prices with two spaces and strikes through only the market price. For
         * example, "90" and "120" give "90  120", with the strike over indexes 4 to 7.
         */
        private CharSequence getInLineCurrentMarketPrice(String currentPrice, String marketPrice) {
            SpannableStringBuilder sb = new SpannableStringBuilder(currentPrice).append("  ").append(marketPrice);
            sb.setSpan(new StrikethroughSpan(), sb.length() - marketPrice.length(), sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sb;
        }

        private void handleCouponClick(ECProductCouponList coupons, View v) {
            if (mListener != null) {
                mListener.onPromotionViewClicked(coupons);
            }
        }

        /**
         * Runs on the main thread once the coupon request succeeds; the coupon row is set up
         * first, then the promotion row.
         */
        private void setupInfoHeader(Product productInfo, ECProductCouponList res) throws Exception{
            setupCouponAtInfoHeader(res);
            setUpPromotionAtInfoHeader(productInfo, res);
        }

        private void setUpPromotionAtInfoHeader(Product productInfo, ECProductCouponList res){
            if (productInfo == null || !productInfo.hasPromotion()) {
                return;
            }
            // Shows only the first promotion whose type is not 4; type 4 holds the product count
            // and is not shown as a promotion.
            productInfo.promotions.stream().filter(it -> it.type != 4).findFirst()
                    .ifPresent(promotion -> bindPromotionDescription(productInfo, res, promotion));
        }

        /**
         * Returns without showing anything when there is no coupon list or its default list is
         * empty.
         */
        private void setupCouponAtInfoHeader(ECProductCouponList res){
            if (res == null || ArrayUtils.isEmpty(res.getDefaultCouponList())) {
                return;
            }

            showRelatePromotionContainer();
            mCouponTag.setVisibility(View.VISIBLE);
            mCouponDescription.setVisibility(View.VISIBLE);
            // Only the coupon with the largest discount in the default list is described.
            ECCoupon coupon = res.getMaxDiscountCouponFromDefaultCouponList();
            String price = CouponDisplayUtils.getDiscountDisplayText(ECShoppingApplication.getContext(), coupon);

            // The text template depends on the discount rule type; a coupon with no rule, or
            // another rule type, leaves the description text unchanged, but it is still shown and
            // can be tapped.
            if (coupon != null && coupon.discountRule != null &&ECCoupon.DiscountRuleType.PERCENTAGE_BASED == coupon.discountRule.type) {
                mCouponDescription.setText(ECShoppingApplication.getContext().getString(R.string.shp_product_item_coupon_detail_percentage, price));
            } else if (coupon != null && coupon.discountRule != null && ECCoupon.DiscountRuleType.FIXED_BASED == coupon.discountRule.type) {
                mCouponDescription.setText(ECShoppingApplication.getContext().getString(R.string.shp_product_item_coupon_detail_fixed, price));
            }
            mCouponDescription.setOnClickListener((v) -> handleCouponClick(res, v));
        }

        /**
         * Requests the coupons for mPromotionId on the io scheduler and hands the result to
         * setupInfoHeader on the main thread; errors are dropped, so this call changes nothing
         * when the request fails.
         */
        private void showRelatePromotionContainer(Product productInfo) {
            ECShoppingClient.getInstance().getCouponsByProduct(mPromotionId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> setupInfoHeader(productInfo, res), throwable -> { });
        }

        /**
         * Fills the parts that need no network at once, then starts the coupon request, which
         * fills the coupon and promotion rows later.
         */
        public void bind(Product productInfo) {
            if (productInfo == null) {
                return;
            }

            mBanner.setVisibility(View.VISIBLE);
            mTitle.setText(productInfo.title);
            // Both prices are formatted by StringUtils.getPrice before being joined.
            mPrice.setText(getInLineCurrentMarketPrice(StringUtils.getPrice(productInfo.currentPrice), StringUtils.getPrice(productInfo.marketPrice)));

            if (productInfo.shippingTimeRule != null) {
                String deliveryInfo = StringUtils.getDeliveryInfoString(ECShoppingApplication.getContext(), productInfo.shippingTimeRule);
                if (!TextUtils.isEmpty(deliveryInfo)) {
                    mDelivery.setText(deliveryInfo);
                    mDelivery.setVisibility(View.VISIBLE);
                }
            }

            mDetail.setOnClickListener(this::handleDetailClick);

            // The conflict message shows only when not all of the product can be used with
            // coupons; it is never hidden here.
            if (!productInfo.isAllAbleUsedWithCoupon()) {
                mCouponConflictMsg.setVisibility(View.VISIBLE);
            }
            showRelatePromotionContainer(productInfo);
        }

        /**
         * shows the divider and the related promotion section
         */
        private void showRelatePromotionContainer() {
            mDivider.setVisibility(View.VISIBLE);
            mRelatePromotion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One list for both row kinds: the Product header and the ECProductDetails items, told apart
     * by position and type.
     */
    public static class InnerDataAdapter extends ArrayDataAdapter<Object> {
        NSMListListener mlistener;
        String mPromotionId;
        InnerDataAdapter(String promotionId, NSMListListener nsmListener) {
            this.mPromotionId = promotionId;
            this.mlistener = nsmListener;
        }

        /**
         * Position 0 counts as the header only when it holds a Product; every other row is treated
         * as a product item.
         */
        @Override
        public int getItemViewType(int position) {
            final Object data = getData(position);
            return (data != null && position == 0 && data instanceof Product ?
                    VIEW_TYPE_PRODUCT_HEADER : VIEW_TYPE_PRODUCT_ITEM);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base bind runs first; the casts that follow depend on the view types set in
            // getItemViewType.
            super.onBindViewHolder(holder, position);

            // Any holder that is not an item cell is assumed to be the header, so the data at that
            // position must be a Product.
            if (holder instanceof NSMItemViewHolder) {
                ((NSMItemViewHolder) holder).bind((ECProduct) getData(position), position);
            } else {
                ((NSMHeaderViewHolder) holder).bind((Product) getData(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both holders receive the same promotion id and listener that this adapter got from
            // the outer constructor.
            if (viewType == VIEW_TYPE_PRODUCT_HEADER) {
                return new NSMHeaderViewHolder(parent, mPromotionId, mlistener);
            } else {
                return new NSMItemViewHolder(parent, mPromotionId, mlistener);
            }
        }
    }
}
