/*
 * Loads one marketing activity by module id and key once the view is started, showing a progress
 * bar during the request and then either the empty view or the adapter's content. The fragment
 * registers itself with the adapter as the banner listener, and routes product taps through an
 * event hub to onItemClicked, which prefers a product's link over its product page. The loaded
 * activity name is kept for the toolbar title. Create the fragment through newInstance, because
 * onViewCreated reads both ids from the arguments bundle and requireArguments throws without one.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentMarketingActivityBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnMarketingActivityBannerClickListener
import com.yahoo.mobile.client.android.ecstore.models.MarketingItem
import com.yahoo.mobile.client.android.ecstore.models.MarketingVisual
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.adapters.MarketingActivityAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.MarketingItemViewHolder
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration

/**
 * A marketing activity (a promotion module of the app, by module id and data key): its banners,
 * which open their rules page, and its products, which open their link or product page. The empty
 * view shows when the activity can't be loaded.
 */
class ECMarketingActivityFragment : StoFragment(), OnMarketingActivityBannerClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws outside that
     * window, so only touch it while the view exists.
     */
    private var _binding: StoFragmentMarketingActivityBinding? = null
    private val binding get() = _binding!!

    private val adapter = MarketingActivityAdapter()

    private var activityName: String = ""

    /**
     * A holder whose data is not a MarketingItem is ignored. An item with both a link and a
     * product id opens the link, and an item with neither does nothing on tap.
     */
    private val onItemClicked = OnViewHolderClickListener { (holder) ->
        val item = holder.getConfiguration().data as? MarketingItem ?: return@OnViewHolderClickListener
        if (!item.linkUrl.isNullOrEmpty()) {
            UriUtils.pushFragmentByUri(item.linkUrl, activity, false, null)
        } else if (!item.productId.isNullOrEmpty()) {
            // If no result controller is found, the ?. call skips the launch and the tap does
            // nothing.
            requireActivity().findActivityResultController()
                ?.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(item.productId))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentMarketingActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setOnMarketingActivityBannerClickListener(this)
        binding.marketingActivityList.layoutManager = LinearLayoutManager(context)
        binding.marketingActivityList.adapter = adapter
        eventHub(adapter) {
            setOnClickListener(childOf(MarketingItemViewHolder::class.java), onItemClicked)
        }
        // Missing arguments become empty strings and are still sent to the request.
        val moduleId = requireArguments().getString(ARG_MODULE_ID).orEmpty()
        val moduleKey = requireArguments().getString(ARG_MODULE_KEY).orEmpty()
        binding.progressBar.visibility = View.VISIBLE
        // The block waits until the view is started and is cancelled along with the view, so
        // binding is non-null inside it.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val detail = ECStoreClient.getMarketingActivityDetails(moduleId, moduleKey)
            binding.progressBar.visibility = View.GONE
            // The progress bar is hidden either way. A null detail leaves the list empty and shows
            // the empty view.
            if (detail == null) {
                binding.emptyView.root.visibility = View.VISIBLE
            } else {
                activityName = detail.activityName.orEmpty()
                adapter.setMarketingActivityDetail(detail)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Empty until the detail loads.
     */
    override fun getToolbarTitle(): String = activityName

    override fun onMarketingActivityBannerClicked(position: Int, banner: MarketingVisual) {
        UriUtils.pushFragmentByUri(banner.rulesUrl, activity, false, null)
    }

    companion object {
        private const val ARG_MODULE_ID = "moduleId"
        private const val ARG_MODULE_KEY = "moduleKey"

        @JvmStatic
        fun newInstance(moduleId: String?, moduleKey: String?): ECMarketingActivityFragment =
            ECMarketingActivityFragment().apply {
                // Null ids are stored as null and read back as empty strings by orEmpty.
                arguments = bundleOf(ARG_MODULE_ID to moduleId, ARG_MODULE_KEY to moduleKey)
            }
    }
}
