/*
 * Shows an order's products and store, both those still waiting for a rating and those already
 * rated. Each rating action opens a rating screen, and the result is folded back into the list. In
 * onViewCreated the fragment builds an ECOrderRatingListAdapter from the transaction or cart id
 * read in onCreate, and registers itself as every click listener and as the load-state listener
 * that switches between the list and the empty view. Click handlers remember the view holder they
 * act on and open a rating activity with a request code. onActivityResult then uses that holder to
 * move reviewed items, restore drafts or rebind edited cards, and may start a trophy evaluation
 * whose result shows a trophy screen or a success toast. The task and the sign-out listener are
 * released in onDestroy.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentOrderRatingListBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnRatableProductClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnRatableStoreClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnRatedProductClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnRewardPointsActivityClickListener
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.DraftProductReview
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluation
import com.yahoo.mobile.client.android.ecstore.tasks.GetTrophyEvaluationTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingProfileActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECReviewDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.ShowTrophyActivity
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECOrderRatingListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatableProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatableStoreViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatedProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RewardPointActivityViewHolder
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast

class ECOrderRatingListFragment : StoFragment(), OnRatableProductClickListener, OnRatedProductClickListener,
    OnRatableStoreClickListener, OnRewardPointsActivityClickListener,
    ECOrderRatingListAdapter.OnOrderRatingListLoadedListener, ECAccountUtils.OnAccountSignOutResponse {

    /**
     * Backing field for the view binding; it is set in onCreateView and cleared in onDestroyView,
     * so reading binding outside that span throws.
     */
    private var _binding: StoFragmentOrderRatingListBinding? = null
    private val binding: StoFragmentOrderRatingListBinding
        get() = _binding!!
    /**
     * onCreate sets at most one of these two ids; both go to the adapter as they stand.
     */
    private var transactionId: String? = null
    private var cartId: String? = null

    /**
     * View holders remembered at click time, so onActivityResult can act on the card that started
     * the rating or edit. ratingProductViewHolder is cleared when its result arrives; the other
     * two are only overwritten by the next click.
     */
    private var editingProductViewHolder: RatedProductViewHolder? = null
    private var ratingProductViewHolder: RatableProductViewHolder? = null
    private var ratingStoreViewHolder: RatableStoreViewHolder? = null

    /**
     * Returns the list's adapter only when it is an ECOrderRatingListAdapter, so callers use ?.
     * and quietly skip work when it is missing. It reads through binding, so it must only be used
     * while the view exists.
     */
    private val orderRatingAdapter: ECOrderRatingListAdapter?
        get() {
            val adapter = binding.ratingList.adapter
            return if (adapter is ECOrderRatingListAdapter) {
                adapter
            } else {
                null
            }
        }

    /**
     * Kept so onDestroy can cancel an evaluation that is still running.
     */
    private var getTrophyEvaluationTask: GetTrophyEvaluationTask? = null
    /**
     * Handles the evaluation result: a non-null evaluation that asks for a trophy opens
     * ShowTrophyActivity, and anything else, including null, only shows the rating-success toast.
     */
    private val onTrophyEvaluationLoaded = object : OnTaskCompletedListener<TrophyEvaluation> {
        override fun onTaskCompleted(evaluation: TrophyEvaluation?) {
            if (evaluation != null && evaluation.shouldShowTrophy()) {
                ShowTrophyActivity.open(this@ECOrderRatingListFragment, evaluation)
            } else {
                showToast(R.string.sto_rating_successful)
            }
        }
    }

    /**
     * Runs GetTrophyEvaluationTask on the thread pool with the product and store reviews returned
     * by a rating screen.
     */
    private fun loadTrophyEvaluation(
        ratableProductList: List<OrderProduct>,
        productReviewList: List<MyReview>,
        myStoreReview: MyReview?,
        storeReview: MyReview?
    ) {
        // Returns early only when both halves are unusable: the product lists are empty or differ
        // in length, and the store review pair is incomplete. For example, two products with one
        // review and no store reviews skip the task, while the same lists with both store reviews
        // still run it.
        if ((ratableProductList.isEmpty() || productReviewList.isEmpty() || ratableProductList.size != productReviewList.size) &&
            (myStoreReview == null || storeReview == null)) {
            return
        }

        // Any earlier task reference is replaced here without being cancelled, so onDestroy
        // reaches only the latest task.
        getTrophyEvaluationTask = GetTrophyEvaluationTask(
            ratableProductList,
            productReviewList,
            myStoreReview,
            storeReview,
            onTrophyEvaluationLoaded
        ).also { it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR) }
    }

    override fun getToolbarTitle(): String = getString(R.string.sto_order_rating_list_title)

    // region ECOrderRatingListAdapter.OnOrderRatingListLoadedListener

    override fun onOrderRatingListLoadingSucceed() {
        // Called by the adapter when rows exist: hides the empty view and shows the list.
        binding.emptyView.noResultView.visibility = View.GONE
        binding.ratingList.visibility = View.VISIBLE
    }

    override fun onOrderRatingListNoResult() {
        // Empty result: shows the no-result image and text with no button. The list becomes
        // INVISIBLE rather than GONE, so it keeps its layout space.
        binding.emptyView.noResultView.visibility = View.VISIBLE
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_no_result)
        binding.emptyView.noResultText.setText(R.string.sto_order_rating_list_no_result)
        binding.emptyView.optionButton.visibility = View.GONE
        binding.ratingList.visibility = View.INVISIBLE
    }

    override fun onOrderRatingListLoadingFailed() {
        // Load failure: shows a reload image, error text and a throttled reload button in place of
        // the list.
        binding.emptyView.noResultView.visibility = View.VISIBLE
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_reload)
        binding.emptyView.noResultText.setText(R.string.sto_error_no_result)
        binding.emptyView.optionButton.visibility = View.VISIBLE
        binding.emptyView.optionButton.setText(R.string.sto_reload)
        binding.emptyView.optionButton.getThrottle().setOnClickListener {
            // The reload click restores the list's visibility first and then asks the adapter to
            // fetch its data again.
            binding.emptyView.noResultView.visibility = View.GONE
            binding.ratingList.visibility = View.VISIBLE
            orderRatingAdapter?.refreshData()
        }
        binding.ratingList.visibility = View.INVISIBLE
    }

    // endregion


    // region OnRatableProductClickListener

    override fun onRatableProductClicked(viewHolder: RatableProductViewHolder) {
        // Ignores rapid repeat taps, as judged by FastClickUtils, so a double tap does not open
        // two rating screens.
        if (FastClickUtils.isFastClick()) return
        // Stored before the null checks so onActivityResult can clear its score or attach a draft
        // if the rating is cancelled.
        ratingProductViewHolder = viewHolder
        val ratableItem = viewHolder.ratableItem
        if (ratableItem != null) {
            val adapter = orderRatingAdapter
            if (adapter != null) {
                // Opens the rating screen for this product with the card bounds, the holder's
                // default rating, and what the adapter reports as the next ratable items and the
                // next ratable store.
                ECRatingActivity.open(
                    this,
                    CODE_PRODUCT_REVIEW,
                    viewHolder.cardRect,
                    ratableItem,
                    viewHolder.defaultRating,
                    adapter.getNextRatableItems(ratableItem),
                    adapter.nextRatableStore
                )

                // A missing store name, product name or product id is logged as the literal "na".
                ECFlurryParams().apply {
                    val contentName = ratableItem.store?.getStoreName() ?: "na"
                    setContentName(contentName)
                    setTargetType("item_rating")
                    setTargetName(ratableItem.productName ?: "na")
                    setTargetId(ratableItem.productId ?: "na")
                }.also {
                    FlurryTracker.logFlurryEvent("ratinglist_rate_click", it)
                }
            }
        }
    }

    // endregion


    // region OnRatableStoreClickListener
    override fun onRatableStoreClicked(viewHolder: RatableStoreViewHolder) {
        if (FastClickUtils.isFastClick()) return
        // Store rating reuses the CODE_PRODUCT_REVIEW request code, so its result is handled in
        // the same branch as product ratings.
        ratingStoreViewHolder = viewHolder
        val myStoreReview = viewHolder.myStoreReview
        val cardRect = viewHolder.cardRect

        ECRatingActivity.open(
            this,
            CODE_PRODUCT_REVIEW,
            cardRect,
            myStoreReview,
            orderRatingAdapter?.getNextRatableItems(null)
        )


        // modifyTimes 0 logs a rate click and 1 logs an edit click. Any other count logs nothing,
        // even though the rating screen has already been opened.
        when (myStoreReview.modifyTimes) {
            0 -> {
                ECFlurryParams().apply {
                    setContentName(viewHolder.storeName)
                    setTargetType("store_rating")
                    setTargetName("na")
                    setTargetId("na")
                }.also {
                    FlurryTracker.logFlurryEvent("ratinglist_rate_click", it)
                }
            }
            1 -> {
                ECFlurryParams().apply {
                    setContentName(viewHolder.storeName)
                    setTargetType("store_rating")
                    setTargetName("na")
                    setTargetId("na")
                }.also {
                    FlurryTracker.logFlurryEvent("ratinglist_edit_click", it)
                }
            }
        }
    }
    // endregion


    // region OnRatedProductClickListener

    override fun onRatedProductContentClicked(viewHolder: RatedProductViewHolder) {
        if (FastClickUtils.isFastClick()) return
        // Opens the review detail only when the item carries a review; otherwise the tap does
        // nothing.
        viewHolder.ratableItem?.review?.also {
            ECReviewDetailActivity.open(this, viewHolder.ratableItem.productId, it)
        }
    }

    override fun onRatedProductEditButtonClicked(viewHolder: RatedProductViewHolder) {
        if (FastClickUtils.isFastClick()) return
        // Remembered so the CODE_EDIT_PRODUCT_REVIEW result can stop the edit animation and rebind
        // this card.
        editingProductViewHolder = viewHolder
        // The edit screen opens only once the start animation ends, using the card's rated bounds
        // and current score.
        viewHolder.playStartEditAnimation(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                ECRatingActivity.open(
                    this@ECOrderRatingListFragment,
                    CODE_EDIT_PRODUCT_REVIEW,
                    viewHolder.ratedCardRect,
                    viewHolder.ratableItem,
                    viewHolder.ratingScore
                )
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        val ratableItem = viewHolder.ratableItem

        // The click event is logged right away, before the animation finishes.
        ECFlurryParams().apply {
            val contentName = ratableItem.store?.getStoreName() ?: "na"
            setContentName(contentName)
            setTargetType("item_rating")
            setTargetName(ratableItem.productName ?: "na")
            setTargetId(ratableItem.productId ?: "na")
        }.also {
            FlurryTracker.logFlurryEvent("ratinglist_edit_click", it)
        }
    }

    override fun onRatedProductInfoClicked(viewHolder: RatedProductViewHolder) {
        // Opens the product page through the activity result controller found for the host
        // activity; with no controller the tap is ignored. A missing product id is passed as an
        // empty string.
        if (FastClickUtils.isFastClick()) return
        (findActivityResultController(requireActivity())
            ?: return).launchProductItem(
            ECProductItemActivity.ActivityRequest.fromProductId(viewHolder.ratableItem.productId ?: "")
        )
    }

    // endregion


    // region OnRewardPointsActivityClickListener

    override fun onRewardPointsActivityClicked(holder: RewardPointActivityViewHolder) {
        // Pushes a web page fragment for the reward points activity as a child through the
        // navigation controller; with no controller the tap is ignored.
        if (FastClickUtils.isFastClick()) return
        (findNavigationController(this) ?: return).pushChildFragment(
            ECCommonWebPageFragment.newInstance(
                "https://shop.example/activity"
            )
        )
    }

    // endregion


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // cartId wins when both keys are present, and transactionId then stays null.
        // requireArguments throws if the fragment was created without arguments.
        requireArguments().also {
            if (it.containsKey(EXTRA_CART_ID)) {
                cartId = it.getString(EXTRA_CART_ID)
            } else if (it.containsKey(EXTRA_TRANSACTION_ID)) {
                transactionId = it.getString(EXTRA_TRANSACTION_ID)
            }
        }

        // Registered here and removed in onDestroy, so it follows the fragment's lifetime rather
        // than its view's.
        ECAccountUtils.addAccountSignOutListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentOrderRatingListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ratingList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // A new adapter is built each time the view is created, with this fragment passed as the
        // load listener and as every click listener.
        val adapter = ECOrderRatingListAdapter(this, transactionId, cartId, this)
        adapter.setOnRewardPointsActivityClickListener(this)
        adapter.setOnRatableProductClickListener(this)
        adapter.setOnRatedProductClickListener(this)
        adapter.setOnRatableStoreClickListener(this)
        binding.ratingList.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dispatches on the request code; any other code is ignored.
        when (requestCode) {

            CODE_PRODUCT_REVIEW -> {
                // The remembered holder is copied into a local and cleared first, so a later
                // result cannot reuse it.
                val prOnRatableProductClickListener = ratingProductViewHolder
                ratingProductViewHolder = null

                if (resultCode == Activity.RESULT_OK && data != null) {
// 評價成功，重置 adapter item （移到己評價區）
                    val ratableProductList =
                        data.getParcelableArrayListExtra<OrderProduct>("ratableProductList")
                            ?: emptyList()
                    val productReviewList = data.getParcelableArrayListExtra<MyReview>("productReviewList")
                            ?: emptyList()
                    val myStoreReview = data.getParcelableExtra<MyReview>("myStoreReview")
                    val storeReview = data.getParcelableExtra<MyReview>("storeReview")

                    // The trophy check starts before the list is changed and does not depend on
                    // that update.
                    loadTrophyEvaluation(ratableProductList, productReviewList, myStoreReview, storeReview)

                    val adapter = orderRatingAdapter

                    // Products are paired with reviews by index, so rows move only when both lists
                    // have the same length. For example, three products with three reviews move
                    // three rows, while three with two move none.
                    if (ratableProductList.size == productReviewList.size) {
                        ratableProductList.forEachIndexed { idx, product ->
                            if (product != null) {
                                // Each product row is removed by id and appended again with its
                                // new review attached.
                                adapter?.removeByProductId(product.productId)
                                product.review = productReviewList[idx]
                                adapter?.append(product)
                            }
                        }
                    }

                    if (myStoreReview != null && storeReview != null) {

                        // Builds a store review from storeReview's scores and comment, counting
                        // one more modification than myStoreReview. For example, modifyTimes 0
                        // becomes 1, which the store click handler then logs as an edit.
                        MyReview().also {
                            it.transactionId = storeReview.transactionId
                            it.storeId = storeReview.storeId
                            it.ratingScore = MyReview.StoreRatingScore().also { rating ->
                                rating.deliver = storeReview.deliverScore
                                rating.service = storeReview.serviceScore
                            }
                            it.content = storeReview.comment
                            it.modifyTimes = myStoreReview.modifyTimes + 1
                        }.also {
                            val current = ratingStoreViewHolder
                            // Removes the clicked store row by position while its holder is still
                            // bound; otherwise removes it by store id. The new review is then
                            // appended either way.
                            if (current != null && current.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                                adapter?.remove(current.bindingAdapterPosition)
                            } else {
                                adapter?.removeByStoreId(myStoreReview.storeId)
                            }
                            adapter?.append(it)
                        }
                    }
                } else {
// 取消或評價出錯，清除評分並保存草稿
                    if (prOnRatableProductClickListener != null) {
                        // Cancelled or failed: the holder's score is always cleared. A draft is
                        // attached and the row refreshed only if the holder is still bound and
                        // data came back.
                        prOnRatableProductClickListener.clearRatingScore()
                        val adapterPos = prOnRatableProductClickListener.bindingAdapterPosition
                        if (adapterPos != RecyclerView.NO_POSITION && data != null) {
                            prOnRatableProductClickListener.ratableItem.draft =
                                data.getParcelableExtra<DraftProductReview>("draft_product_review")

                            orderRatingAdapter?.notifyItemChanged(adapterPos)
                        }
                    }
                }
            }

            CODE_EDIT_PRODUCT_REVIEW -> {
                // Does nothing if no edit was started.
                editingProductViewHolder?.also { viewHolder ->

                    viewHolder.playStopEditAnimation(null)

                    // 編輯評價成功，重置 adapter item
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val productList = data.getParcelableArrayListExtra<OrderProduct>("ratableProductList")
                            ?: emptyList()

                        val productReviewList = data.getParcelableArrayListExtra<MyReview>("productReviewList")
                            ?: emptyList()

                        loadTrophyEvaluation(productList, productReviewList, null, null)

                        // Only the first product and review rebind the edited card, and only when
                        // the lists match in length and are not empty.
                        if (productList.size == productReviewList.size && productList.isNotEmpty()) {
                            val product = productList[0]
                            if (product != null) {
                                product.review = productReviewList[0]
                            }
                            viewHolder.bindViewHolder(product)
                        }
                    }
                }
            }

            CODE_PRODUCT_ITEM -> {
                // Opens the product page only for an OK result carrying a non-empty productDetails
                // string. The open is posted on handler after 550 ms, and the controller is looked
                // up when the delay ends.
                resultCode.takeIf { it == Activity.RESULT_OK }?.also {
                    data?.getStringExtra("productDetails")?.also {
                        if (it.isNotEmpty()) {
                            // 延遲 550ms 後開啟商品頁
                            handler.postDelayed({
                                (findActivityResultController(
                                    requireActivity(),
                                ) ?: return@postDelayed).launchProductItem(
                                    ECProductItemActivity.ActivityRequest.fromProductJson(it),
                                )
                            }, 550)
                        }
                    }
                }
            }

            CODE_TO_BADGES -> {
                // An OK result opens the rating profile on its badges tab.
                if (resultCode == Activity.RESULT_OK) {
                    ECRatingProfileActivity.open(requireContext(), ECConstants.ECMyReviewTab.BADGES)
                }
            }
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        // Logs the screen view to both trackers under the same rating-list screen name.
        ECFlurryParams().also {
            FlurryTracker.logFlurryEvent(
                "ratinglist_view_classic",
                it.setScreenName(YI13NTracker.SCREENNAME_RATING_LIST)
            )
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_RATING_LIST, ECScreenParams())
        }
    }

    override fun onDestroyView() {
        // Clearing the binding here drops the view references while the fragment itself lives on;
        // any callback that reads binding after this point throws.
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        ECAccountUtils.removeAccountSignOutListener(this)

        // Cancels an evaluation that is still running, so its listener does not open a screen for
        // a destroyed fragment.
        getTrophyEvaluationTask?.cancel(true)
        getTrophyEvaluationTask = null

        super.onDestroy()
    }

    /**
     * On sign-out the fragment removes itself, allowing state loss so the commit does not throw if
     * the host's state has already been saved.
     */
    override fun onSignOut() {
        activity?.also {
            it.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Distinct request codes let onActivityResult tell the results apart.
         */
        private const val CODE_PRODUCT_REVIEW = 9979
        private const val CODE_EDIT_PRODUCT_REVIEW = 9980
        private const val CODE_PRODUCT_ITEM = 9978
        private const val CODE_TO_BADGES = 9971

        private const val EXTRA_TRANSACTION_ID = "transactionId"
        private const val EXTRA_CART_ID = "cartId"

        /**
         * Sets only the transaction id argument, so onCreate takes its transactionId branch and
         * cartId stays null.
         */
        fun newInstanceWithTransactionId(transactionId: String): ECOrderRatingListFragment {
            val fragment = ECOrderRatingListFragment()
            val args = bundleOf(EXTRA_TRANSACTION_ID to transactionId)
            fragment.arguments = args
            return fragment
        }
    }
}
