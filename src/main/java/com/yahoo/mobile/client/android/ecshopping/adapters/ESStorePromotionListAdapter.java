/*
 * Builds the scrollable list for a store's promotion page, one page at a time, by turning network
 * results into typed list items that the inner adapter renders. Each background pass of the
 * endless adapter calls cacheInBackground, which asks CouponAndPromotionParallelFetcher to refill
 * any empty stream queue (coupons, campaigns, general promotions, cross-store promotions) with
 * parallel requests, then drains those queues into a temporary list. appendCachedData must follow,
 * because it hands that list to the inner adapter and then clears it. Each IPromotionItem reports
 * a PromotionItemType, which picks the card layout. The class also finds the first single-receive
 * coupon that the user has not received yet and reports its position to weakly held listeners.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.content.Context;
import android.util.Pair;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivities;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProduct;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotionDetails;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupons;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.StorePromotionCodes;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The outer adapter, which controls the inner adapter ({@link ESStorePromotionInnerListAdapter})
 */

public class ESStorePromotionListAdapter extends EndlessAdapter {
    /**
     * Used both as the coupon page size and as the step for the coupon start index, so coupon
     * pages begin at 1, 101, 201 and so on.
     */
    private static final int COUPON_PAGE_SIZE = 100;
    /**
     * Promotion pages begin at 1, 11, 21 and so on, because the start index advances by this size
     * after each request.
     */
    private static final int PROMOTION_PAGE_SIZE = 10;
    /**
     * Number of products requested for each promotion and for each cross-store promotion.
     */
    private static final int PROMOTION_PRODUCT_COUNT = 3;

    /**
     * Default header: Show KEY VISUAL
     * Or Module layout
     */
    public static class StoreTemplateHeader implements IPromotionItem {

        @Override
        public PromotionItemType getViewType() {
            return PromotionItemType.StoreTemplateHeader;
        }
    }

    /**
     * Item layout, refer to {@link StoreTemplate.Module#getPromotionItemType()}
     */
    public static class StoreTemplateModuleItem implements IPromotionItem {
        /**
         * The module and store are kept so the inner adapter can bind the template card. The item
         * type comes from the module and is supplied by the caller.
         */
        public final StoreTemplate.Module module;
        public final PromotionItemType itemType;
        public final ESStore store;

        public StoreTemplateModuleItem(StoreTemplate.Module module, PromotionItemType itemType,
                ESStore store) {
            this.module = module;
            this.itemType = itemType;
            this.store = store;
        }

        @Override
        public PromotionItemType getViewType() {
            return itemType;
        }
    }

    /**
     * Item layout: X 件促銷活動
     */
    public static class PromotionCountItem implements IPromotionItem {
        /**
         * Count shown on the promotion count card, set when the item is built.
         */
        public int promotionCount;

        public PromotionCountItem(int count) {
            promotionCount = count;
        }

        @Override
        public PromotionItemType getViewType() {
            return PromotionItemType.PromotionCount;
        }
    }

    /**
     * Item layout 1 or 2: Top 1 product + Top 4 product
     */
    public static class PointActivityPromotionItem implements IPromotionItem {
        public ESPointActivity pointActivity;

        /**
         * Top 1 or Top 4 urls, depending on the item layout
         */
        public List<String> topProductUrls;

        public PointActivityPromotionItem(ESPointActivity pointActivity, List<String> topProductUrls) {
            this.pointActivity = pointActivity;
            this.topProductUrls = topProductUrls;
        }

        /**
         * Layout depends on the number of URLs: 4 or more gives the four-product card, 1 to 3
         * gives the one-product card, and null or empty falls back to CouponNoProduct. For
         * example, 2 URLs gives PointActivity_with_1_product.
         */
        @Override
        public PromotionItemType getViewType() {
            if (topProductUrls == null || topProductUrls.isEmpty()) {
                return PromotionItemType.CouponNoProduct;
            }

            if (topProductUrls.size() >= 4) {
                return PromotionItemType.PointActivity_with_4_products;
            } else {
                return PromotionItemType.PointActivity_with_1_product;
            }
        }
    }

    /**
     * Item layout 1 to 4: Top 1 product + Top 4 product
     */
    public static class EcouponPromotionItem implements IPromotionItem {
        public StoreECouponActivity ecouponActivity;

        /**
         * Top 1 or Top 4 urls, depending on the item layout
         */
        public List<String> productUrls;

