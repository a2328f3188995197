/*
 * Shows a paged list of reviews for one product, created through newInstance with a tab position,
 * review type and product id. The view model is built from those arguments and supplies two
 * streams: paging data fed into a reusable adapter, and a total count that switches between the
 * list and an empty-state view and is passed to an optional tab-count listener along with the tab
 * position. Taps on review rows go through the adapter's event hub to one click listener.
 * Depending on which part of the row was tapped, it opens a rating profile, the review detail
 * screen or a store page, and logs content and comment-button taps to Flurry.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentProductReviewListBinding
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingProfileActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECReviewDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.ProductReviewsItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ReviewListingDataAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ReviewViewHolder
import com.yahoo.mobile.client.android.ecstore.util.StoInternalDeepLinkUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoReviewListingViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import java.lang.ref.WeakReference

class ECReviewListingFragment : StoFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            position: Int,
            reviewType: ECConstants.ReviewType,
            productId: String
        ): ECReviewListingFragment = ECReviewListingFragment().apply {
            // onCreate reads fragmentPosition under this same key, and the whole bundle is also
            // handed to the view model factory.
            arguments = bundleOf(
                "fragmentPosition" to position,
                "reviewType" to reviewType,
                "productId" to productId
            )
        }
    }

    private var _binding: StoFragmentProductReviewListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var position = 0
    /**
     * Kept on the fragment rather than the view, so onViewCreated reuses the same adapter when the
     * view is recreated.
     */
    private var reviewAdapter: ReviewListingDataAdapter? = null

    private val viewModel: StoReviewListingViewModel by viewModels {
        // requireArguments throws if the fragment was built without arguments, so instances should
        // come from newInstance.
        StoReviewListingViewModel.Factory(requireArguments())
    }

    /**
     * Listener to update tab count
     */
    interface OnUpdateTabCountListener {
        fun onUpdateTabCount(position: Int, itemCount: Int)
    }

    /**
     * Held weakly so the fragment does not keep the listener alive; once it has been collected,
     * count updates are dropped.
     */
    private var updateTabCountListenerRef: WeakReference<OnUpdateTabCountListener>? = null

    override fun getToolbarTitle(): String = getString(R.string.sto_all_reviews)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        // Falls back to 0 if the bundle has no fragmentPosition.
        position = requireArguments().getInt("fragmentPosition")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentProductReviewListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view in reviewAdapter. Detaching it here stops it from staying
        // linked to the destroyed RecyclerView.
        binding.ratingList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden at first; the totalCount observer sets the final visibility once a count arrives.
        binding.emptyView.noResultView.visibility = View.GONE
        binding.emptyView.noResultText.setText(R.string.sto_no_review_comment)
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_heart_broken)

        // setup adapter
        val adapter = reviewAdapter ?: ReviewListingDataAdapter(
            "itemrating_rating_click",
            "review_list"
        ).also { reviewAdapter = it }

        // init click listener
        adapter.eventHub {
            // Runs on every view creation. Because the adapter may be reused, the same listener
            // object is registered on it again.
            setOnClickListener(ReviewViewHolder::class.java, onReviewClicked)
        }

        // set adapter to review list view
        binding.ratingList.adapter = adapter
        binding.ratingList.layoutManager = LinearLayoutManager(
            binding.ratingList.context, RecyclerView.VERTICAL, false
        )
        // Each call targets a newly inflated RecyclerView, so decorations do not pile up across
        // view recreations.
        binding.ratingList.addItemDecoration(ProductReviewsItemDecoration())

        viewModel.pagingData.observe(viewLifecycleOwner, Observer<PagingData<MyReview>> {
            // Tying submission to the view lifecycle stops paging for this data when the view is
            // destroyed.
            adapter.submitData(viewLifecycleOwner.lifecycle, it)
        })

        // A null count counts as nonzero: the list is shown and no tab update is sent. A count of
        // 0 shows the empty view and reports 0 to the listener.
        viewModel.totalCount.observe(viewLifecycleOwner, Observer<Int?> { numItems ->
            if (numItems != 0) {
                binding.emptyView.noResultView.visibility = View.GONE
                binding.ratingList.visibility = View.VISIBLE
            } else {
                binding.emptyView.noResultView.visibility = View.VISIBLE
                binding.ratingList.visibility = View.GONE
            }

            // update tab count if listener exists
            numItems?.let { updateTabCountListenerRef?.get()?.onUpdateTabCount(position, it) }
        })
    }

    fun setUpdateTabCountListener(listener: OnUpdateTabCountListener): ECReviewListingFragment {
        // Returns this so the call can be chained after newInstance.
        updateTabCountListenerRef = WeakReference(listener)
        return this
    }

    private val onReviewClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (event.holder as? ReviewViewHolder)?.run {
                // Rows with no MyReview bound are ignored.
                val item = (configuration.data as? MyReview) ?: return

                // The checks run in this order and every matching branch returns, so at most one
                // action runs per tap.
                if (isClickOnAuthor(event.view.id)) {
                    val ecid = item.ecid
                    // A missing or empty ecid makes an author tap do nothing.
                    if (ecid.isNullOrEmpty()) {
                        return
                    }
                    ECRatingProfileActivity.open(requireActivity(), ecid, false)
                    return
                }
                // Content taps and comment-button taps open the same detail screen; only the
                // Flurry linkName differs.
                if (isClickOnContent(event.view.id)) {
                    ECReviewDetailActivity.open(requireActivity(), viewModel.productId, item)
                    ECFlurryParams().apply {
                        linkName = "rating_details"
                    }.also { flurryParams ->
                        FlurryTracker.logFlurryEvent(
                            "itemrating_rating_click",
                            flurryParams
                        )
                    }
                    return
                }
                if (isClickOnCommentButton(event.view.id)) {
                    ECReviewDetailActivity.open(requireActivity(), viewModel.productId, item)
                    ECFlurryParams().apply {
                        linkName = "comment"
                    }.also { flurryParams ->
                        FlurryTracker.logFlurryEvent(
                            "itemrating_rating_click",
                            flurryParams
                        )
                    }
                    return
                }
                if (isClickOnCommentAuthor(event.view.id)) {
                    val comment = item.latestComment ?: return
                    val storeId = comment.storeId
                    val ecid = comment.ecid
                    // A seller comment with a store id opens the store page. Otherwise the
                    // commenter's profile opens if ecid is set, which includes a seller comment
                    // without a storeId. If neither is set, the tap does nothing.
                    if (comment.isCommentFromSeller() && storeId != null) {
                        startActivity(
                            StoInternalDeepLinkUtils.createIntentForStorePage(storeId)
                        )
                        return
                    }
                    if (ecid != null) {
                        ECRatingProfileActivity.open(requireActivity(), ecid, false)
                        return
                    }
                    return
                }
                if (isClickOnCommentContent(event.view.id)) {
                    val comment = item.latestComment ?: return
                    // Unlike the content tap, this also passes the latest comment's id to the
                    // detail screen.
                    ECReviewDetailActivity.open(
                        requireActivity(),
                        viewModel.productId,
                        item,
                        comment.id
                    )
                }
            }
        }
    }
}
