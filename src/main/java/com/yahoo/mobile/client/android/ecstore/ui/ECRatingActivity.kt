/*
 * onCreate reads the card rectangle, the remaining products and the store from the extras, then
 * shows either a product card or a store card. A product submit runs InsertProductReviewTask,
 * whose progress arrives in uploadReviewProgressUpdated and whose result arrives in
 * onProductReviewUploaded. A store submit calls ECStoreClient inside lifecycleScope. Both success
 * paths record the review and run showNextRatable when the success animation ends. ratedProducts,
 * productReviews, myStoreReview, storeReview and draft accumulate across cards until
 * finishWithResult packs them into the result.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityRatingBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.DraftProductReview
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tasks.InsertProductReviewTask
import com.yahoo.mobile.client.android.ecstore.tasks.SaveDraftProductReviewTask
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * The rating screen over the order's rating list: a product card (to rate a product, or edit its
 * review) or the store card, sliding in from the list card's place. A product's review is uploaded
 * with its photos (InsertProductReviewTask), the store's through ECStoreClient; after each the next
 * product still to rate, then the order's store, is offered. The list gets back the rated products
 * with their reviews and the store review pair (RESULT_OK), or the kept draft when nothing was
 * rated (RESULT_CANCELED).
 */
class ECRatingActivity : ECBaseActivity(),
    RatingProductCardLayout.OnRatingProductCardEventListener,
    RatingStoreCardLayout.OnRatingStoreEventListener,
    NextRatableProductLayout.OnNextRatableProductEventListener,
    NextRatableStoreLayout.OnNextRatableStoreEventListener,
    InsertProductReviewTask.OnUploadProductRatingProgressUpdateListener {

    /**
     * This backing field is cleared in onDestroy. Asynchronous callbacks read _binding so they can
     * stop quietly after destroy, whereas binding would throw then.
     */
    private var _binding: StoActivityRatingBinding? = null
    private val binding get() = _binding!!

    /**
     * The screen rectangle the card slides in from, whose top is the enter animation's start y. It
     * is replaced by the prompt's card rect when the user moves on to a next item.
     */
    private var cardRect = Rect()
    /**
     * Candidates to offer after a rating; showNextRatable removes the ones already rated here.
     */
    private var nextRatableItems = ArrayList<OrderProduct>()
    /**
     * Set to null once the store review uploads, so the store is not offered twice.
     */
    private var nextRatableStore: MyReview? = null

    /**
     * These are parallel lists: each successful product upload adds one entry to both, in the same
     * order.
     */
    private val ratedProducts = ArrayList<OrderProduct>()
    private val productReviews = ArrayList<MyReview>()
    /**
     * myStoreReview is the card's review as submitted and storeReview is what the server returned.
     * Only storeReview decides whether the store counts as rated.
     */
    private var myStoreReview: MyReview? = null
    private var storeReview: MyReview? = null
    /**
     * Written only by saveDraft and returned only when nothing was rated.
     */
    private var draft: DraftProductReview? = null

    /**
     * The single running product upload. It is cancelled before a new submit, on cancel and in
     * onDestroy.
     */
    private var insertProductReviewTask: InsertProductReviewTask? = null

    private val onProductReviewUploaded = object : OnTaskCompletedListener<MyReview> {
        override fun onTaskCompleted(result: MyReview?) {
            // Returns quietly when the activity was destroyed before the upload finished.
            val card = _binding?.ratableProductCardView ?: return
            // A null result is a failed upload: the card is told, and nothing is recorded.
            if (result == null) {
                card.notifyUploadFailed()
                return
            }
            // The product is recorded before the animation, so showNextRatable at the animation's
            // end filters it out of nextRatableItems.
            ratedProducts.add(card.ratableProduct)
            productReviews.add(result)
            card.notifyUploadSucceed()
            card.startUploadSuccessAnimation(onEnd { showNextRatable() })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = StoActivityRatingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras fall back to an empty Rect and an empty list. With the empty Rect, the
        // enter animation starts from y 0.
        cardRect = intent.getParcelableExtra(EXTRA_CARD_RECT) ?: Rect()
        nextRatableItems = intent.getParcelableArrayListExtra(EXTRA_NEXT_RATABLE_ITEMS) ?: ArrayList()
        nextRatableStore = intent.getParcelableExtra(EXTRA_NEXT_RATABLE_STORE)

        binding.ratableProductCardView.setOnRatingProductCardEventListener(this)
        binding.ratableStoreCardView.setOnRatingStoreEventListener(this)
        binding.nextRatableProductLayout.setOnNextRatableProductEventListener(this)
        binding.nextRatableStoreLayout.setOnNextRatableStoreEventListener(this)
        // The follow-up prompts and the success overlay start hidden.
        binding.nextRatableProductLayout.visibility = View.GONE
        binding.nextRatableStoreLayout.visibility = View.GONE
        binding.uploadSucceedContainer.visibility = View.GONE

        val product: OrderProduct? = intent.getParcelableExtra(EXTRA_RATABLE_ITEM)
        val store: MyReview? = intent.getParcelableExtra(EXTRA_STORE_REVIEW)
        // The product extra wins when both extras are present. With neither, the activity closes
        // with no result set, which the caller sees as RESULT_CANCELED.
        when {
            // A missing rating extra starts the stars at 0.
            product != null -> showProductCard(product, intent.getFloatExtra(EXTRA_RATING, 0f))
            store != null -> showStoreCard(store)
            else -> finish()
        }
    }

    private fun showProductCard(product: OrderProduct, rating: Float) {
        binding.ratableStoreCardView.visibility = View.GONE
        with(binding.ratableProductCardView) {
            visibility = View.VISIBLE
            setRatableProduct(product, rating)
            // The animation is posted so it starts after the card has gone through layout with its
            // new content.
            post { startEnterAnimation(cardRect.top.toFloat()) }
        }
    }

    private fun showStoreCard(review: MyReview) {
        binding.ratableProductCardView.visibility = View.GONE
        with(binding.ratableStoreCardView) {
            visibility = View.VISIBLE
            setRatingStore(review)
            post { startEnterAnimation(cardRect.top.toFloat()) }
        }
    }

    /** After a rating: the next product still to rate, else the order's store, else back to the list. */
    private fun showNextRatable() {
        binding.ratableProductCardView.visibility = View.GONE
        binding.ratableStoreCardView.visibility = View.GONE
        // For example, nextRatableItems [A, B, C] with A in ratedProducts leaves [B, C], and B is
        // offered.
        val rated = ratedProducts.map { it.productId }.toSet()
        nextRatableItems.removeAll { it.productId in rated }
        // The prompt settles at one third of the root height; a root of 1800 pixels gives y 600.
        val endY = binding.root.height / 3
        val nextProduct = nextRatableItems.firstOrNull()
        val nextStore = nextRatableStore
        when {
            nextProduct != null -> binding.nextRatableProductLayout.startEnterAnimation(endY, nextProduct)
            nextStore != null -> binding.nextRatableStoreLayout.startEnterAnimation(endY, nextStore)
            else -> finishWithResult()
        }
    }

    // region RatingProductCardLayout.OnRatingProductCardEventListener

    override fun requestCancelRatingProduct() {
        // The running upload is cancelled before the draft is taken and the result is set.
        insertProductReviewTask?.cancel(true)
        insertProductReviewTask = null
        saveDraft(binding.ratableProductCardView)
        finishWithResult()
    }

    override fun requestOpenPhotoPicker(photoCount: Int) {
        // photoCount is not used here. Each pick gets a new cache file named after the current
        // time in milliseconds.
        ECRatingPhotoPickerActivity.open(this, File(cacheDir, "rating_photo_${System.currentTimeMillis()}.jpg"))
    }

    override fun requestRemovePhoto(removePhoto: ECAttachReviewPhotoLayout.AttachPhotoAdapter.AttachedPhotoViewHolder) {
        // bindingAdapterPosition is negative (NO_POSITION) once the holder is no longer bound, so
        // such taps are ignored.
        val position = removePhoto.bindingAdapterPosition
        if (position >= 0) binding.ratableProductCardView.removeAttachedImage(position)
    }

    override fun requestSubmitRatingProduct(jobs: List<InsertProductReviewTask.UploadReviewJob>) {
        // A repeated submit cancels the earlier upload instead of running two at once.
        insertProductReviewTask?.cancel(true)
        insertProductReviewTask = InsertProductReviewTask(jobs, null, this, onProductReviewUploaded).also {
            it.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
        }
    }

    override fun requestVoiceInput() {
        // Asks for one free-form phrase in the zh_TW locale. The text comes back in
        // onActivityResult under RQS_VOICE_INPUT.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString())
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        try {
            startActivityForResult(intent, ECConstants.RQS_VOICE_INPUT)
        } catch (e: ActivityNotFoundException) {
            ECLog.e(TAG, "no voice input: $e")
        }
    }

    // endregion

    override fun uploadReviewProgressUpdated(uploadReviewProgress: InsertProductReviewTask.UploadReviewProgress) {
        if (uploadReviewProgress.isSuccessful) {
            // The card runs to 80 by itself; each uploaded part moves it on toward 100.
            val done = uploadReviewProgress.currentJobIndex + 1
            // For example, success on part index 1 of 4 gives 80 + 20 * 2 / 4 = 90. Unsuccessful
            // updates leave the bar where it is.
            binding.ratableProductCardView.animateUploadProgress(80f + 20f * done / uploadReviewProgress.totalJobCount, 300)
        }
    }

    // region RatingStoreCardLayout.OnRatingStoreEventListener

    override fun requestCancelRatingStore() {
        // Leaving the store card saves no draft, since drafts exist only for products.
        finishWithResult()
    }

    override fun requestSubmitRatingStore(transactionId: String?, storeId: String?, deliverScore: Int, serviceScore: Int, content: String?) {
        lifecycleScope.launch {
            // Any exception from the call is logged and treated as a null result, so the card
            // reports failure.
            val result = try {
                ECStoreClient.insertStoreReview(transactionId, storeId, deliverScore, serviceScore, content)
            } catch (t: Throwable) {
                ECLog.e(TAG, "cannot send the store review: $t")
                null
            }
            // Stops if onDestroy has already cleared the binding.
            val card = _binding?.ratableStoreCardView ?: return@launch
            if (result == null) {
                card.notifyUploadFailed()
                return@launch
            }
            myStoreReview = card.storeReview
            storeReview = result
            // Clearing nextRatableStore keeps showNextRatable from offering the store that was
            // just rated.
            nextRatableStore = null
            card.notifyUploadSucceed()
            card.startUploadSuccessAnimation(onEnd { showNextRatable() })
        }
    }

    // endregion

    // region next ratable product / store

    override fun requestRatingNextProduct(orderProduct: OrderProduct, points: Int) {
        binding.nextRatableProductLayout.startExitAnimation()
        // The next product card enters from the prompt's card position rather than the list
        // card's.
        cardRect = binding.nextRatableProductLayout.productCardRect
        showProductCard(orderProduct, points.toFloat())
    }

    override fun requestDismissNextRatableProduct() {
        binding.nextRatableProductLayout.startExitAnimation()
        // Dismissing the product prompt drops all remaining products, so only the store can still
        // be offered.
        nextRatableItems.clear()
        val nextStore = nextRatableStore
        if (nextStore != null) {
            binding.nextRatableStoreLayout.startEnterAnimation(binding.root.height / 3, nextStore)
        } else {
            finishWithResult()
        }
    }

    override fun requestRatingNextStore(storeReview: MyReview) {
        binding.nextRatableStoreLayout.startExitAnimation()
        cardRect = binding.nextRatableStoreLayout.storeCardRect
        showStoreCard(storeReview)
    }

    override fun requestDismissNextRatableStore() {
        binding.nextRatableStoreLayout.startExitAnimation()
        finishWithResult()
    }

    // endregion

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only RESULT_OK with a Uri adds a photo, and the photo starts with no spot points.
            ECConstants.RQS_PHOTO_PICKER -> {
                val uri = data?.data
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    binding.ratableProductCardView.addAttachImage(ECAttachReviewPhotoLayout.AttachPhoto().apply {
                        imageUri = uri
                        spotPoints = ArrayList()
                    })
                }
            }
            ECConstants.RQS_VOICE_INPUT -> {
                // Only the first recognized phrase is used; an empty or missing list adds nothing.
                val text = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
                if (resultCode == Activity.RESULT_OK && !text.isNullOrEmpty()) {
                    binding.ratableProductCardView.appendRatingDescription(text)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back from a product card goes through the cancel path, which also tries to save a draft.
        // From any other state it just returns what was rated.
        if (binding.ratableProductCardView.visibility == View.VISIBLE) {
            requestCancelRatingProduct()
        } else {
            finishWithResult()
        }
    }

    /** Keeps the unsent stars and text of a product not rated before as a draft. */
    private fun saveDraft(card: RatingProductCardLayout) {
        val product = card.ratableProduct ?: return
        // No draft is kept for a product that already has a review or was rated in this session.
        if (product.hasReview() || ratedProducts.any { it.productId == product.productId }) return
        val points = card.reviewPoints
        val description = card.reviewDescription
        // Nothing is kept when there are no stars and no text, for example 0 points with an empty
        // description.
        if (points <= 0f && description.isEmpty()) return
        // A signed-in account and a product id are both required; without either, no draft is
        // made.
        val guid = ECAccountUtils.currentAccount?.guid ?: return
        val productId = product.productId ?: return
        draft = DraftProductReview().also {
            it.guid = guid
            it.productId = productId
            it.description = description
            it.reviewPoint = points
            it.createdAt = System.currentTimeMillis()
            // The same draft object is saved in the background and also kept for the result.
            SaveDraftProductReviewTask(it).executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
        }
    }

    private fun finishWithResult() {
        // Any uploaded product or store review makes the result RESULT_OK. The draft travels only
        // with RESULT_CANCELED, so it is dropped once anything was rated.
        val rated = ratedProducts.isNotEmpty() || storeReview != null
        val data = Intent()
        if (rated) {
            data.putParcelableArrayListExtra("ratableProductList", ratedProducts)
            data.putParcelableArrayListExtra("productReviewList", productReviews)
            myStoreReview?.let { data.putExtra("myStoreReview", it) }
            storeReview?.let { data.putExtra("storeReview", it) }
        } else {
            draft?.let { data.putExtra("draft_product_review", it) }
        }
        setResult(if (rated) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        finish()
    }

    override fun onDestroy() {
        // After this, callbacks that still arrive find _binding null and return.
        insertProductReviewTask?.cancel(true)
        insertProductReviewTask = null
        _binding = null
        super.onDestroy()
    }

    /**
     * Wraps the lambda in a listener that runs it only when the animation ends, not on start or
     * repeat.
     */
    private fun onEnd(action: () -> Unit) = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            action()
        }
    }

    companion object {
        private const val TAG = "ECRatingActivity"
        private const val EXTRA_CARD_RECT = "cardRect"
        private const val EXTRA_RATABLE_ITEM = "ratableItem"
        private const val EXTRA_RATING = "rating"
        /**
         * The store card's input shares its key name with the myStoreReview result extra in
         * finishWithResult.
         */
        private const val EXTRA_STORE_REVIEW = "myStoreReview"
        private const val EXTRA_NEXT_RATABLE_ITEMS = "nextRatableItems"
        private const val EXTRA_NEXT_RATABLE_STORE = "nextRatableStore"

        /** Rates a product (the list card's stars as the start), then offers the next ones and the store. */
        @JvmStatic
        fun open(
            fragment: Fragment,
            requestCode: Int,
            cardRect: Rect,
            ratableItem: OrderProduct,
            defaultRating: Float,
            nextRatableItems: ArrayList<OrderProduct>?,
            nextRatableStore: MyReview?
        ) {
            // nextRatableItems may be null, and onCreate then falls back to an empty list.
            start(fragment, requestCode, Intent(fragment.requireContext(), ECRatingActivity::class.java)
                .putExtra(EXTRA_CARD_RECT, cardRect)
                .putExtra(EXTRA_RATABLE_ITEM, ratableItem)
                .putExtra(EXTRA_RATING, defaultRating)
                .putParcelableArrayListExtra(EXTRA_NEXT_RATABLE_ITEMS, nextRatableItems)
                .putExtra(EXTRA_NEXT_RATABLE_STORE, nextRatableStore))
        }

        /** Rates (or edits) the order's store, then offers the products still to rate. */
        @JvmStatic
        fun open(
            fragment: Fragment,
            requestCode: Int,
            cardRect: Rect,
            myStoreReview: MyReview,
            nextRatableItems: ArrayList<OrderProduct>?
        ) {
            // No next store is passed, because the store is the item being rated.
            start(fragment, requestCode, Intent(fragment.requireContext(), ECRatingActivity::class.java)
                .putExtra(EXTRA_CARD_RECT, cardRect)
                .putExtra(EXTRA_STORE_REVIEW, myStoreReview)
                .putParcelableArrayListExtra(EXTRA_NEXT_RATABLE_ITEMS, nextRatableItems))
        }

        /** Edits a rated product's review. */
        @JvmStatic
        fun open(fragment: Fragment, requestCode: Int, cardRect: Rect, ratedItem: OrderProduct, ratingScore: Float) {
            // No follow-up items are passed. After a successful upload, showNextRatable finds
            // nothing to offer and finishes with the result.
            start(fragment, requestCode, Intent(fragment.requireContext(), ECRatingActivity::class.java)
                .putExtra(EXTRA_CARD_RECT, cardRect)
                .putExtra(EXTRA_RATABLE_ITEM, ratedItem)
                .putExtra(EXTRA_RATING, ratingScore))
        }

        private fun start(fragment: Fragment, requestCode: Int, intent: Intent) {
            fragment.startActivityForResult(intent, requestCode)
            // Both animations are set to zero, which turns off the window transition so only the
            // card's own slide-in is seen.
            fragment.activity?.overridePendingTransition(0, 0)
        }
    }
}