        public EcouponPromotionItem(StoreECouponActivity ecouponActivity, List<String> productUrls) {
            this.ecouponActivity = ecouponActivity;
            this.productUrls = productUrls;
        }

        /**
         * Same thresholds as the point-activity item. For example, 5 URLs gives
         * Coupon_with_4_products and an empty list gives CouponNoProduct.
         */
        @Override
        public PromotionItemType getViewType() {
            if (productUrls == null || productUrls.isEmpty()) {
                return PromotionItemType.CouponNoProduct;
            }

            if (productUrls.size() >= 4) {
                return PromotionItemType.Coupon_with_4_products;
            } else {
                return PromotionItemType.Coupon_with_1_product;
            }
        }
    }

    public static class CampaignItem implements IPromotionItem {
        public StorePromotionCodes.Campaign campaign;

        public List<String> productUrls;

        /**
         * productUrls is the list shared by the whole adapter, so every campaign card gets the
         * same product images.
         */
        public CampaignItem(StorePromotionCodes.Campaign campaign, List<String> productUrls) {
            this.campaign = campaign;
            this.productUrls = productUrls;
        }

        /**
         * Uses the same thresholds as coupons: 4 or more URLs, 1 to 3 URLs, or none.
         */
        @Override
        public PromotionItemType getViewType() {
            if (productUrls == null || productUrls.isEmpty()) {
                return PromotionItemType.CouponNoProduct;
            }

            if (productUrls.size() >= 4) {
                return PromotionItemType.Campaign_with_4_products;
            } else {
                return PromotionItemType.Campaign_with_1_product;
            }
        }
    }

    /**
     * Item layout 1 to 3: Top 1 product, Top 2 products, Top 3 products
     */
    public static class GeneralPromotionHavingProductsItem implements IPromotionItem {
        public ESPromotion promotion;
        public int productCount;

        /**
         * productCount is the size of the promotion's product list. cacheInBackground builds this
         * item only when that list is non-empty.
         */
        public GeneralPromotionHavingProductsItem(ESPromotion promotion, int productCount) {
            this.promotion = promotion;
            this.productCount = productCount;
        }

        /**
         * Only counts 1, 2 and 3 have a layout. Any other count throws, so a promotion carrying 0
         * or more than 3 products must never be wrapped in this item.
         */
        @Override
        public PromotionItemType getViewType() {
            switch(productCount) {
                case 1:
                    return PromotionItemType.GeneralPromotionHavingProduct_1;
                case 2:
                    return PromotionItemType.GeneralPromotionHavingProduct_2;
                case 3:
                    return PromotionItemType.GeneralPromotionHavingProduct_3;
                default:
                    throw new IllegalStateException("invalid view type");
            }
        }
    }

    public static class CrossPromotionItem implements IPromotionItem {
        public ESPromotion.ESPromotions promotions;

        public CrossPromotionItem(ESPromotion.ESPromotions promotions) {
            this.promotions = promotions;
        }

        /**
         * A null wrapper or a null list both count as 0, so the card never reads a missing list.
         */
        public int getPromotionCount() {
            if (promotions != null && promotions.promotion != null) {
                return promotions.promotion.size();
            }
            return 0;
        }

        @Override
        public PromotionItemType getViewType() {
            // Zero or one promotion uses the single layout, so an item with 0 promotions still
            // gets CrossPromotion_single.
            return getPromotionCount() <= 1 ? PromotionItemType.CrossPromotion_single : PromotionItemType.CrossPromotion_multiple;
        }
    }

    /**
     * The item classes above return these values from getViewType, and the inner adapter picks a
     * card layout by them.
     */
    public enum PromotionItemType {
        StoreTemplateHeader,
        StoreTemplateBrandLook,
        StoreTemplateTypeA,
        StoreTemplateTypeB,
        StoreTemplateTypeC,
        StoreTemplateTypeD,
        StoreTemplateTypeE,
        StoreTemplateTypeF,
        StoreTemplateTypeG,
        StoreTemplateTypeH,

        PromotionCount,

        PointActivity_with_1_product, // Top 1
        PointActivity_with_4_products, // Top 4

        Coupon_with_1_product, // Top 1
        Coupon_with_4_products, // Top 4

        GeneralPromotionHavingProduct_1, // Top 1
        GeneralPromotionHavingProduct_2, // Top 2
        GeneralPromotionHavingProduct_3, // Top 3

        CouponNoProduct,

        Campaign_with_1_product, // Top 1
        Campaign_with_4_products, // Top 4

        Cross_Store_Promotion,

