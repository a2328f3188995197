/*
 * Loads the rating items of one cart or one order on the owner's lifecycle scope and serves them
 * to a RecyclerView as one flat list. refreshData fetches the order items, buildItems sorts and
 * orders them while loading each order's store review and the account's drafts, and the result
 * replaces the shared items list before the loaded listener is told the outcome. Every other
 * member reads or changes that same list, and the view type of each position is derived from it.
 * Click listeners are passed to view holders only when those holders are created, so they should
 * be set before the list is first laid out.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.listener.OnRatableProductClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnRatableStoreClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnRatedProductClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnRewardPointsActivityClickListener
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatableProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatableStoreViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatedProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RewardPointActivityViewHolder
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The rating list of one order (by transaction id) or of one cart (by cart id): the reward points
 * banner, the products still to rate (with their kept drafts), each store's review card, then the
 * rated products. Ratings that come back are moved to the end (remove + append).
 */
class ECOrderRatingListAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val transactionId: String?,
    private val cartId: String?,
    private val onLoadedListener: OnOrderRatingListLoadedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each refreshData run that is not cancelled ends in exactly one of these calls: failed when
     * no id is given, the request throws, or the client returns null; no result when only the
     * banner is left; succeed otherwise.
     */
    interface OnOrderRatingListLoadedListener {
        fun onOrderRatingListLoadingSucceed()
        fun onOrderRatingListNoResult()
        fun onOrderRatingListLoadingFailed()
    }

    /** The reward points banner's place in the list. */
    private object RewardPointsActivity

    /**
     * Holds only RewardPointsActivity, OrderProduct and MyReview instances, because
     * getItemViewType throws for any other type; append must be given only these.
     */
    private val items = mutableListOf<Any>()

    /**
     * These four fields are read only in onCreateViewHolder, so a holder that already exists keeps
     * whichever listener it was created with.
     */
    private var onRewardPointsActivityClickListener: OnRewardPointsActivityClickListener? = null
    private var onRatableProductClickListener: OnRatableProductClickListener? = null
    private var onRatedProductClickListener: OnRatedProductClickListener? = null
    private var onRatableStoreClickListener: OnRatableStoreClickListener? = null

    /** The first store whose review is not written yet, offered after the products. */
    val nextRatableStore: MyReview?
        get() = items.firstOrNull { it is MyReview && it.modifyTimes == 0 } as MyReview?

    init {
        // Construction starts the load, and lifecycleScope cancels it when the owner is destroyed.
        refreshData()
    }

    fun setOnRewardPointsActivityClickListener(listener: OnRewardPointsActivityClickListener) {
        onRewardPointsActivityClickListener = listener
    }

    fun setOnRatableProductClickListener(listener: OnRatableProductClickListener) {
        onRatableProductClickListener = listener
    }

    fun setOnRatedProductClickListener(listener: OnRatedProductClickListener) {
        onRatedProductClickListener = listener
    }

    fun setOnRatableStoreClickListener(listener: OnRatableStoreClickListener) {
        onRatableStoreClickListener = listener
    }

    fun refreshData() {
        lifecycleOwner.lifecycleScope.launch {
            val orders = try {
                // The cart id wins when both ids are set: with cartId "c1" and transactionId "t1",
                // only the cart request is made.
                when {
                    !cartId.isNullOrEmpty() -> ECStoreClient.getCartOrderItemsByCartId(cartId)
                    !transactionId.isNullOrEmpty() -> ECStoreClient.getCartOrderItemsByTransactionId(transactionId)
                    else -> null
                }
            } catch (t: Throwable) {
                // Cancellation is rethrown so that a destroyed owner stops the coroutine instead
                // of reporting a load failure.
                if (t is CancellationException) throw t
                ECLog.e(TAG, "cannot load the order's rating items: $t")
                null
            }
            // The items list is left as it was in this case.
            if (orders == null) {
                onLoadedListener.onOrderRatingListLoadingFailed()
                return@launch
            }
            val loaded = buildItems(orders)
            // The list is replaced only after buildItems has finished, so the adapter never shows
            // a half-built list; every position may change, hence notifyDataSetChanged.
            items.clear()
            items.addAll(loaded)
            notifyDataSetChanged()
            // buildItems adds one store review for every order, so this branch is taken only when
            // the orders list is empty, which leaves just the banner.
            if (items.none { it !== RewardPointsActivity }) {
                onLoadedListener.onOrderRatingListNoResult()
            } else {
                onLoadedListener.onOrderRatingListLoadingSucceed()
            }
        }
    }

    /**
     * Resulting order: banner, unrated products, unwritten store reviews (modifyTimes 0), rated
     * products, written store reviews. For example, one order with rated product A, unrated
     * product B and an unwritten store review gives [banner, B, review, A].
     */
    private suspend fun buildItems(orders: List<CartOrderItem>): List<Any> {
        val ratable = mutableListOf<OrderProduct>()
        val rated = mutableListOf<OrderProduct>()
        val storeReviews = mutableListOf<MyReview>()
        for (order in orders) {
            for (product in order.items.orEmpty()) {
                // Missing values are copied from the order onto the product objects the client
                // returned, so later screens see the order's transaction id and store.
                product.transactionId = product.transactionId ?: order.transactionId
                product.store = product.store ?: order.store
                if (product.hasReview()) rated.add(product) else ratable.add(product)
            }
            // Store reviews are requested one order at a time, in the order of the list.
            storeReviews.add(loadStoreReview(order))
        }
        // Drafts are loaded only after all unrated products are collected, so a single database
        // query covers all of them.
        loadDrafts(ratable)
        val result = mutableListOf<Any>(RewardPointsActivity)
        result.addAll(ratable)
        result.addAll(storeReviews.filter { it.modifyTimes == 0 })
        result.addAll(rated)
        result.addAll(storeReviews.filter { it.modifyTimes != 0 })
        return result
    }

    /** The user's review of the order's store, or a new one to write. */
    private suspend fun loadStoreReview(order: CartOrderItem): MyReview {
        val orderTransactionId = order.transactionId
        val storeId = order.storeId
        // Without both ids no request is made, and a blank review is built from the order's values
        // instead.
        val review = if (orderTransactionId.isNullOrEmpty() || storeId.isNullOrEmpty()) {
            null
        } else {
            try {
                ECStoreClient.getStoreReviews(orderTransactionId, storeId)?.review?.firstOrNull()
            } catch (t: Throwable) {
                ECLog.e(TAG, "cannot load the store review: $t")
                null
            }
        }
        // Values from the order are used only where the fetched review has none of its own.
        return (review ?: MyReview()).also {
            it.transactionId = it.transactionId ?: orderTransactionId
            it.storeId = it.storeId ?: storeId
            it.store = it.store ?: order.store
        }
    }

    private suspend fun loadDrafts(products: List<OrderProduct>) {
        // Drafts belong to an account, so without a signed-in guid nothing is read and each
        // product keeps the draft it already had.
        val guid = ECAccountUtils.currentAccount?.guid
        if (guid.isNullOrEmpty() || products.isEmpty()) return
        // The database read runs on the IO dispatcher; on failure the list is empty, and every
        // product's draft then becomes null.
        val drafts = withContext(Dispatchers.IO) {
            try {
                ECStoreApplication.getDraftReviewDatabase().draftProductReviewDao()
                    .findProductReviews(guid, products.map { it.productId }).orEmpty().filterNotNull()
            } catch (t: Throwable) {
                ECLog.e(TAG, "cannot read the review drafts: $t")
                emptyList()
            }
        }
        // If several drafts share a product id, the first one returned is used; a product without
        // a match gets null, which clears any earlier draft.
        for (product in products) {
            product.draft = drafts.firstOrNull { it.productId == product.productId }
        }
    }

    /** The products still to rate after the given one (all of them when none is given). */
    fun getNextRatableItems(ratableItem: OrderProduct?): ArrayList<OrderProduct> {
        // The given item is excluded by identity, not equality; a null argument excludes nothing.
        // A new ArrayList is built on each call.
        val ratable = items.filterIsInstance<OrderProduct>()
            .filter { !it.hasReview() && !it.isOutOfDate() && it !== ratableItem }
        return ArrayList(ratable)
    }

    fun removeByProductId(productId: String?) {
        // Only the first match is removed; a null productId matches a product whose id is null.
        val index = items.indexOfFirst { it is OrderProduct && it.productId == productId }
        if (index >= 0) remove(index)
    }

    fun removeByStoreId(storeId: String?) {
        val index = items.indexOfFirst { it is MyReview && it.storeId == storeId }
        if (index >= 0) remove(index)
    }

    fun remove(position: Int) {
        // Positions outside the list are ignored, so a stale position does nothing.
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    /** Adds a rated product or a store review at the end of the list. */
    fun append(item: Any) {
        items.add(item)
        // The new item is last, so for a list that now has 5 items, position 4 is reported.
        notifyItemInserted(items.size - 1)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The type is read from hasReview at the time of the call, so an appended rated product, or
     * one whose review was set in place, gets the rated view type. The banner is matched by
     * equality with its object.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        RewardPointsActivity -> VIEW_TYPE_REWARD_POINTS_ACTIVITY
        is OrderProduct -> if (item.hasReview()) VIEW_TYPE_RATED_PRODUCT else VIEW_TYPE_RATABLE_PRODUCT
        is MyReview -> VIEW_TYPE_RATABLE_STORE
        else -> error("Unsupported item at $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_REWARD_POINTS_ACTIVITY -> RewardPointActivityViewHolder(parent, onRewardPointsActivityClickListener)
        VIEW_TYPE_RATABLE_PRODUCT -> RatableProductViewHolder(parent, onRatableProductClickListener)
        VIEW_TYPE_RATED_PRODUCT -> RatedProductViewHolder(parent, onRatedProductClickListener)
        VIEW_TYPE_RATABLE_STORE -> RatableStoreViewHolder(parent, onRatableStoreClickListener)
        else -> error("Unsupported view type $viewType")
    }

    /**
     * The banner's holder has no branch here, so its content comes only from its constructor.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is RatableProductViewHolder -> holder.bindViewHolder(item as OrderProduct)
            is RatedProductViewHolder -> holder.bindViewHolder(item as OrderProduct)
            is RatableStoreViewHolder -> holder.bindViewHolder(item as MyReview)
        }
    }

    companion object {
        private const val TAG = "ECOrderRatingListAdapter"
        /**
         * The same constants are produced in getItemViewType and consumed in onCreateViewHolder.
         */
        const val VIEW_TYPE_REWARD_POINTS_ACTIVITY = 0
        const val VIEW_TYPE_RATABLE_PRODUCT = 1
        const val VIEW_TYPE_RATABLE_STORE = 2
        const val VIEW_TYPE_RATED_PRODUCT = 3
    }
}
