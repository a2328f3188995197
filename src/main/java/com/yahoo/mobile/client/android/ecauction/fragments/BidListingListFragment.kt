/*
 * Shows one paged list of the user's bid listings. The list kind is fixed from the fragment
 * arguments, and it chooses the view model, the adapter's starting unread keys and which
 * notification types this fragment subscribes to. Paging data flows from the view model's pageFlow
 * into a BidListingsPagedListAdapter, and a load-state listener switches between the loader, an
 * error view, an empty view and the list. Row and popup clicks come back from the view model as
 * one-shot Events, which open product, order detail, checkout, Q&A or bidding screens. Incoming
 * bidding notifications mark a listing unread and then either update that one entry or reload the
 * whole list.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.ECConstants.BidListingType
import com.yahoo.mobile.client.android.ecauction.adapters.AucLoadStateAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.BidListingsPagedListAdapter
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBiddedListingListBinding
import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAItemDialogFragment.QAPageType
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyOrderDetailFragment.PageType
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BidListingUiModel
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationBidding
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.ui.ECBiddedListingListPopupWindow
import com.yahoo.mobile.client.android.ecauction.ui.ECBiddedListingListPopupWindow.PopupWindowAction
import com.yahoo.mobile.client.android.ecauction.ui.hideNoResultView
import com.yahoo.mobile.client.android.ecauction.ui.showNoResultView
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.isEndOfPaginationReached
import com.yahoo.mobile.client.android.ecauction.util.extension.isInitializing
import com.yahoo.mobile.client.android.ecauction.util.extension.isPullToRefresh
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecauction.viewmodel.MyAuctionBidListingsFragmentViewModelFactory
import com.yahoo.mobile.client.android.ecauction.viewmodel.MyAuctionBidListingsViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.MyAuctionBidListingsViewModel.CheckoutEventPayload
import com.yahoo.mobile.client.android.ecauction.viewmodel.MyAuctionBidListingsViewModel.ItemClickEventPayload
import com.yahoo.mobile.client.android.ecauction.viewmodel.MyAuctionBidListingsViewModel.MoreButtonEventPayload
import com.yahoo.mobile.client.android.ecauction.viewmodel.MyAuctionBidListingsViewModel.PopupWindowEventPayload
import com.yahoo.mobile.client.android.libs.auction.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collectLatest

@ExperimentalPagingApi
class BidListingListFragment : AucFragment(), SwipeRefreshLayout.OnRefreshListener, ECNotificationManager.NotificationSubscriber {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so reading binding outside that window throws.
     */
    private var _binding: AucFragmentBiddedListingListBinding? = null
    private val binding: AucFragmentBiddedListingListBinding
        get() = _binding!!

    /**
     * Set in onCreate from the arguments. The lazy view model factory reads it, so viewModel must
     * not be touched before onCreate runs.
     */
    private lateinit var type: BidListingType

    /**
     * Kept so that a new more-button click can dismiss the popup already on screen before opening
     * another.
     */
    private var bidListingPopupWindow: ECBiddedListingListPopupWindow? = null

    private val dropDownPopupWindowPadding by lazy {
        resources.getDimensionPixelOffset(R.dimen.auc_padding_large)
    }

    /**
     * The factory receives the list type, so each list kind builds its own view model data.
     */
    internal val viewModel: MyAuctionBidListingsViewModel by viewModels {
        MyAuctionBidListingsFragmentViewModelFactory(type, requireContext())
    }

    /**
     * Created once per fragment in onViewCreated and kept when the view is recreated, so loaded
     * pages and unread keys survive while only the RecyclerView wiring is rebuilt.
     */
    private var pagingDataAdapter: BidListingsPagedListAdapter? = null

    /**
     * Held weakly so this fragment does not keep its host alive. It stays empty until
     * setParentFragment is called, and until then removeParentRedDot updates no parent.
     */
    private var parentFragment = WeakReference<AucFragment?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast with IllegalStateException when the type argument is absent, for example when
        // the fragment was not built through newInstance. Without this check the failure would be
        // a less clear cast error on the next line.
        checkNotNull(arguments?.getSerializable(ARGS_BID_LISTING_TYPE))
        type = arguments?.getSerializable(ARGS_BID_LISTING_TYPE) as BidListingType
        // Subscribed here and unsubscribed in onDestroy, so notifications arrive for the whole
        // fragment lifetime, including while no view exists. For that reason onNotify goes only
        // through the nullable adapter and the view model, never through binding.
        ECNotificationManager.getInstance().subscribe(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBiddedListingListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        ECNotificationManager.getInstance().unSubscribe(this)

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaches the adapter so the RecyclerView of the destroyed view lets go of it, because
        // the adapter itself outlives the view.
        binding.rvBiddedList.adapter = null
        // The listener reads binding. Removing it before _binding is cleared keeps later
        // load-state changes from reaching a null binding.
        pagingDataAdapter?.removeLoadStateListener(loadStateListener)
        _binding = null

        super.onDestroyView()
    }

    /**
     * Only NotificationBidding models that carry both a non-empty listing id and a non-empty
     * notify type are acted on. Every path returns false, whether or not the notification was
     * handled.
     */
    override fun onNotify(notificationType: NotificationType?, notificationModel: NotificationModel?): Boolean {
        if (notificationModel !is NotificationBidding) {
            return false
        }

        val listingId = notificationModel.listingId
        val notifyType = notificationModel.notifyType
        if (listingId.isNullOrEmpty() || notifyType.isNullOrEmpty()) {
            return false
        }

        // update listing item status
        pagingDataAdapter?.addUnreadNotificationKeys(listingId)
        // For the cancel, out-bid and upcoming-ended types, the view model receives the adapter's
        // current snapshot plus the listing id so it can update that single entry. Any other type
        // gets only the unread mark added above.
        when (notificationType) {
            NotificationType.BIDDING_BUYER_RECEIVE_CANCEL,
            NotificationType.BIDDING_BUYER_OUT_BID,
            NotificationType.BIDDING_BUYER_UPCOMING_ENDED -> {
                viewModel.updateBidListing(pagingDataAdapter?.snapshot(), listingId)
            }
            // mark as won listing
            NotificationType.BIDDING_BUYER_WON -> {
                // reload the whole list to show the newest won state
                pagingDataAdapter?.refresh()
            }
            else -> {
            }
        }

        return false
    }

    /**
     * The filter follows the list type. BID lists receive cancel, out-bid and upcoming-ended
     * notices, WON lists receive only won notices, and any other type receives an empty list.
     */
    override fun getNotificationTypeFilter(): List<NotificationType> = getCorrespondingNotificationTypes(type)

    private fun getCorrespondingNotificationTypes(bidListingType: BidListingType): List<NotificationType> {
        return when (bidListingType) {
            BidListingType.BID -> listOf(
                NotificationType.BIDDING_BUYER_RECEIVE_CANCEL,
                NotificationType.BIDDING_BUYER_OUT_BID,
                NotificationType.BIDDING_BUYER_UPCOMING_ENDED
            )
            BidListingType.WON -> listOf(NotificationType.BIDDING_BUYER_WON)
            else -> emptyList()
        }
    }

    override fun getToolbarTitle(): String = getString(R.string.auc_myauction_management_bidded_listing)

    // swipe refresh call back
    override fun onRefresh() {
        // Delegates to the inherited refreshPage rather than refreshing the adapter directly.
        refreshPage()
    }

    override fun onRefreshPage() {
        pagingDataAdapter?.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard keeps the existing adapter when the view is recreated. As a result, the unread
        // keys are read from ECNotificationStorage only on first creation, and later changes are
        // kept in the adapter.
        if (pagingDataAdapter == null) {
            pagingDataAdapter = BidListingsPagedListAdapter(type, viewModel, ECNotificationStorage.getInstance().getUnreadBiddedListingsNotification(type))
        }

        // Added on every view creation and removed in onDestroyView, so listeners do not pile up
        // on the long-lived adapter.
        pagingDataAdapter?.addLoadStateListener(loadStateListener)

        val context = binding.rvBiddedList.context
        binding.rvBiddedList.layoutManager = LinearLayoutManager(context)
        // The footer adapter shows the load state at the list end, and its retry callback retries
        // the failed load on the same adapter.
        binding.rvBiddedList.adapter = pagingDataAdapter?.withLoadStateFooter(AucLoadStateAdapter { pagingDataAdapter?.retry() })

        binding.rvBiddedList.addItemDecoration(LinearItemDecoration(context, R.dimen.auc_divider_width, LinearLayout.VERTICAL, false))

        binding.swipeRefresh.setOnRefreshListener(this)

        // Collects only while the view is at least started. collectLatest cancels a pending submit
        // when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.pageFlow.collectLatest { pagingData ->
                pagingDataAdapter?.submitData(viewLifecycleOwner.lifecycle, pagingData)
            }
        }

        viewModel.itemClickEvent.observe(viewLifecycleOwner, ::onItemClicked)
        viewModel.moreButtonClickEvent.observe(viewLifecycleOwner, ::onMoreButtonClicked)
        viewModel.popupWindowClickEvent.observe(viewLifecycleOwner, ::onPopupWindowItemClicked)
        viewModel.paymentClickEvent.observe(viewLifecycleOwner, ::onPaymentClicked)
        viewModel.checkoutSucceedEvent.observe(viewLifecycleOwner, ::onCheckoutSucceed)
        viewModel.checkoutFailedEvent.observe(viewLifecycleOwner, ::onCheckoutFailed)
    }

    /**
     * The loader shows only when loading is initializing and the adapter has zero items. For
     * example, on a first open with nothing loaded the loader is visible, but with 20 rows already
     * shown the itemCount is 20 and the loader stays hidden. The swipe indicator follows
     * isPullToRefresh on its own.
     */
    @ExperimentalCoroutinesApi
    private val loadStateListener: (CombinedLoadStates) -> Unit = { combinedLoadStates ->
        Log.d(TAG, "mediator states = ${combinedLoadStates.mediator}")

        val notLoading = combinedLoadStates.isEndOfPaginationReached()
        val adapterEmpty = pagingDataAdapter?.itemCount == 0
        val listLoading = combinedLoadStates.isInitializing() && adapterEmpty
        binding.loader.root.visibility = if (listLoading) View.VISIBLE else View.GONE
        binding.swipeRefresh.isRefreshing = combinedLoadStates.isPullToRefresh()

        when {
            // A failed mediator refresh is checked before the empty case, so the list is hidden
            // even when older items exist. Swipe stays enabled so the user can pull to try again.
            combinedLoadStates.mediator?.refresh is LoadState.Error -> {
                binding.rvBiddedList.visibility = View.GONE
                binding.swipeRefresh.isEnabled = true
                showNoResultView(true, getString(R.string.auc_common_error), R.drawable.auc_vt_icon_oops)
            }
            // When pagination has ended with no items, the message embeds the type's description
            // string. Swipe is disabled in this state, so the empty view cannot be pulled to
            // refresh.
            notLoading && adapterEmpty -> {
                val typeStr = string(type.descResId)
                binding.rvBiddedList.visibility = View.GONE
                binding.swipeRefresh.isEnabled = false
                showNoResultView(
                    true,
                    string(R.string.auc_bidded_listing_no_result_text, typeStr),
                    R.drawable.auc_vt_icon_dots
                )
            }
            else -> {
                hideNoResultView()
                binding.rvBiddedList.visibility = View.VISIBLE
                binding.swipeRefresh.isEnabled = true
            }
        }
    }

    /**
     * Each click is handled at most once. It clears the parent's red dot, removes the listing's
     * unread key from both the adapter and storage, redraws that row by its position, and then
     * pushes the product page.
     */
    private fun onItemClicked(itemClickEvent: Event<ItemClickEventPayload>) {
        itemClickEvent.getContentIfNotHandled()?.let {
            removeParentRedDot()
            // Remove and refresh item
            pagingDataAdapter?.removeUnreadNotificationKeys(it.listingId)
            pagingDataAdapter?.notifyItemChanged(it.position)
            ECNotificationStorage.getInstance().removeUnreadBiddedListingsNotification(it.listingId)
            // Jump to product item page
            val productItemContainerFragment = ProductItemContainerFragment.newInstance(it.listingId)
            activity?.let { findNavigationController(it)?.pushChildFragment(productItemContainerFragment) }
        }
    }

    /**
     * The red-dot value passed to removeRedDotFlag is chosen by list type. Other types clear no
     * flag, but the parent is still asked to update.
     */
    private fun removeParentRedDot() {
        when (type) {
            BidListingType.BID -> ECNotificationManager.getInstance().removeRedDotFlag(64)
            BidListingType.WON -> ECNotificationManager.getInstance().removeRedDotFlag(128)
            else -> {
            }
        }

        parentFragment.get()?.updateNotificationStatus()
    }

    private fun onMoreButtonClicked(moreButtonClickEvent: Event<MoreButtonEventPayload>) {
        moreButtonClickEvent.getContentIfNotHandled()?.let {
            bidListingPopupWindow?.dismiss()

            // Each popup carries the row position, and its item clicks go to the view model, which
            // sends them back here as popupWindowClickEvent.
            bidListingPopupWindow = ECBiddedListingListPopupWindow(requireContext(), it.position)
                    .apply {
                        setOnECBiddedListingListPopupWindowClickListner(viewModel)
                        isFocusable = true
                        // The content is measured before showing, so its size is known when the
                        // popup is placed as a drop-down.
                        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        // The popup is anchored below the tapped button and shifted up by the
                        // large padding dimension.
                        showAsDropDown(it.buttonView, 0, -dropDownPopupWindowPadding)
                    }
        }
    }

    private fun onPopupWindowItemClicked(popupWindowClickEvent: Event<PopupWindowEventPayload>) {
        popupWindowClickEvent.getContentIfNotHandled()?.let {
            // The position is looked up in the current snapshot. If that slot is out of range, not
            // loaded or not a Record, nothing happens.
            val listItem = pagingDataAdapter?.snapshot()?.getOrNull(it.position) as? BidListingUiModel.Record
            listItem?.let { uiModel ->
                val bidListingId = uiModel.entity.bidListingId
                // Only the QA and BID actions open a dialog, and both are shown on the child
                // fragment manager for the listing's bidListingId. Other actions are ignored.
                when (it.action) {
                    PopupWindowAction.QA -> {
                        val askQuestionDialogFragment = ECListingQAItemDialogFragment.newInstanceWithId(QAPageType.BUYER_QA_FROM_DETAIL_PAGE, bidListingId, "", false)
                        askQuestionDialogFragment.show(childFragmentManager, askQuestionDialogFragment.toString())
                    }
                    PopupWindowAction.BID -> {
                        val ecBiddingPanelDialogFragment = ECBiddingPanelDialogFragment.newInstance(bidListingId)
                        ecBiddingPanelDialogFragment.show(childFragmentManager, ecBiddingPanelDialogFragment.toString())
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun onPaymentClicked(paymentClickEvent: Event<String>) {
        paymentClickEvent.getContentIfNotHandled()?.let {
            // The event string is handed to the order detail page, opened as ORDER_LIST in the
            // BUYER view.
            val detailFragment = ECMyOrderDetailFragment.newInstance(
                PageType.ORDER_LIST, ECConstants.OrderViewType.BUYER, it) as AucFragment
            activity?.let { findNavigationController(it)?.pushChildFragment(detailFragment) }
        }
    }

    private fun onCheckoutSucceed(checkoutSucceedEvent: Event<CheckoutEventPayload>) {
        checkoutSucceedEvent.getContentIfNotHandled()?.let {
            // Tracking for the listing is posted before the checkout page is pushed.
            ECLiveUtils.postLiveListingSalesPerformanceTracking(TAG, it.listingId)

            val ecCheckOutFragment = ECCheckOutFragment.newInstance(it.screenName)
            activity?.let { findNavigationController(it)?.pushChildFragment(ecCheckOutFragment) }
        }
    }

    private fun onCheckoutFailed(checkoutFailedEvent: Event<List<ECError>?>) {
        checkoutFailedEvent.getContentIfNotHandled()?.let {
            // When the event carries a null error list, let is skipped and nothing is reported.
            ErrorHandleUtils.errorHandling(it, activity, TAG)
        }
    }

    /**
     * Replaces the weak reference that removeParentRedDot uses to tell the host to refresh its
     * notification status.
     */
    fun setParentFragment(parentAucFragment: AucFragment?) {
        parentFragment = WeakReference(parentAucFragment)
    }

    companion object {
        private const val ARGS_BID_LISTING_TYPE = "args_bid_listing_type"

        private const val TAG = "BidListingListFragment"

        @JvmStatic
        fun newInstance(type: BidListingType): BidListingListFragment {
            // Stores the type as a Serializable under the same key that onCreate checks and reads
            // back.
            return BidListingListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARGS_BID_LISTING_TYPE, type)
                }
            }
        }
    }
}