        CrossPromotion_single,
        CrossPromotion_multiple;
    }

    /**
     * Each list entry reports which layout the inner adapter should use for it.
     */
    public interface IPromotionItem {
        PromotionItemType getViewType();
    }

    /**
     * The inner adapter also owns the coupon-id-to-position map and the set of received coupon
     * ids, and this class reads and writes both directly.
     */
    private ESStorePromotionInnerListAdapter mInnerAdapter;
    /**
     * Keeps its queues, page indexes and end flags across passes, so loading the next page
     * continues where the last one stopped until reset is called on refresh.
     */
    private final CouponAndPromotionParallelFetcher mCouponAndPromotionParallelFetcher;

    private ESStore mStore;
    private ESPointActivities mPointActivities;
    private StoreTemplate mStoreTemplate;
    /**
     * One URL list is shared by every point-activity, coupon and campaign item, so its size
     * decides the layout of all those cards.
     */
    private List<String> mProductUrls;
    /**
     * Filled by cacheInBackground and consumed by appendCachedData, which then sets it to null. It
     * holds only the items of the pass in progress.
     */
    private List<IPromotionItem> mTempPromotionList;

    /**
     * Set to the number of un-hidden coupons plus promotions plus point activities the first time
     * cacheInBackground runs after creation or a refresh.
     */
    private int mTotalPromotionCount = -1;

    private boolean mReachStreamEnd; // reach the end of Coupon stream, and Promotion stream

    // first find the first not received coupon, and need notify activity to scroll to it later
    // it is a lazy task, need to create in async task
    private final LinkedList<Pair<Integer, StoreECouponActivity>> mWaitForNotifyCouponQueue = new LinkedList<>();
    /**
     * Once true, coupons from later pages are no longer queued, and
     * notifyFoundFirstNotReceivedCoupon returns at once.
     */
    private boolean mNotifiedFoundFirstNotReceivedCoupon;

    public interface OnStoreTemplateClickListener {
        void onStoreTemplateClick(String type);
    }

    public interface OnStoreBrandLookClickListener {
        void onStoreBrandLookClick(String type, int index);
    }

    private WeakReference<OnCampaignClickListener> mOnCampaignClickListenerRef;
    public interface OnCampaignClickListener {
        void onCampaignClick(int index);
    }

    private WeakReference<OnFoundFirstNotReceivedCouponListener> mOnFoundFirstNotReceivedCouponListenerRef;
    public interface OnFoundFirstNotReceivedCouponListener {
        void onFoundFirstCoupon(int index);
    }

    /**
     * storeId is passed only to the fetcher. The other arguments are kept to build the header,
     * template and point-activity items.
     */
    public ESStorePromotionListAdapter(Context context, String storeId, ESStore store,
            ESPointActivities pointActivities, StoreTemplate storeTemplate,
            List<String> productUrls) {
        super(new ESStorePromotionInnerListAdapter(context));

        // The cast relies on getDataAdapter returning the inner adapter that was passed to super.
        mInnerAdapter = (ESStorePromotionInnerListAdapter) getDataAdapter();

        mStore = store;
        mPointActivities = pointActivities;
        mStoreTemplate = storeTemplate;
        mProductUrls = productUrls;

        // A cached pool lets the up to four requests of one fetch run at the same time.
        mCouponAndPromotionParallelFetcher = new CouponAndPromotionParallelFetcher(storeId,
                Executors.newCachedThreadPool());
    }

    /**
     * Becomes false after a pass adds no items, and cacheInBackground resets it to false on
     * refresh.
     */
    @Override
    protected boolean hasMoreData() {
        return !mReachStreamEnd;
    }

