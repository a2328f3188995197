/*
 * Shows a swipe-refreshable list of public reviews for the ecid passed in the arguments, or with
 * no ecid when none is given. The fragment builds one ECPublicReviewsAdapter and hooks itself up
 * as the adapter's filter, refresh-completed and data-ready listener in onViewCreated. It unhooks
 * those listeners in onDestroyView, so the longer-lived adapter stops reaching into a dead view. A
 * refresh can start from the pull gesture, a filter change or the empty view's reload button;
 * onRefreshCompleted stops the spinner and onDataReady switches the empty view. Tapping a review
 * opens its detail screen, and a product JSON sent back in a result opens a product page.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentPublicReviewsBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnDataReadyListener
import com.yahoo.mobile.client.android.ecstore.listener.OnFilterCheckedListener
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECReviewDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.FilterToggleButton
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECPublicReviewsAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.PublicReviewViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnRefreshCompletedListener
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

/**
 * Public review fragment, tied to a given ecid.
 */
class ECPublicReviewsFragment : StoFragment(), OnFilterCheckedListener,
        SwipeRefreshLayout.OnRefreshListener, OnRefreshCompletedListener,
        OnDataReadyListener {
    /**
     * Only non-null between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: StoFragmentPublicReviewsBinding? = null
    /**
     * Kept across view recreation: onViewCreated reuses an existing adapter and only re-attaches
     * the listeners, so loaded data is not rebuilt.
     */
    private var reviewAdapter: ECPublicReviewsAdapter? = null
    /**
     * Null or empty when the fragment was created without an ecid; onLogScreen then reports the
     * content type as "owner" instead of "viewer".
     */
    private var targetEcid: String? = null

    private val binding
        get() = _binding!!

    override fun getToolbarTitle(): String =
        getString(R.string.sto_public_reviews)

    /**
     * Listener for review view holder item click events.
     */
    private val onReviewClicked = object : OnViewHolderClickListener {
        // Reacts only when the clicked holder's configured data is a MyReview; any other data type
        // is ignored without logging.
        override fun onClicked(event: ViewHolderEvent) {
            (event.holder.getConfiguration().data as? MyReview)?.let { review ->
                ECReviewDetailActivity.open(this@ECPublicReviewsFragment, review.productId, review)
                ECFlurryParams().apply {
                    linkName = "review"
                }.also { FlurryTracker.logFlurryEvent("myreview_options_click", it) }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on an OK result for request code 9978 that carries an Intent; every other
        // result is ignored here.
        if (requestCode == 9978 && resultCode == Activity.RESULT_OK && data != null) {
            val productsJson = data.getStringExtra("productDetails")
            // A missing or empty productDetails extra launches nothing, and nothing launches
            // either when the activity has no result controller.
            if (!productsJson.isNullOrEmpty()) {
                requireActivity().findActivityResultController()?.launchProductItem(
                        ECProductItemActivity.ActivityRequest.fromProductJson(productsJson))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableSearchMenu = false
        targetEcid = arguments?.getString("ecid")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentPublicReviewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * count -1 is the error case: reload icon, error text and a visible reload button. count 0 is
     * the no-reviews case with the button hidden. Any positive count hides the empty view, e.g. 5
     * gives GONE. Any other negative value, such as -2, leaves the icon and text as they were last
     * set but still shows the empty view.
     */
    override fun onDataReady(count: Int) {
        // Guards against data arriving after the view is destroyed, when binding would throw.
        if (isValid) {
            if (count == -1) {
                binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_reload)
                binding.emptyView.noResultText.setText(R.string.sto_error_no_result)
                binding.emptyView.optionButton.visibility = View.VISIBLE
            } else if (count == 0) {
                binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_error)
                binding.emptyView.noResultText.setText(R.string.sto_no_my_reviews)
                binding.emptyView.optionButton.visibility = View.GONE
            }
            binding.emptyView.root.visibility = if (count > 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Listeners are detached before _binding is nulled, because the adapter outlives the view and
     * would otherwise call back into it.
     */
    override fun onDestroyView() {
        binding.publicReviewsRefreshLayout.setOnRefreshListener(null)
        reviewAdapter?.apply {
            setOnFilterCheckedListener(null)
            setOnRefreshCompletedListener(null)
            setOnDataReadyListener(null)
        }
        _binding = null
        super.onDestroyView()
    }

    override fun onFilterChecked(button: FilterToggleButton, position: Int) {
        reviewAdapter?.apply {
            refreshWithNewCategory(button.filter.value)
            // Set by hand because a category change does not come from the pull gesture;
            // onRefreshCompleted clears it.
            binding.publicReviewsRefreshLayout.isRefreshing = true
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        val flurryParams = ECFlurryParams()
        flurryParams.setScreenName(YI13NTracker.SCREENNAME_MY_REVIEW)
        // The "owner" or "viewer" choice depends only on whether an ecid argument was supplied.
        flurryParams.contentType = if (targetEcid.isNullOrEmpty()) "owner" else "viewer"
        FlurryTracker.logFlurryEvent("myreview_view_classic", flurryParams)
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MY_REVIEW, ECScreenParams())
    }

    override fun onRefresh() {
        reviewAdapter?.refreshData()
    }

    override fun onRefreshCompleted() {
        binding.publicReviewsRefreshLayout.isRefreshing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.emptyView) {
            noResultImg.setImageResource(R.drawable.sto_icon_error)
            noResultText.apply {
                setText(R.string.sto_no_my_reviews)
                setTextColor(color(R.color.sto_text_black))
            }
            optionButton.apply {
                setText(R.string.sto_reload)
                // Hides the empty view and turns on the spinner before refreshing, since a
                // programmatic refresh does not show SwipeRefreshLayout's indicator by itself.
                throttle.setOnClickListener {
                    binding.emptyView.root.visibility = View.GONE
                    binding.publicReviewsRefreshLayout.isRefreshing = true
                    onRefresh()
                }
            }
        }

        binding.publicReviewsRefreshLayout.setOnRefreshListener(this)
        (reviewAdapter ?: ECPublicReviewsAdapter(this, targetEcid).also {
            reviewAdapter = it
        }).apply {
            setOnFilterCheckedListener(this@ECPublicReviewsFragment)
            setOnRefreshCompletedListener(this@ECPublicReviewsFragment)
            setOnDataReadyListener(this@ECPublicReviewsFragment)
        }.eventHub {
            setOnClickListener(PublicReviewViewHolder::class.java, onReviewClicked)
        }

        with(binding.publicReviewsRecyclerView) {
            layoutManager = LinearLayoutManager(activity)
            adapter = reviewAdapter
        }
    }

    companion object {
        fun newInstance(ecid: String? = null) = ECPublicReviewsFragment().apply {
            // The key is stored even when ecid is null, and onCreate reads it back under the same
            // "ecid" key.
            arguments = bundleOf("ecid" to ecid)
        }
    }
}
