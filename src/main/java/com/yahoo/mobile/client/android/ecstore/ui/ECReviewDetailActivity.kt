/*
 * Shows one product review as a list containing the product, a gallery, the review and its
 * comments, and lets a signed-in user comment on it, add the product to the cart, share the review
 * or open the product. onCreate reads the review and its ids from the intent, sets up the list,
 * the comment box and the click listeners, and builds the adapter. The adapter loads the review
 * and the comments and reports back through onReviewLoaded and onCommentsLoaded. Posting a comment
 * runs a background task; its result inserts the comment into the adapter and then starts a trophy
 * check. Adding to the cart runs its own task and goes through a spec chooser dialog when the
 * product has specs. onDestroy cancels every task and every delayed callback.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.os.AsyncTask
import com.yahoo.mobile.client.android.ecstore.util.getReviewAuthorName
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityProductReviewDetailBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnProductCommentsLoadedListener
import com.yahoo.mobile.client.android.ecstore.listener.OnProductReviewLoadedListener
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluation
import com.yahoo.mobile.client.android.ecstore.models.hasSpec
import com.yahoo.mobile.client.android.ecstore.models.getNoSpecId
import com.yahoo.mobile.client.android.ecstore.tasks.AddToCartTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetProductReviewDetailTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetTrophyEvaluationTask
import com.yahoo.mobile.client.android.ecstore.tasks.InsertProductCommentTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ReviewDetailAdapter
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECProductItemSpecChooserFragment
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewCommentViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewDetailGalleryViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewDetailProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewViewHolder
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.StoInternalDeepLinkUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isDeepLink
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast

/**
 * Implements the spec chooser callbacks so the chooser dialog can return a picked spec id.
 * Implements the add-to-cart listener so the activity can be passed to AddToCartTask as its
 * callback.
 */