    /**
     * Builds one page of items and returns whether it found any. The order is cross-store
     * promotions, then template modules on the first page, then point activities once per load,
     * then the drained contents of exactly one stream chosen by priority: coupons, else campaigns,
     * else general promotions. fetch blocks until its network calls finish, so this method waits
     * on the network.
     */
    @Override
    protected boolean cacheInBackground() {
        // start is the 1-based position the new page begins at. It is used to decide whether this
        // is the first page and to compute coupon positions.
        int start;
        if (!isRefreshing()) {
            // For example, with 25 items already in the inner adapter, the new page starts at 26.
            start = mInnerAdapter.getItemCount() + 1;
        } else {
            // On refresh, the list is rebuilt from position 1, the end flags and the total are
            // cleared, and the fetcher's queues and page indexes are reset before fetch runs.
            start = 1;
            mReachStreamEnd = false;
            mTotalPromotionCount = -1;

            mCouponAndPromotionParallelFetcher.reset();
        }

        mTempPromotionList = new ArrayList<>();

        mCouponAndPromotionParallelFetcher.fetch();

        boolean storeTemplateIsNotEmpty = mStoreTemplate != null && mStoreTemplate.modules != null
                && ArrayUtils.isNotEmpty(mStoreTemplate.modules.module);

        final LinkedList<ESPromotion.ESPromotions> crossPromotionQueue = mCouponAndPromotionParallelFetcher.getCrossPromotionQueue();
        final LinkedList<StoreECouponActivity> couponQueue = mCouponAndPromotionParallelFetcher.getCouponQueue();
        final LinkedList<StorePromotionCodes.Campaign> campaignQueue = mCouponAndPromotionParallelFetcher.getCampaignQueue();
        final LinkedList<ESPromotion> promotionQueue = mCouponAndPromotionParallelFetcher.getPromotionQueue();
        boolean crossStorePromotionIsNotEmpty = crossPromotionQueue != null && !crossPromotionQueue.isEmpty();
        // The cross-store promotions stream is fetched once per reset, so this block adds items
        // only on the first pass that follows.
        if (crossStorePromotionIsNotEmpty) {
            while(!crossPromotionQueue.isEmpty()) {
                ESPromotion.ESPromotions promotions = crossPromotionQueue.pop();
                // A cross-store entry with no promotions adds no card and nothing to the promotion
                // queue.
                if (promotions.promotion != null && !promotions.promotion.isEmpty()) {
                    mTempPromotionList.add(new CrossPromotionItem(promotions));
                    promotionQueue.addAll(0, promotions.promotion); // 把此 cross 的 promotions 的 list 放置於佇列最前面
                }

            }
        }

        // then the StoreTemplate modules
        if (start == 1 && storeTemplateIsNotEmpty) {
            // Marks the position just after the cross-store promotion cards. Brand-look modules
            // are inserted here, so they come ahead of every other template module. With several
            // brand looks, each new one goes in front of the one added before it.
            final int crossStorePromotionItemIndex = mTempPromotionList.size();
            for (final StoreTemplate.Module module : mStoreTemplate.modules.module) {
                if (module == null) {
                    continue;
                }

                // Modules whose type is null are skipped, so an unknown module type adds no card.
                PromotionItemType promotionItemType = module.getPromotionItemType();
                if (promotionItemType == null) {
                    continue;
                }

                if (promotionItemType == PromotionItemType.StoreTemplateBrandLook) {
                    mTempPromotionList.add(crossStorePromotionItemIndex, new StoreTemplateModuleItem(module, promotionItemType, mStore));
                } else {
                    mTempPromotionList.add(new StoreTemplateModuleItem(module, promotionItemType, mStore));
                }

            }
        }

        // -1 means the total is not yet computed, so this block runs on the first pass and after
        // each refresh. Totals come from the first fetch and do not include campaigns.
        // Point activity items are added only in this block, so they appear once, on the first
        // page.
        if (mTotalPromotionCount == -1) {
            // The totals come from the most recent responses. Because reset keeps totals, a
            // refresh whose pages come back empty reuses the previous values.
            mTotalPromotionCount = mCouponAndPromotionParallelFetcher.getTotalCoupons()
                    + mCouponAndPromotionParallelFetcher.getTotalPromotions();

            if (mPointActivities != null && mPointActivities.pointActivity != null) {
                mTotalPromotionCount += mPointActivities.pointActivity.size();
            }

            if (mPointActivities != null && mPointActivities.pointActivity != null) {
                for (final ESPointActivity eachPointActivity : mPointActivities.pointActivity) {
                    mTempPromotionList.add(new PointActivityPromotionItem(eachPointActivity, mProductUrls));
                }
            }
        }

        // Only the first non-empty stream queue is drained in a pass. The queues of lower priority
        // keep their items for later passes, and fetch does not refill a queue that still has
        // items. For example, once the coupon stream ends, the next pass drains campaigns, and the
        // pass after that drains general promotions.
        if (!couponQueue.isEmpty()) {
            while (!couponQueue.isEmpty()) {
                // Each coupon popped here is removed from the fetcher's queue, so the next fetch
                // requests the following coupon page.
                StoreECouponActivity couponActivity = couponQueue.pop();
                mTempPromotionList.add(new EcouponPromotionItem(couponActivity, mProductUrls));

                // find the first not receive coupon, single receive type (not fixed and prins time)
                // need do lazy task on async task
                if (!mNotifiedFoundFirstNotReceivedCoupon && couponActivity.isSingleReceiveType()) {
                    // The stored index is the item's position within the inner adapter, after
                    // the start - 1 items already there.
                    mWaitForNotifyCouponQueue.add(new Pair<>(start - 1 + mTempPromotionList.size() - 1, couponActivity));
                }

            }
        } else if (!campaignQueue.isEmpty()) { // coupon's priority > campaign's priority
            while (!campaignQueue.isEmpty()) {
                StorePromotionCodes.Campaign campaign = campaignQueue.pop();
                // The campaign stream is fetched once per reset, so all campaigns go onto one
                // page.
                mTempPromotionList.add(new CampaignItem(campaign, mProductUrls));
            }
        } else if (!promotionQueue.isEmpty()) {  // campaign's priority > promotion's priority
            while (!promotionQueue.isEmpty()) {
                ESPromotion promotion = promotionQueue.pop();

                // Promotions without products are skipped. They add no card.
                if (promotion.product != null && !promotion.product.isEmpty()) {
                    mTempPromotionList.add(new GeneralPromotionHavingProductsItem(
                            promotion,
                            promotion.product.size()));
                }
            }
        }

        // An empty page ends the stream. The endless adapter then stops asking for more, until a
        // refresh.
        mReachStreamEnd = mTempPromotionList.isEmpty();

        return !mReachStreamEnd;
    }

