/*
 * Pages a promotion's products into a PromotionProductsDataAdapter for an endless grid.
 * cacheInBackground makes blocking network calls and parks the results in mCachedProducts or
 * mCachedBackFills, and appendCachedData moves them into the data adapter, sends the matching
 * notifications and clears the cache. mOffset and mTotal carry the paging position between those
 * calls, and hasMoreData decides from them whether to keep loading. Sort and category changes are
 * held as a runnable until onPreRefreshData resets paging, so they apply only to a fresh load.
 * Nothing is fetched until updateHeader has supplied a PromotionDetail.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts;

import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.GridLayoutManager;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.GridSpanSizeLookup;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionCategories;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionCategory;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.trial.PromotionProductsTrialCart;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class PromotionProductsEndlessAdapter extends EndlessAdapter {

    private final String mPromotionId;
    private final DeliveryType mDeliveryType;
    /**
     * Decides the default sort, whether category level and id are sent, and whether an expired
     * promotion loads backfills instead of products.
     */
    private PromotionProductsFragment.PageType mPageType;
    private String mViewCode;
    private PromotionDetail mPromotionDetail;
    @NonNull
    private final PromotionProductsDataAdapter mDataAdapter;
    /**
     * Set by notifyFilterChanged, then run once and cleared in onPreRefreshData.
     */
    private Runnable mPendingRunOnPreRefresh;
    /**
     * Holds the last fetched page between cacheInBackground and appendCachedData, which sets it
     * back to null after appending.
     */
    private PromotionProducts mCachedProducts;
    /**
     * Backfill promotions for an expired MIP page, consumed and nulled by appendCachedData.
     */
    private List<CategoryPromotions.CategoryPromotion> mCachedBackFills;
    private ECConstants.PromotionSortType mSortType;
    private ECConstants.CategoryLevel mCategoryLevel = PromotionProductsEndlessAdapter.DEFAULT_CATEGORY_LEVEL;
    private int mCategoryId = PromotionProductsEndlessAdapter.DEFAULT_CATEGORY_ID;
    /**
     * Offset for the next request; after a response it is the server's nextOffset, or mTotal when
     * there was no response.
     */
    private int mOffset = 0;
    /**
     * Null means no page has been loaded since the last refresh, and hasMoreData treats that as
     * more data to come.
     */
    private Integer mTotal = null;

    //--------------Constants--------------------
    private static final ECConstants.CategoryLevel DEFAULT_CATEGORY_LEVEL = ECConstants.CategoryLevel.HOME;
    private static final int DEFAULT_CATEGORY_ID = 0;

    //-------------------------------------------
    // Constructor
    //-------------------------------------------

    public PromotionProductsEndlessAdapter(
            @NonNull final String promotionId,
            @NonNull final PromotionProductsFragment.PageType pageType,
            @NonNull final DeliveryType deliveryType,
            @NonNull final PromotionProductsTrialCart trialCart,
            @Nullable final String viewCode) {
        super(new PromotionProductsDataAdapter(trialCart));
        mPromotionId = promotionId;
        mDeliveryType = deliveryType;
        mPageType = pageType;
        mViewCode = viewCode;

        // Kept with its concrete type so promotion-specific calls need no cast.
        mDataAdapter = (PromotionProductsDataAdapter) getDataAdapter();
        // getDefaultSortType switches on mPageType, so this must come after mPageType is assigned.
        mSortType = getDefaultSortType();
    }

    //-------------------------------------------
    // Queries
    //-------------------------------------------

    @Override
    protected boolean hasMoreData() {
        // Example: before the first load mTotal is null, giving true; after a page with nextOffset
        // 10 of total 25, true; at offset 25, or at offset 0 after a not-started or empty result,
        // false.
        return mTotal == null ||
                (mOffset > 0 &&
                mOffset < mTotal);
    }

    @Override
    protected boolean cacheInBackground() {
        if (mPromotionDetail == null) {
            return false;
        }
        // Zeroing both values makes hasMoreData false, and returning true lets appendCachedData
        // show only the header.
        if (!mPromotionDetail.isStarted()) {
            mTotal = mOffset = 0;
            return true;
        }
        // Offset and total are both set to the backfill count, so hasMoreData is false after this
        // single load; with no backfills this returns false.
        if (mPromotionDetail.isExpired() && mPageType == PromotionProductsFragment.PageType.MIP) {
            // cache backfill promotions
            mCachedBackFills = getBackFillPromotions(mPromotionDetail.id);
            mTotal = mOffset = ArrayUtils.getLengthSafe(mCachedBackFills);
            return ArrayUtils.isNotEmpty(mCachedBackFills);
        }

        // cache normal products
        do {
            final int categoryId = mCategoryId;
            // GWP requests carry no category level.
            final ECConstants.CategoryLevel categoryLevel = mPageType == PromotionProductsFragment.PageType.GWP ?
                    null : mCategoryLevel;

            try {
                // Requests pages of 10. Non-GWP pages send the category id in the filter slot,
                // including the default 0; GWP pages send it in the other slot only when it is
                // positive, otherwise null.
                mCachedProducts = ECShoppingClient.getInstance()
                        .getPromotionProducts(
                                mPromotionId,
                                mPageType.promotionType,
                                mDeliveryType,
                                mSortType,
                                mOffset,
                                10,
                                categoryLevel,
                                //no category filter for gwp
                                mPageType == PromotionProductsFragment.PageType.GWP ? null : categoryId,
                                //for gwp, pass the selected category id only if one is set
                                mPageType == PromotionProductsFragment.PageType.GWP && categoryId > 0 ? categoryId : null,
                                mViewCode

                        )
                        .blockingGet();
            } catch (final Exception e) {
                // treat a failed request as no data
                mCachedProducts = null;
            }

            // Only the first response of a refresh fixes the total; a failure here leaves it at 0,
            // which stops paging.
            if (mTotal == null) {
                // first time access
                mTotal = mCachedProducts != null ? mCachedProducts.resultsTotal : 0;
            }
            // With no response the offset jumps to mTotal, ending paging; e.g. a failure on the
            // second page of a 40-item total sets mOffset to 40.
            mOffset = Optional.ofNullable(mCachedProducts).map(products -> products.nextOffset).orElse(mTotal);
            // Filtering runs after the offset is taken, so paging follows the server's page and
            // not the number of products kept.
            filterOutNoneStockingProducts(mCachedProducts);
            filterUnSupportedProductsIfRequired(mCachedProducts);
            // Note: if current page contains no products, continue to cache more until either products are retrieved or the offset reaches the total
        } while (mCachedProducts != null && ArrayUtils.isEmpty(mCachedProducts.products) && mOffset < mTotal);

        // Still true when the final page filtered down to nothing, in which case appendCachedData
        // adds no rows.
        return mCachedProducts != null;
    }

    /**
     * Remove the products that have no stock for the specific delivery type.
     *
     * @param products the products retrieved from server.
     * @return true if any products were removed.
     */
    private boolean filterOutNoneStockingProducts(final PromotionProducts products) {
        if (products == null) {
            return false;
        }
        boolean removed = false;
        final Iterator<PromotionProduct> iterator = products.products.iterator();
        while (iterator.hasNext()) {
            final PromotionProduct product = iterator.next();
            // A purchase limit of zero or less for this adapter's delivery type counts as out of
            // stock.
            if (product.getPurchaseLimit(mDeliveryType) <= 0) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    private void filterUnSupportedProductsIfRequired(final PromotionProducts products) {
        // Returns early on a null or empty list.
        if (products == null || products.products.isEmpty()) {
            return;
        }

        // Only NORMAL and COMBO_PACK products are kept.
        products.products.removeIf(product -> product.type != ProductType.NORMAL
                && product.type != ProductType.COMBO_PACK);
    }

    @WorkerThread
    private List<CategoryPromotions.CategoryPromotion> getBackFillPromotions(final String currentPromotionId) {
        // An empty or null id yields an empty list without any request.
        if (TextUtils.isEmpty(currentPromotionId)) {
            return Collections.emptyList();
        }
        List<CategoryPromotions.CategoryPromotion> backFills = new ArrayList<>();
        PromotionCategories promotionCategories = null;
        try {
            // A failure here is printed and leads to an empty backfill list.
            promotionCategories = ECShoppingClient.getInstance().getPromotionCategories(currentPromotionId).blockingGet();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        if (promotionCategories == null) {
            return backFills;
        }
        for (final PromotionCategory promotionCategory : promotionCategories.categories) {
            if (promotionCategory == null) {
                continue;
            }
            final int categoryId = promotionCategory.getId();
            final int categoryLevel = promotionCategory.getCategoryLevel();
            // This per-category request sits outside any try, so an exception from it leaves the
            // method.
            final CategoryPromotions categoryPromotions =
                    ECShoppingAPIClient.getInstance().getMAPIService()
                            .getPromotionsByCategory(categoryId, categoryLevel)
                            .blockingGet();
            if (categoryPromotions == null
                    || categoryPromotions.result == null
                    || categoryPromotions.result.promotions == null) {
                continue;
            }
            for (final CategoryPromotions.CategoryPromotion promotion : categoryPromotions.result.promotions) {
                // Duplicates across categories are dropped by equals, and each promotion keeps the
                // position of its first appearance.
                if (!backFills.contains(promotion)) {
                    backFills.add(promotion);
                }
            }
        }

        return backFills;
    }

    @Override
    protected void appendCachedData() {
        // first and foremost, remove old products before appending new data.
        if (isRefreshing()) {
            // On refresh the old rows are cleared before anything new is appended.
            mDataAdapter.clear();
            notifyDataSetChanged();
        }

        // if not started, append and show header only
        if (!mPromotionDetail.isStarted()) {
            // The header is added only when the list is still empty, so repeated loads do not
            // duplicate it.
            if (mDataAdapter.getItemCount() == 0) {
                mDataAdapter.add(mPromotionDetail);
                notifyItemInserted(0);
            }
        } else if (ArrayUtils.isNotEmpty(mCachedBackFills)) {
            // if expired, append and show backfills only
            mDataAdapter.clear();
            // backfill marker item
            mDataAdapter.add(4);
            // A copy is added so the adapter does not hold the cached list that is nulled next.
            mDataAdapter.addAll(new ArrayList<>(mCachedBackFills));
            notifyDataSetChanged();
            mCachedBackFills = null;
        } else if (mCachedProducts != null) {
            // append and show normal cases
            if (mDataAdapter.getItemCount() == 0) {
                mDataAdapter.add(mPromotionDetail);
                notifyItemInserted(0);
            }
            // Count taken before adding so the range notification starts at the first new row.
            final int itemCount = mDataAdapter.getItemCount();
            for (final PromotionProduct product : mCachedProducts.products) {
                mDataAdapter.add(product);
            }
            notifyItemRangeInserted(itemCount, mCachedProducts.products.size());
            mCachedProducts = null;
        }
    }

    /**
     * mDataAdapter is final and set in the constructor, so only the item count matters here.
     */
    public boolean hasCachedData() {
        return mDataAdapter != null && mDataAdapter.getItemCount() > 0;
    }

    //--------------------------------------------------
    // Paging
    //--------------------------------------------------

    public int getTotalCount() {
        return mTotal != null ? mTotal : 0;
    }

    @Override
    protected void onPreRefreshData() {
        // Resetting both makes the next load count as a first access, so hasMoreData returns true
        // and mTotal is read again.
        mOffset = 0;
        mTotal = null;
        // resume any pending onPreRefresh tasks
        if (mPendingRunOnPreRefresh != null) {
            mPendingRunOnPreRefresh.run();
            mPendingRunOnPreRefresh = null;
        }
    }

    //--------------------------------------------------
    // filter
    //--------------------------------------------------

    public void notifyFilterChanged(
            @Nullable final ECConstants.PromotionSortType sortType,
            final int categoryId,
            @Nullable final ECConstants.CategoryLevel categoryLevel) {
        //Set the runnable to apply the sort/filter change when the refresh starts.
        mPendingRunOnPreRefresh = () -> applyFilter(sortType, categoryId, categoryLevel);
        // The filter values take effect only when onPreRefreshData runs the pending runnable.
        refreshData();
    }

    private void applyFilter(
            @Nullable final ECConstants.PromotionSortType sortType,
            final int categoryId,
            @Nullable final ECConstants.CategoryLevel categoryLevel) {
        // Example: a null sort falls back to the page type's default, and categoryId 0 forces the
        // HOME level whatever level was passed.
        mSortType = sortType != null ? sortType : getDefaultSortType();
        mCategoryId = categoryId;
        mCategoryLevel = categoryId == DEFAULT_CATEGORY_ID || categoryLevel == null ?
                DEFAULT_CATEGORY_LEVEL : categoryLevel;
    }

    //--------------------------------------------------
    // update
    //--------------------------------------------------

    public void updateHeader(@NonNull final PromotionDetail promotionDetail) {
        mPromotionDetail = promotionDetail;
        // An existing header at index 0 is replaced in place; otherwise the detail is inserted at
        // the front.
        if (mDataAdapter.getData(0) instanceof PromotionDetail) {
            // update if data exists only
            mDataAdapter.set(0, promotionDetail);
            notifyItemChanged(0);
        } else {
            // insert if not ready
            mDataAdapter.insert(0, promotionDetail);
            notifyItemInserted(0);
        }
    }

    public void updateThemeColor(@ColorInt final int themeColor) {
        mDataAdapter.updateThemeColor(themeColor);
        // Resending the stored header triggers notifyItemChanged(0) so the header redraws with the
        // new color.
        if (mPromotionDetail != null) {
            updateHeader(mPromotionDetail);
        }
    }

    private ECConstants.PromotionSortType getDefaultSortType() {
        // BUY_FREE_ONE and GWP default to LATEST; every other page type gets RECOMMEND.
        switch (mPageType) {
            case BUY_FREE_ONE:
            case GWP:
                return ECConstants.PromotionSortType.LATEST;

            default:
                return ECConstants.PromotionSortType.RECOMMEND;
        }
    }

    public boolean isBackFill() {
        // The boxed 4 matches the marker added by appendCachedData through equals.
        return mDataAdapter.indexOf(Integer.valueOf(4)) != -1;
    }

    public GridSpanSizeLookup createSpanSizeLookup(final GridLayoutManager layoutManager) {
        // Passes this endless adapter along with the layout manager.
        return mDataAdapter.createSpanSizeLookup(PromotionProductsEndlessAdapter.this, layoutManager);
    }
}
