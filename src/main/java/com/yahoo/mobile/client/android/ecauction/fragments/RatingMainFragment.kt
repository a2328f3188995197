/*
 * Shows a rating summary above a two-tab ViewPager2, with one RatingListFragment per entry in
 * USER_MODES. The summary comes from ECRatingInfo in the arguments, or from SellerRepository when
 * none was passed. The fetched seller info also supplies the header banner. The starting tab is
 * read from the arguments only on first creation. Pull to refresh finds the current tab's child
 * fragment by its tag and refreshes its list.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentRatingMainBinding
import com.yahoo.mobile.client.android.ecauction.models.ECRatingInfo
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.launch

/**
 * A user's ratings: the summary (positive and negative counts, the positive share) over the
 * ratings received as a seller and as a buyer, one tab each. Pull to refresh reloads the tab shown.
 */
class RatingMainFragment : AucFragment() {

    private var _binding: AucFragmentRatingMainBinding? = null
    private val binding: AucFragmentRatingMainBinding
        get() = checkNotNull(_binding)

    private lateinit var ecid: String
    /**
     * Both start from the arguments, and a successful fetch replaces them.
     */
    private var ratingInfo: ECRatingInfo? = null
    private var sellerInfo: ECSellerInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        ecid = args.getString(ARG_ECID).orEmpty()
        ratingInfo = args.getParcelable(ARG_RATING_INFO)
        sellerInfo = args.getParcelable(ARG_SELLER_INFO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentRatingMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FragmentStateAdapter(this) puts the tabs in childFragmentManager, which is where the
        // refresh listener looks for them.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = USER_MODES.size
            // Position 0 is the seller tab and position 1 the buyer tab, following USER_MODES.
            override fun createFragment(position: Int): Fragment = RatingListFragment.newInstance(ecid, USER_MODES[position])
        }
        TabLayoutMediator(binding.slidingTabRating, binding.viewPager) { tab, position ->
            tab.setText(if (USER_MODES[position] == ECConstants.OrderViewType.SELLER) R.string.auc_rating_as_seller else R.string.auc_rating_as_buyer)
        }.attach()
        // After re-creation, ViewPager2 restores its own page, so the argument is applied only the
        // first time.
        if (savedInstanceState == null) {
            val viewType = requireArguments().getSerializable(ARG_VIEW_TYPE) as? ECConstants.OrderViewType
            // indexOf gives -1 for a null or unknown view type, which coerceAtLeast turns into 0,
            // the seller tab.
            binding.viewPager.setCurrentItem(USER_MODES.indexOf(viewType).coerceAtLeast(0), false)
        }
        binding.ratingSwipe.setOnRefreshListener {
            (childFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}") as? RatingListFragment)?.refresh()
            // The refresh indicator stops at once and does not wait for the reload.
            binding.ratingSwipe.isRefreshing = false
        }
        binding.positiveDesc.setText(R.string.auc_rating_positive)
        binding.negativeDesc.setText(R.string.auc_rating_negative)
        binding.percentageLabel.setText(R.string.auc_rating_positive_percentage)
        val info = ratingInfo
        // Passed-in info is bound directly, with no network call.
        if (info != null) {
            bindSummary(info)
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                // A failed fetch is only logged, and the summary keeps the layout's defaults.
                runCatching { SellerRepository().getSellerDetail(ecid) }
                    .onSuccess { detail ->
                        sellerInfo = detail.sellerInfo
                        detail.ratingInfo?.let { ratingInfo = it; bindSummary(it) }
                    }
                    .onFailure { Log.e(TAG, "seller detail of $ecid: $it") }
            }
        }
    }

    private fun bindSummary(info: ECRatingInfo) {
        // Returns without binding when the view is already gone.
        val binding = _binding ?: return
        // Negatives are the total minus the positives, so 10 ratings with 8 positive give 2; the
        // result never drops below 0.
        val negative = (info.rating - info.positive).coerceAtLeast(0)
        // Integer division truncates, so 2 positive of 3 shows 66%, and a total of 0 shows 0%
        // without dividing.
        val percentage = if (info.rating > 0) info.positive * 100 / info.rating else 0
        binding.positiveRating.text = info.positive.toString()
        binding.negativeRating.text = negative.toString()
        binding.ratingPercentage.text = "$percentage%"
        binding.percentageDesc.text = info.rating.toString()
        binding.percentageCircleView.percentage = percentage.toFloat()
        val banner = sellerInfo?.bannerUrl
        // A banner URL shows the image and hides the default header; a null or empty one does the
        // reverse.
        binding.ratingHeaderBackground.visibility = if (banner.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.ratingHeaderBackgroundDefault.visibility = if (banner.isNullOrEmpty()) View.VISIBLE else View.GONE
        banner?.let { binding.ratingHeaderBackground.loadUri(it) }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "RatingMainFragment"
        private const val ARG_ECID = "ARG_ECID"
        private const val ARG_VIEW_TYPE = "ARG_VIEW_TYPE"
        private const val ARG_RATING_INFO = "ARG_RATING_INFO"
        private const val ARG_SELLER_INFO = "ARG_SELLER_INFO"

        /**
         * This order fixes the tab order and the positions used throughout.
         */
        private val USER_MODES = listOf(ECConstants.OrderViewType.SELLER, ECConstants.OrderViewType.BUYER)

        /**
         * The ratings of [ecid]; the summary is loaded.
         */
        @JvmStatic
        fun newInstance(ecid: String?): RatingMainFragment =
            newInstance(ECConstants.OrderViewType.SELLER, null, null, ecid)

        /**
         * The ratings of [ecid], opened on the [viewType] tab, with the summary already known.
         */
        @JvmStatic
        fun newInstance(
            viewType: ECConstants.OrderViewType,
            ratingInfo: ECRatingInfo?,
            sellerInfo: ECSellerInfo?,
            ecid: String?
        ): RatingMainFragment = RatingMainFragment().apply {
            arguments = bundleOf(
                ARG_ECID to ecid,
                ARG_VIEW_TYPE to viewType,
                ARG_RATING_INFO to ratingInfo,
                ARG_SELLER_INFO to sellerInfo
            )
        }
    }
}