    /**
     * Runs after cacheInBackground has filled mTempPromotionList. On refresh the inner adapter is
     * cleared first, so the new first page replaces the old items instead of being appended to
     * them.
     */
    @Override
    protected void appendCachedData() {
        if (isRefreshing()) {
            mInnerAdapter.clear();
        }

        mInnerAdapter.addAll(mTempPromotionList);
        mInnerAdapter.notifyDataSetChanged();
        // Both the inner adapter and this wrapper are notified so the list rebinds the new items.
        notifyDataSetChanged();

        // Runs after the items are added, so the positions reported to listeners refer to cards
        // that exist.
        notifyFoundFirstNotReceivedCoupon();

        // Dropping the list after use means the next page has to be built by another
        // cacheInBackground call.
        mTempPromotionList = null;
    }

    /**
     * Refreshes every coupon card in the list
     */
    public void notifyAllCouponCardsChanged() {
        // The map values are inner-adapter positions, and each one is passed to notifyItemChanged
        // on this outer adapter.
        for (Map.Entry<String, Integer> entry : mInnerAdapter.mCouponIdToCardIndexMap.entrySet()) {
            notifyItemChanged(entry.getValue());
        }

    }

    /**
     * Looks the card up by activity id. A coupon that has no card in the map is ignored.
     */
    public void notifyCouponCardChanged(StoreECouponActivity couponActivity) {
        Integer itemIndex = mInnerAdapter.mCouponIdToCardIndexMap.get(couponActivity.activityId);
        if (itemIndex != null) {
            notifyItemChanged(itemIndex);
        }
    }

    /**
     * Held weakly, so the caller must keep its own strong reference. Otherwise the listener can be
     * collected and the callback skipped.
     */
    public void setOnCampaignClickListener(OnCampaignClickListener l) {
        mOnCampaignClickListenerRef = new WeakReference<>(l);
    }

    /**
     * Held weakly, like the campaign listener. A collected listener is skipped without error.
     */
    public void setOnFoundFirstNotReceivedCouponListener(OnFoundFirstNotReceivedCouponListener l) {
        mOnFoundFirstNotReceivedCouponListenerRef = new WeakReference<>(l);
    }

    /**
     * Stored on the inner adapter, which handles the card clicks.
     */
    public void setOnStoreBrandLookClickListener(OnStoreBrandLookClickListener l) {
        mInnerAdapter.setOnStoreBrandLookClickListener(l);
    }

    public void setOnStoreTemplateClickListener(OnStoreTemplateClickListener l) {
        mInnerAdapter.setOnStoreTemplateClickListener(l);
    }

    /**
     * Replaces the whole received-coupon set. A null argument leaves it empty. A full rebind
     * follows so every coupon card shows its received state.
     */
    public void setUserCoupons(StoreCoupons storeCoupons) {
        mInnerAdapter.mReceivedCouponIdSet.clear();

        if (storeCoupons != null) {
            mInnerAdapter.mReceivedCouponIdSet.addAll(storeCoupons.getReceivedCouponIdSet());
        }

        notifyDataSetChanged();
    }