class ECReviewDetailActivity : ECBaseActivity(),
        ECProductItemSpecChooserFragment.OnSpecChooserListener,
        AddToCartTask.OnAddToCartEventListener {
    
    /**
     * Set in onCreate before anything reads binding. Reading binding before that throws.
     */
    private var _binding: StoActivityProductReviewDetailBinding? = null

    /**
     * Non-null view of _binding. Every use below depends on onCreate having run first.
     */
    private val binding get() = _binding!!

    private var getTrophyEvaluationTask: GetTrophyEvaluationTask? = null
    /**
     * Holds the running task so onDestroy can cancel it. Each new submit replaces the reference.
     */
    private var insertProductCommentTask: InsertProductCommentTask? = null
    private var getProductReviewDetailTask: GetProductReviewDetailTask? = null
    /**
     * Shared with the comment callbacks, which scroll it to a newly inserted comment or to the
     * landing comment. Null until onCreate.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ReviewDetailAdapter? = null
    /**
     * Starts as the review parsed from the intent, if there is one, and is replaced by the loaded
     * review in onReviewLoaded. Logging, sharing and submitting do nothing while it is null.
     */
    private var productReview: MyReview? = null
    /**
     * Id of the comment to scroll to once comments load. Null or empty means no scroll.
     */
    private var landingCommentId: String? = null
    /**
     * Last text sent by submitComment. It is kept so logSplunk can still report the text after the
     * input box has been cleared.
     */
    private var submittedComment: String = ""

    /**
     * Main-thread handler for the delayed result and the delayed product launch in
     * onProductClicked. onDestroy removes all of its callbacks, so none of them fire after the
     * activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Read from the intent in onCreate. Decides whether a product tap only returns a result, or
     * also opens the product page.
     */
    private var isFromDeepLink: Boolean = false

    /**
     * Handles taps on the product row and tells the add-to-cart button apart from the rest of the
     * row. Taps on other holder types, or rows whose data is not ECProductDetails, are ignored.
     */
    private val onProductClicked: OnViewHolderClickListener = OnViewHolderClickListener { event ->
        (event.holder as? ReviewDetailProductViewHolder)?.let { viewHolder ->
            val productDetails = event.holder.configuration.data as? ECProductDetails
            productDetails?.let { product ->
                if (viewHolder.isClickOnAddToCartButton(event.view.id)) {
                    // Signed-in users go on to add the item; everyone else gets the sign-in screen
                    // and no tracking events. A new add is skipped while an earlier AddToCartTask
                    // is still RUNNING.
                    if (ECAccountUtils.isNotLogin().not()) {
                        if (addToCartTask?.status != AsyncTask.Status.RUNNING) {
                            // Products with specs go through the chooser dialog, whose
                            // onSpecChooserOK calls addItemToCart with the picked spec id.
                            // Products without specs use the no-spec id directly.
                            if (product.hasSpec()) {
                                showSpecChooserDialog(product)
                            } else {
                                addItemToCart(product, product.getNoSpecId())
                            }
                        }
                    } else {
                        ECAccountUtils.displaySignInActivity(this)
                        return@OnViewHolderClickListener
                    }
                    // Both tracking events below are sent for every add-to-cart tap by a signed-in
                    // user, with the review screen as the source.
                    SplunkTracker.logAddToCartEvent(
                        product,
                        "addtocart",
                        "review"
                    )
                    val params = ECFlurryParams()
                    params.linkName = "addtocart"
                    FlurryTracker.logFlurryEvent("ratingdetails_options_click", params)
                } else {
                    // The result is posted 300 ms ahead, and a deep-link start posts the product
                    // page at 550 ms, so the result is queued before the product page launch and
                    // a deep-link start finishes only after that launch. The caller reads the
                    // "productDetails" extra as product JSON with RESULT_OK.
                    handler.postDelayed({
                        val intent = Intent()
                        intent.putExtra("productDetails", product.toJson())
                        setResult(Activity.RESULT_OK, intent)
                        // Outside a deep link the activity closes here, right after setting the
                        // result. From a deep link the 550 ms callback closes it instead.
                        if (!isFromDeepLink) finish()
                    }, 300)
                    if (isFromDeepLink) {
                        handler.postDelayed({
                            val rsJson = product.toJson()
                            // Builds the product page request from the same product JSON that the
                            // result carries.
                            val intent = ECProductItemActivity.ActivityRequest.fromProductJson(rsJson, false)
                                .toIntent(this@ECReviewDetailActivity)
                            startActivity(intent)
                            finish()
                        }, 550)
                    }
                }
            }
        }
    }

    /**
     * Handles taps on a comment row. A seller's comment opens that store's page, and only when a
     * store id is present. Any other comment opens its author's rating profile, passing an empty
     * ecid when the comment has none.
     */
    private val onReviewCommentClicked: OnViewHolderClickListener = OnViewHolderClickListener { event ->
        val item = event.holder.configuration.data as? ProductComment
        item?.let { comment ->
            if (comment.isCommentFromSeller()) {
                val storeId = comment.storeId
                if (storeId != null) {
                    startActivity(
                        StoInternalDeepLinkUtils.createIntentForStorePage(storeId)
                    )
                }
            } else {
                openRatingProfile(comment.ecid ?: "")
            }
        }
    }

    /**
     * Only the comment button on the review row is handled. Signed-out users get a toast.
     * Signed-in users get focus and the keyboard in the comment box, plus a tracking event, but
     * only while the box is visible, meaning setEnableWriteComment(true) has run.
     */
    private val onReviewClicked: OnViewHolderClickListener = OnViewHolderClickListener { event ->
        (event.holder as? ReviewViewHolder)?.let { viewHolder ->
            if (viewHolder.isClickOnCommentButton(event.view.id)) {
                if (ECAccountUtils.isNotLogin()) {
                    showToast(R.string.sto_please_login_first)
                    return@OnViewHolderClickListener
                }

                if (binding.comment.visibility == View.VISIBLE) {
                    binding.comment.requestFocus()
                    ViewUtils.showIME(binding.comment)

                    val params = ECFlurryParams()
                    params.linkName = "comment"
                    FlurryTracker.logFlurryEvent("ratingdetails_options_click", params)
                }
            }
        }
    }

    /**
     * Receives the result of the trophy check that starts after a successful comment. It opens the
     * trophy screen when the evaluation says to; a null result, or one that should not show a
     * trophy, shows the plain success toast instead.
     */
    private val onTrophyEvaluationLoaded = object : OnTaskCompletedListener<TrophyEvaluation> {
        override fun onTaskCompleted(trophyEvaluation: TrophyEvaluation?) {
            if (trophyEvaluation != null && trophyEvaluation.shouldShowTrophy()) {
                ShowTrophyActivity.open(this@ECReviewDetailActivity, trophyEvaluation)
            } else {
                showToast(R.string.sto_rating_successful)
            }
        }
    }

    /**
     * Runs when InsertProductCommentTask finishes, and does nothing once the adapter is gone. A
     * null comment means the post failed: it shows a toast and logs "fail". Otherwise the comment
     * goes into the adapter, the list scrolls to its position, a trophy check starts and "success"
     * is logged. Either way the submit button comes back and the spinner hides, undoing what
     * submitComment set.
     */
    private val onCommentSubmitted = object : OnTaskCompletedListener<ProductComment> {
        override fun onTaskCompleted(productComment: ProductComment?) {
            adapter?.let { adapter ->
                if (productComment == null) {
                    showToast(R.string.sto_product_comment_insert_failed)
                    logSplunk("fail")
                } else {
                    val position = adapter.insertComment(productComment)
                    // The list does not scroll when the adapter returns NO_POSITION for the
                    // inserted comment.
                    if (position != RecyclerView.NO_POSITION) {
                        val layoutManager = layoutManager
                        if (layoutManager != null) {
                            layoutManager.scrollToPosition(position)
                        }
                    }

                    // Replaces any earlier trophy task reference, so onDestroy cancels only the
                    // latest trophy task.
                    getTrophyEvaluationTask = GetTrophyEvaluationTask(
                            productComment, onTrophyEvaluationLoaded)
                    getTrophyEvaluationTask!!.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
                    logSplunk("success")
                }
                binding.btnSubmitComment.visibility = View.VISIBLE
                binding.submitCommentProgress.visibility = View.GONE
            }
        }
    }

    /**
     * Called by the adapter once the review has loaded. It is ignored for a null review or when
     * the activity is no longer valid. It stores the review, so later logging, sharing and submits
     * use the loaded data. It then fills the header and enables the submit button, which onCreate
     * left disabled.
     */
    private val onReviewLoaded = object : OnProductReviewLoadedListener {
        override fun onProductReviewLoaded(productReview: MyReview?) {
            if (productReview != null && isValid()) {
                this@ECReviewDetailActivity.productReview = productReview
                ViewUtils.setRatingAvatar(
                    binding.titleImageView,
                    productReview.anonymous,
                    productReview.profileImageUrl
                )
                binding.titleNameText.text = productReview.getReviewAuthorName()
                binding.titleEditTimeText.text = getString(
                    R.string.sto_modified_time, StringUtils.getRelativeTimeString(
                        productReview.updateTimeByUser
                    )
                )
                binding.btnSubmitComment.isEnabled = true
            }
        }
    }

    /**
     * Runs after the adapter has loaded the comments, and scrolls the list to the landing comment
     * when the adapter finds it. Example: opening with landingCommentId "c1" jumps the list to
     * comment c1's position. It does nothing when there is no landing id, the activity is invalid,
     * or the id is unknown.
     */
    private val onCommentsLoaded = object : OnProductCommentsLoadedListener {
        override fun onProductCommentsLoaded() {
            val commentId = landingCommentId
            if (!isValid() || commentId.isNullOrEmpty()) {
                return
            }
            if (adapter == null) {
                return
            }
            val pos = adapter!!.findComment(commentId)
            if (pos != RecyclerView.NO_POSITION) {
                layoutManager?.scrollToPosition(pos)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = StoActivityProductReviewDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The review JSON is optional. Without it, productReview stays null until onReviewLoaded
        // and the adapter works from the bare ids. A missing product id or review id becomes an
        // empty string.
        val productReviewJson = intent.getStringExtra("productReview")
        if (!productReviewJson.isNullOrEmpty()) {
            productReview = MyReview::class.java.fromJson(productReviewJson)
        }
        val productId = intent.getStringExtra("productId") ?: ""
        val reviewId = intent.getStringExtra("reviewId") ?: ""
        landingCommentId = intent.getStringExtra("landing_comment_id")
        isFromDeepLink = intent.isDeepLink()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setHomeAsUpIndicator(R.drawable.ecsuper_ic_back)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // A repeated tap caught by FastClickUtils is dropped, so back is not triggered twice in
        // quick succession.
        binding.toolbar.setNavigationOnClickListener {
            if (FastClickUtils.isFastClick()) {
                return@setNavigationOnClickListener
            }
            onBackPressed()
        }

        // The author header is clickable only when the review from the intent carries an ecid. A
        // review loaded later does not add this listener.
        productReview?.ecid?.let { ecid ->
            binding.productReviewAuthorContainer.throttle.setOnClickListener {
                openRatingProfile(ecid)
            }
        }
        binding.btnShare.run {
            // The share button is shown only when the bucket check allows it, but its listener is
            // set either way.
            visibility = if (BucketUtils.isEnableShareReviewDetail()) View.VISIBLE else View.GONE
            throttle.setOnClickListener {
                shareReview()
            }
        }
        binding.btnSubmitComment.run {
            // Submit stays disabled until onReviewLoaded enables it, so no comment can be sent
            // before the review has loaded.
            isEnabled = false
            throttle.setOnClickListener {
                submitComment()
            }
        }
        // The first comment-box state follows the current sign-in. onSignInSuccess and onSignOut
        // update it later.
        setEnableWriteComment(ECAccountUtils.isLogin())

        layoutManager = LinearLayoutManager(this@ECReviewDetailActivity)
        binding.productReviewDetailList.layoutManager = layoutManager
        binding.productReviewDetailList.addItemDecoration(ReviewCommentItemDecoration())
        // Parallax for the gallery row at position 0: whenever the top of the pager's local
        // visible rect changes, the pager moves by half of that amount. Example: a top of 200
        // calls setPagerY(100f). lastTop skips calls when the value has not changed.
        binding.productReviewDetailList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val localVisibleRect = Rect()
            private var lastTop = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val galleryViewHolder = recyclerView
                        .findViewHolderForAdapterPosition(0) as? ReviewDetailGalleryViewHolder
                galleryViewHolder?.apply {
                    getPagerLocalVisibleRect(localVisibleRect)
                    if (lastTop != localVisibleRect.top) {
                        lastTop = localVisibleRect.top
                        setPagerY(localVisibleRect.top / 2f)
                    }
                }
            }
        })

        // The product and review ids come from the parsed review when it has them, and otherwise
        // fall back to the intent extras.
        adapter = ReviewDetailAdapter(
            this,
            productReview,
            productReview?.productId ?: productId,
            productReview?.id ?: reviewId
        ).apply {
            setOnProductReviewLoadedListener(onReviewLoaded)
            setOnProductCommentsLoadedListener(onCommentsLoaded)
            // Sends clicks to the three listeners above, chosen by view holder class.
            eventHub {
                setOnClickListener(ReviewDetailProductViewHolder::class.java, onProductClicked)
                setOnClickListener(ReviewCommentViewHolder::class.java, onReviewCommentClicked)
                setOnClickListener(ReviewViewHolder::class.java, onReviewClicked)
            }
        }
        binding.productReviewDetailList.adapter = adapter
    }

    /**
     * Cancels every task this activity may have started and drops every pending handler callback
     * before the base class tears down. A cancelled AsyncTask runs onCancelled instead of
     * onPostExecute, so the listeners above are not called.
     */
    override fun onDestroy() {
        addToCartTask?.cancel(true)
        addToCartTask = null
        insertProductCommentTask?.cancel(true)
        insertProductCommentTask = null
        getProductReviewDetailTask?.cancel(true)
        getProductReviewDetailTask = null
        getTrophyEvaluationTask?.cancel(true)
        getTrophyEvaluationTask = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request code 9971 is handled here; it opens the rating profile on
        // the badges tab.
        if (requestCode == 9971
                && resultCode == Activity.RESULT_OK) {
            ECRatingProfileActivity.open(this, ECConstants.ECMyReviewTab.BADGES)
        }
    }

    /**
     * Sign-in callback from the base activity; turns on the comment box and shows the user's
     * avatar.
     */
    override fun onSignInSuccess() {
        setEnableWriteComment(true)
    }

    /**
     * Sign-out callback from the base activity; hides the comment box and shows the login hint.
     */
    override fun onSignOut() {
        setEnableWriteComment(false)
    }

    /**
     * Logs the page views every time the activity becomes visible, including when returning from
     * other screens.
     */
    override fun onStart() {
        super.onStart()

        val flurryParams = ECFlurryParams()
        FlurryTracker.logFlurryEvent("page_view_classic", flurryParams
                .setScreenName(YI13NTracker.SCREENNAME_ITEM_RATING_DETAILS))
        FlurryTracker.logFlurryEvent("ratingdetails_view_classic",
                ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_ITEM_RATING_DETAILS))

        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ITEM_RATING_DETAILS,
                ECScreenParams())
    }

    /*
     * Add to cart feature start.
     */

    private var addToCartTask: AddToCartTask? = null

    /**
     * Adds the item with the spec id the user picked in the chooser dialog.
     */
    override fun onSpecChooserOK(productDetails: ECProductDetails, specId: Int) {
        addItemToCart(productDetails, specId)
    }

    override fun onAddToCartCompleted(succeed: Boolean, buyType: Int, storeId: String?,
                                      productId: String?, specId: String?) {
        // Nothing to do here.
    }

    /**
     * Returns quietly when the product, its productId or its store id is missing. The task reports
     * back to onAddToCartCompleted, which does nothing.
     */
    private fun addItemToCart(productDetails: ECProductDetails?, specId: Int) {
        productDetails?.let { product ->
            product.productId?.let { productId ->
                val storeId = product.storeIdOrNull
                if (storeId != null) {
                    addToCartTask = AddToCartTask(
                            0,
                            storeId,
                            productId,
                            specId,
                            0,
                            null,
                            this@ECReviewDetailActivity)
                    addToCartTask!!.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
                }
            }
        }
    }

    override fun onSpecChooserCancel(productDetails: ECProductDetails) {
        // Nothing to do here.
    }

    /*
     * Add to cart feature end.
     */
    private fun logSplunk(action: String) {
        // Does nothing without a review. Otherwise it reports the action along with the review's
        // fields, the last submitted text and the image count, which is 0 when images are null or
        // empty. submitComment logs "post", and onCommentSubmitted later logs "success" or "fail".
        val productReview = this.productReview
        productReview?.let { review ->
            val images = review.images
            val imgCount = if (images != null && images.isNotEmpty()) images.size else 0
            SplunkTracker.logProductRatingComment(
                action,
                review.id,
                review.productTitle, review.rating, review.content,
                submittedComment, imgCount)
        }
    }

    /**
     * ecid can be empty when a comment has no author id.
     */
    private fun openRatingProfile(ecid: String) {
        ECRatingProfileActivity.open(this, ecid, false)
    }

    /**
     * When signed in, shows the avatar, the comment box and the submit button, and makes the
     * container non-clickable, which stops the sign-in listener set earlier from firing. When
     * signed out, shows a placeholder avatar and the login hint, and makes the button INVISIBLE so
     * it keeps its layout space. Tapping the container then opens sign-in.
     */
    private fun setEnableWriteComment(enable: Boolean) {
        if (enable) {
            showUserAvatar()
            binding.comment.visibility = View.VISIBLE
            binding.loginHint.visibility = View.GONE
            binding.btnSubmitComment.visibility = View.VISIBLE
            binding.writeCommentContainer.isClickable = false
        } else {
            binding.userAvatar.setImageResource(R.drawable.sto_nickname_copy)
            binding.comment.visibility = View.GONE
            binding.loginHint.visibility = View.VISIBLE
            binding.btnSubmitComment.visibility = View.INVISIBLE
            binding.writeCommentContainer.run {
                throttle.setOnClickListener {
                    ECAccountUtils.displaySignInActivity(this@ECReviewDetailActivity)
                }
            }
        }
    }

    /**
     * Shares plain text built from SHARE_REVIEW_URL_PREFIX with the product id and the review id.
     * Nothing happens when either id is null or empty.
     */
    private fun shareReview() {
        productReview?.let { review ->
            val productId = review.productId
            val reviewId = review.id

            if (!productId.isNullOrEmpty() && !reviewId.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"

                val shareString = String.format(SHARE_REVIEW_URL_PREFIX, productId, reviewId)

                intent.putExtra(Intent.EXTRA_TEXT, shareString)

                startActivity(intent)
            }
        }
    }

    /**
     * Returns true when the dialog was shown. A product without specDimensions gets no dialog and
     * returns false.
     */
    private fun showSpecChooserDialog(productDetails: ECProductDetails): Boolean = if (productDetails.specDimensions != null) {
        val fragment = ECProductItemSpecChooserFragment.newInstance(productDetails.toJson())
        fragment.onSpecChooserListener = this
        fragment.show(supportFragmentManager, "ECProductItemSpecChooserFragment")
        true
    } else {
        false
    }

    /**
     * Leaves the avatar unchanged when there is no current account.
     */
    private fun showUserAvatar() {
        ECAccountUtils.currentAccount?.let { account ->
            binding.userAvatar.load(account.imageUri)
        }
    }

    private fun submitComment() {
        // In QA builds submitting returns here and nothing is posted.
        if (ECSuperEnvironment.getBuildType().isQa) {
            return
        }

        val productReview = this.productReview
        productReview?.let { review ->
            val comment = binding.comment.text.toString()
            // Blank text, whether empty or whitespace only, is ignored and stays in the box.
            if(comment.isBlank()) return
            submittedComment = comment
            // Starts the insert task. The box is cleared and the button is swapped for the spinner
            // straight away; onCommentSubmitted swaps them back when the task finishes.
            insertProductCommentTask = InsertProductCommentTask(
                review.id, comment, onCommentSubmitted)
            insertProductCommentTask!!.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)

            binding.comment.setText("")
            binding.comment.clearFocus()
            ViewUtils.hideIME(binding.comment)

            binding.btnSubmitComment.visibility = View.GONE
            binding.submitCommentProgress.visibility = View.VISIBLE

            logSplunk("post")

            val params = ECFlurryParams()
            params.linkName = "comment"
            FlurryTracker.logFlurryEvent("ratingdetails_options_click", params)
        }
    }

    /**
     * Adds a 2 dp gap above each comment row; all other rows get no offset.
     */
    private class ReviewCommentItemDecoration : RecyclerView.ItemDecoration() {

        private val dividerHeight = 2.dpInt

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            parent.findContainingViewHolder(view)?.let { vh ->
                when (vh) {
                    is ReviewCommentViewHolder -> {
                        outRect.top = dividerHeight
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Format string with positional placeholders: the first takes the product id and the
         * second the review id.
         */
        private const val SHARE_REVIEW_URL_PREFIX =
            "https://tw.mall.yahoo.com/item/review_list?pid=%1\$s&reviewId=%2\$s"

        /**
         * Opens the page from ids only, so the page loads the review itself. When isFromDeepLink
         * is set the intent gets ACTION_VIEW. The page starts for a result with request code 9978.
         */
        fun open(
            activity: Activity,
            productId: String?,
            reviewId: String?,
            isFromDeepLink: Boolean
        ) {
            val intent = Intent(activity, ECReviewDetailActivity::class.java)

            if (isFromDeepLink) {
                intent.action = Intent.ACTION_VIEW
            }
            intent.putExtra("productId", productId)
            intent.putExtra("reviewId", reviewId)
            activity.startActivityForResult(intent, 9978)
        }

        /**
         * Open product review detail page.
         *
         * @param landingCommentId If it has value, RV will scroll to the comment after loading.
         */
        @JvmOverloads
        fun open(
            activity: Activity,
            productId: String?,
            productReview: MyReview,
            landingCommentId: String? = null
        ) {
            // Passes the review as JSON so the header and the adapter have it straight away.
            // landingCommentId may be null, which means no scroll.
            val intent = Intent(activity, ECReviewDetailActivity::class.java).apply {
                putExtra("productId", productId)
                putExtra("productReview", productReview.toJson())
                putExtra("landing_comment_id", landingCommentId)
            }
            activity.startActivityForResult(intent, 9978)
        }

        /**
         * Open product review detail page.
         *
         * @param landingCommentId If it has value, RV will scroll to the comment after loading.
         */
        @JvmOverloads
        fun open(
            fragment: Fragment,
            productId: String?,
            productReview: MyReview,
            landingCommentId: String? = null
        ) {
            // Same extras as the Activity overload. The result goes back to the fragment under
            // request code 9978.
            val intent = Intent(fragment.context, ECReviewDetailActivity::class.java).apply {
                putExtra("productId", productId)
                putExtra("productReview", productReview.toJson())
                putExtra("landing_comment_id", landingCommentId)
            }
            fragment.startActivityForResult(intent, 9978)
        }
    }

}