    /**
     * Walks the pending coupons in page order, skipping those whose id is in the received set. The
     * first one left is reported to both listeners with its inner-adapter position, and then the
     * search stops for good. It does nothing while the received set is empty, and in that case the
     * pending queue is kept for a later call.
     */
    private void notifyFoundFirstNotReceivedCoupon() {
        if (mNotifiedFoundFirstNotReceivedCoupon
                || mInnerAdapter.mReceivedCouponIdSet.isEmpty()
                || mWaitForNotifyCouponQueue.isEmpty()) {
            return;
        }

        int index;
        StoreECouponActivity couponActivity;
        while (!mWaitForNotifyCouponQueue.isEmpty()) {
            Pair<Integer, StoreECouponActivity> pair = mWaitForNotifyCouponQueue.pop();
            // Example: with start 1 and two items already on the page when the coupon was added,
            // the stored index is 1 - 1 + 3 - 1 = 2.
            index = pair.first;
            couponActivity = pair.second;

            // Received coupons are popped and dropped, so if every pending coupon was received the
            // queue ends up empty without a notification.
            if (mInnerAdapter.mReceivedCouponIdSet.contains(couponActivity.activityId)) {
                continue;
            }

            if (mOnCampaignClickListenerRef != null) {
                OnCampaignClickListener l = mOnCampaignClickListenerRef.get();
                if (l != null) {
                    l.onCampaignClick(index);
                }
            }

            if (mOnFoundFirstNotReceivedCouponListenerRef != null) {
                OnFoundFirstNotReceivedCouponListener l = mOnFoundFirstNotReceivedCouponListenerRef.get();
                if (l != null) {
                    l.onFoundFirstCoupon(index);
                }
            }

            // Setting this flag stops both the current loop and every later call from reporting a
            // coupon again.
            mNotifiedFoundFirstNotReceivedCoupon = true;

            break;
        }

        // clear
        if (mNotifiedFoundFirstNotReceivedCoupon) {
            mWaitForNotifyCouponQueue.clear();
        }
    }

    /**
     * Keeps one queue per stream, plus the next start index, the total and an end flag for the
     * streams that have them. fetch requests a stream only when its queue is empty and the stream
     * has not ended. The caller empties the queues through the getters, which is what causes the
     * next fetch to load more. Coupons and promotions are paged; campaigns and cross-store
     * promotions are requested once and then marked ended until reset.
     */
    public static class CouponAndPromotionParallelFetcher {
        private final String mStoreId;
        private final ExecutorService mExecutor;

        private LinkedList<StoreECouponActivity> mCouponQueue;
        private LinkedList<ESPromotion> mPromotionQueue;
        private LinkedList<StorePromotionCodes.Campaign> mCampaignQueue;
        private LinkedList<ESPromotion.ESPromotions> mCrossPromotionQueue;

        private int mCouponStreamStartIndex;
        private int mCouponTotalCount;
        private int mPromotionStreamStartIndex;
        private int mPromotionTotalCount;
        private int mCampaignTotalCount;

        private boolean mReachCouponStreamEnd;
        private boolean mReachPromotionStreamEnd;
        private boolean mReachCampaignStreamEnd;
        private boolean mReachCrossPromotionStreamEnd;

        public CouponAndPromotionParallelFetcher(String storeId, ExecutorService executor) {
            mCouponQueue = new LinkedList<>();
            mPromotionQueue = new LinkedList<>();
            mCampaignQueue = new LinkedList<>();
            mCrossPromotionQueue = new LinkedList<>();

            // Start indexes are 1-based, matching the start values the adapter uses.
            mCouponStreamStartIndex = 1;
            mPromotionStreamStartIndex = 1;

            mStoreId = storeId;
            mExecutor = executor;
        }

        /**
         * Each job writes its response into slot 0 of a one-element result list. If the call
         * throws, the slot keeps null. countDown runs after the try, so the latch is released
         * whether the call succeeds or fails.
         */
        private Runnable createFetchPromotionJob(final List<ESPromotion.ESPromotions> result,
                final CountDownLatch latch,
                final String storeId,
                final int startIndex) {
            return new Runnable() {
                @Override
                public void run() {

                    try {
                        result.set(0, ECStoreClient.getInstance().getStorePromotionsWithProduct(
                                storeId,
                                startIndex,
                                PROMOTION_PAGE_SIZE,
                                PROMOTION_PRODUCT_COUNT,
                                "end_time"));
                    } catch (final Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    latch.countDown();
                }
            };
        }

        /**
         * Campaigns are requested without a start index or page size, as a single request.
         */
        private Runnable createFetchCampaignJob(final List<StorePromotionCodes> result,
                final CountDownLatch latch,
                final String storeId) {
            return new Runnable() {
                @Override
                public void run() {

                    try {
                        result.set(0, ECStoreClient.getInstance().getStorePromotionCodes(storeId));
                    } catch (final Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    latch.countDown();
                }
            };
        }

        /**
         * Cross-store promotions are requested once, with PROMOTION_PRODUCT_COUNT products each.
         */
        private Runnable createFetchCrossPromotionJob(final List<ESPromotion.ESPromotions> result,
                final CountDownLatch latch,
                final String storeId) {
            return new Runnable() {
                @Override
                public void run() {

                    try {
                        result.set(0, ECStoreClient.getInstance().getStoreCrossPromotions(
                                storeId, PROMOTION_PRODUCT_COUNT)
                        );
                    } catch (final Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    latch.countDown();
                }
            };
        }

        /**
         * Requests COUPON_PAGE_SIZE coupon activities beginning at startIndex.
         */
        private Runnable createFetchCouponJob(final List<StoreECouponActivity.StoreEcouponActivities> result,
                final CountDownLatch latch,
                final String storeId,
                final int startIndex) {
            return new Runnable() {
                @Override
                public void run() {

                    try {
                        result.set(0, ECStoreClient.getInstance().getECouponActivityList(
                                storeId,
                                startIndex,
                                COUPON_PAGE_SIZE));
                    } catch (final Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    latch.countDown();
                }
            };
        }

        /**
         * Need to call this after {@link #reset()} while refresh
         */
        public void fetch() {

            // Step 1: Check data queues and reach the ends of streams

            boolean couponRequired = false;
            // Each flag records whether its stream is requested in this call. The response
            // handling in step 3 reads only the streams that were requested.
            boolean promotionRequired = false;
            boolean campaignRequired = false;
            boolean crossPromotionRequired = false;
            int requestNum = 0;

            if (mCouponQueue.isEmpty() && !mReachCouponStreamEnd) {
                couponRequired = true;
                ++requestNum;
            }

            if (mCampaignQueue.isEmpty() && !mReachCampaignStreamEnd) {
                campaignRequired = true;
                ++requestNum;
            }

            if (mPromotionQueue.isEmpty() && !mReachPromotionStreamEnd) {
                promotionRequired = true;
                ++requestNum;
            }

            if (mCrossPromotionQueue.isEmpty() && !mReachCrossPromotionStreamEnd) {
                crossPromotionRequired = true;
                ++requestNum;
            }

            // With every queue still holding items or every stream ended, no request is made and
            // the queues are left as they are.
            if (requestNum == 0) {
                return;
            }

            // Step 2: Make network calls concurrently

            final CountDownLatch latch = new CountDownLatch(requestNum);

            // The list is filled with one null so the job's set(0) has a slot to write into. If
            // the stream was not requested or the call failed, the slot stays null.
            List<StoreECouponActivity.StoreEcouponActivities> couponActivitiesResult = new ArrayList<>(1);
            couponActivitiesResult.add(null);
            if (couponRequired) {
                mExecutor.execute(createFetchCouponJob(couponActivitiesResult,
                        latch,
                        mStoreId,
                        mCouponStreamStartIndex));
                // The index moves forward as soon as the request is submitted, before the response
                // arrives, so the next call asks for the next page. For example, 1 becomes 101.
                mCouponStreamStartIndex += COUPON_PAGE_SIZE;
            }

            List<StorePromotionCodes> campaignsResult = new ArrayList<>(1);
            campaignsResult.add(null);
            if (campaignRequired) {
                mExecutor.execute(createFetchCampaignJob(campaignsResult,
                        latch,
                        mStoreId));
            }

            List<ESPromotion.ESPromotions> promotionResult = new ArrayList<>(1);
            promotionResult.add(null);
            if (promotionRequired) {
                mExecutor.execute(createFetchPromotionJob(promotionResult,
                        latch,
                        mStoreId,
                        mPromotionStreamStartIndex));
                // Advances the same way as the coupon index, in steps of PROMOTION_PAGE_SIZE: 1,
                // then 11, then 21.
                mPromotionStreamStartIndex += PROMOTION_PAGE_SIZE;
            }

            List<ESPromotion.ESPromotions> crossPromotionResult = new ArrayList<>(1);
            crossPromotionResult.add(null);
            if (crossPromotionRequired) {
                mExecutor.execute(createFetchCrossPromotionJob(crossPromotionResult,
                        latch,
                        mStoreId));
            }

            // Blocks the calling thread until every submitted job has counted down, so the queues
            // are final when fetch returns.
            try {
                latch.await();
            } catch (final InterruptedException exp) {
                exp.printStackTrace();
            }

            // Step 3: handle the responses

            if (couponRequired) {

                StoreECouponActivity.StoreEcouponActivities couponActivities
                        = couponActivitiesResult.get(0);

                // A null or empty response, including one from a failed call, ends the coupon
                // stream until reset.
                if (couponActivities != null
                        && couponActivities.activity != null
                        && !couponActivities.activity.isEmpty()) {

                    // total means total coupons
                    // hiddenCount means hidden coupons
                    // so we can use the above two values to compute the un-hidden coupons
                    mCouponTotalCount = Math.max(
                            couponActivities.total - couponActivities.hiddenCount,
                            0);

                    // Coupons are appended, so the queue keeps page order.
                    mCouponQueue.addAll(couponActivities.activity);
                } else {
                    mReachCouponStreamEnd = true;
                }

            }

            // The campaign stream is marked ended after this single response, whether or not it
            // had campaigns.
            if (campaignRequired) {
                StorePromotionCodes promotionCodes
                        = campaignsResult.get(0);

                if (promotionCodes != null
                        && promotionCodes.campaigns != null
                        && !promotionCodes.campaigns.isEmpty()) {
                    mCampaignTotalCount = promotionCodes.resultsTotal;
                    mCampaignQueue.addAll(promotionCodes.campaigns);
                }

                mReachCampaignStreamEnd = true;
            }

            if (promotionRequired) {
                ESPromotion.ESPromotions promotions
                        = promotionResult.get(0);

                if (promotions != null
                        && promotions.promotion != null
                        && !promotions.promotion.isEmpty()) {

                    // The total is overwritten by each non-empty page. An empty or failed page
                    // leaves it unchanged and ends the stream.
                    mPromotionTotalCount = promotions.total;

                    mPromotionQueue.addAll(promotions.promotion);
                } else {
                    mReachPromotionStreamEnd = true;
                }
            }

            if (crossPromotionRequired) {
                final ESPromotion.ESPromotions promotions = crossPromotionResult.get(0);

                if (promotions != null && promotions.promotion != null && !promotions.promotion.isEmpty()) {
                    // The whole response is queued as one entry, and the adapter turns it into one
                    // cross-promotion card.
                    mCrossPromotionQueue.add(promotions);
                }
                mReachCrossPromotionStreamEnd = true;
            }
        }

        /**
         * Returns the live queue, not a copy. The adapter pops from it directly, and an empty
         * queue is what lets fetch request this stream again.
         */
        public LinkedList<StoreECouponActivity> getCouponQueue() {
            return mCouponQueue;
        }

        public LinkedList<ESPromotion> getPromotionQueue() {
            return mPromotionQueue;
        }

        public LinkedList<StorePromotionCodes.Campaign> getCampaignQueue() {
            return mCampaignQueue;
        }

        public LinkedList<ESPromotion.ESPromotions> getCrossPromotionQueue() {
            return mCrossPromotionQueue;
        }

        /**
         * Coupons counted here exclude hidden ones, and the value never goes below 0.
         */
        public int getTotalCoupons() {
            return mCouponTotalCount;
        }

        public int getTotalCampaigns() {
            return mCampaignTotalCount;
        }

        public int getTotalPromotions() {
            return mPromotionTotalCount;
        }

        /**
         * The start indexes and end flags go back to their initial state and the queues are
         * emptied. The totals are kept.
         */
        public void reset() {
            // Clearing the queues is needed for a full reload, because fetch skips any stream
            // whose queue still holds items.
            mCouponQueue.clear();
            mPromotionQueue.clear();
            mCampaignQueue.clear();
            mCrossPromotionQueue.clear();

            mCouponStreamStartIndex = 1;
            mPromotionStreamStartIndex = 1;

            mReachCouponStreamEnd = false;
            mReachPromotionStreamEnd = false;
            mReachCampaignStreamEnd = false;
            mReachCrossPromotionStreamEnd = false;
        }

    }


}
