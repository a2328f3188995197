/*
 * Builds one page of function rows for the buyer or the seller view type read from the arguments,
 * and routes every tap through a check step before opening a screen. onFuncItemClicked applies the
 * item's CheckCommand: it opens the item at once, asks the host to sign in, or runs a buyer-role
 * check in a coroutine. open then maps each item type to a tracker event and a call on the
 * parent-fragment listener. Between onStart and onStop the fragment is registered on the default
 * EventBus, so events can feed the same check-then-open path. The rows themselves are a fixed list
 * from createFuncItems, filtered by feature switches.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMyAucManagementBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucMenuItemSellerManagementBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.delegate.LiveRegStatusCheckDelegate
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.listener.MyAuctionManagementFragmentEventListener
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.repositories.MyAuctionManagementRepository
import com.yahoo.mobile.client.android.ecauction.tracking.MyAuctionManageFragmentTracker
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.CheckCommand
import com.yahoo.mobile.client.android.ecauction.viewmodel.MyAuctionFuncItem
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * One page of the my-auction screen: the buyer's or the seller's function items. An item runs its
 * check command (sign-in, buyer role) first, then opens its screen through the host
 * ([MyAuctionManagementFragmentEventListener], the parent fragment). The seller page also answers
 * the deep links' CREATE_LIVE, MY_COUPON_LIST and ADVERTISEMENT_DASHBOARD events.
 */
class MyAuctionManagementFragment : AucFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the clicks and coroutines below go
     * through listener and tracker and never touch it.
     */
    private var _binding: AucFragmentMyAucManagementBinding? = null
    private val binding: AucFragmentMyAucManagementBinding
        get() = checkNotNull(_binding)

    private val repository = MyAuctionManagementRepository()
    /**
     * Set in onCreate from the arguments, so the fragment must be built with newInstance; reading
     * it before onCreate throws.
     */
    private lateinit var viewType: ECConstants.OrderViewType
    private lateinit var tracker: MyAuctionManageFragmentTracker

    /**
     * Looked up again on every access. If the parent does not implement the interface, sign-in
     * prompts and screen openings are silently skipped.
     */
    private val listener: MyAuctionManagementFragmentEventListener?
        get() = parentFragment as? MyAuctionManagementFragmentEventListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments or the key are missing, or if the value is not an OrderViewType.
        viewType = requireArguments().getSerializable(ARG_VIEW_TYPE) as ECConstants.OrderViewType
        tracker = MyAuctionManageFragmentTracker(viewType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentMyAucManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvManagementFunctions.layoutManager = LinearLayoutManager(requireContext())
        binding.rvManagementFunctions.adapter = FuncItemAdapter(createFuncItems(viewType))
    }

    override fun onStart() {
        super.onStart()
        // Events are received only while the fragment is started; anything posted while it is
        // stopped is not handled here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onEvent(event: ECEventObject) {
        // Only the seller page reacts, so when both pages are started a deep-link event opens its
        // screen once.
        if (viewType != ECConstants.OrderViewType.SELLER) return
        when (event.eventType) {
            // Deep-link items carry the LOGIN check, so a signed-out user is asked to sign in
            // instead.
            ECEventObject.EcEventType.CREATE_LIVE -> onFuncItemClicked(MyAuctionFuncItem.PostLive(CheckCommand.LOGIN))
            ECEventObject.EcEventType.MY_COUPON_LIST -> onFuncItemClicked(MyAuctionFuncItem.Coupon(CheckCommand.LOGIN))
            ECEventObject.EcEventType.ADVERTISEMENT_DASHBOARD ->
                onFuncItemClicked(MyAuctionFuncItem.AdvertisementDashboard(CheckCommand.LOGIN))
            else -> Unit
        }
    }

    fun onFuncItemClicked(item: MyAuctionFuncItem) {
        when (item.checkCommand) {
            CheckCommand.NONE -> open(item)
            // A signed-out user is only prompted to sign in; the item is not opened afterwards by
            // this code.
            CheckCommand.LOGIN -> if (ECAccountManager.getInstance().isLogin) open(item) else listener?.askUserLogin()
            CheckCommand.BUYER_ROLE -> {
                // Sign-in is checked before the network call, so a signed-out user never triggers
                // the buyer-role request.
                if (ECAccountManager.getInstance().isNotLogin) {
                    listener?.askUserLogin()
                    return
                }
                // Runs in the fragment's lifecycle scope rather than the view's, so the result can
                // still arrive after the view is gone; open then only needs the listener. A thrown
                // exception is only logged, so the tap has no visible effect.
                lifecycleScope.launch {
                    runCatching { repository.runPermissionBuyerRoleCheck() }
                        .onSuccess { result ->
                            if (result.error.isNullOrEmpty()) open(item) else listener?.handleBuyerRoleFail(result.error)
                        }
                        .onFailure { Log.e(TAG, "buyer role check: $it") }
                }
            }
        }
    }

    private fun open(item: MyAuctionFuncItem) {
        // Without a host listener nothing is opened and no tracking event is logged.
        val listener = listener ?: return
        // Read once here for the branches that open the current user's own live profile or booth.
        val ecid = ECAccountManager.getInstance().ecid
        when (item) {
            is MyAuctionFuncItem.Order -> {
                tracker.logClickOrderInquiryEvent()
                listener.showFragment(MyOrdersFragment.newInstance(viewType))
            }
            is MyAuctionFuncItem.PostedListings -> {
                tracker.logClickPostItemsEvent()
                listener.showFragment(PostedItemListFragment.newInstance())
            }
            is MyAuctionFuncItem.ListingQna -> {
                tracker.logClickItemsQnaEvent()
                listener.showFragment(ECListingQAFragment.newInstance(viewType))
            }
            is MyAuctionFuncItem.BidListings -> {
                tracker.logClickBidListingEvent()
                listener.showFragment(ECBiddedListingMainFragment.newInstance())
            }
            is MyAuctionFuncItem.Broadcast -> {
                tracker.logClickBroadcastEvent()
                listener.showCreateBroadcastFragment()
            }
            is MyAuctionFuncItem.Coupon -> listener.showLinkFragment(ECConstants.MANAGE_CAMPAIGN_URL)
            is MyAuctionFuncItem.CoBrandedCard -> {
                tracker.logClickCoBrandCardEvent()
                // With the feature on but no URL configured, the tap is tracked but opens nothing.
                FeatureControlUtils.getCoBrandedCreditCardUrl()?.let { listener.showLinkFragment(it) }
            }
            is MyAuctionFuncItem.Live -> {
                tracker.logClickMyLiveEvent()
                listener.showFragment(ECMyLivesFragment.newInstance())
            }
            is MyAuctionFuncItem.LiveProfile -> listener.showFragment(ECMyAuctionLiveProfileFragment.newInstance(ecid))
            is MyAuctionFuncItem.MyBooth -> {
                tracker.logClickSellerBoothEvent()
                // Uses the signed-in user's ecid, so the booth shown is the user's own.
                listener.showFragment(AucBoothPageFactory.newInstance(ecid))
            }
            is MyAuctionFuncItem.FollowedSellers -> {
                tracker.logClickFavoriteSellersEvent()
                listener.showFragment(MyAuctionFollowedSellersFragment.newInstance())
            }
            is MyAuctionFuncItem.PostLive -> checkLiveAndPost()
            is MyAuctionFuncItem.PostListing -> listener.showPostFragment()
            is MyAuctionFuncItem.AuctionUniversity -> {
                tracker.logClickAuctionUniversityEvent()
                listener.showLinkFragment(AUCTION_UNIVERSITY_URL)
            }
            is MyAuctionFuncItem.Buyee -> listener.startIntent(ECConstants.BUYEE_URL)
            is MyAuctionFuncItem.MetroExpress -> {
                tracker.logClickMetroExpressSettingEvent()
                listener.showFragment(MetroExpressFragment.newInstance())
            }
            // On neither page: nothing here says which screen they open.
            is MyAuctionFuncItem.FollowedListings, is MyAuctionFuncItem.BrowsingHistory,
            is MyAuctionFuncItem.SellerEventCenter -> Unit
            is MyAuctionFuncItem.NotificationSetting -> listener.startPreferenceActivity(item.id)
            is MyAuctionFuncItem.AdvertisementDashboard -> {
                tracker.logClickAdvertisementDashboard()
                // Built with the constructor directly, unlike the other screens that use
                // newInstance.
                listener.showFragment(AdvertisementDashboardFragment())
            }
            is MyAuctionFuncItem.BoothSetting -> listener.showLinkFragment(ECConstants.BOOTH_SETTING_URL)
            is MyAuctionFuncItem.SellerSettings -> {
                tracker.logClickSellerSettingsEvent()
                listener.showFragment(SellerSettingsFragment.newInstance())
            }
        }
    }

    /**
     * A host whose live registration is active posts a live; with the power pack on, a lapsed one
     * gets the power pack dialog through the host instead of the ineligible message.
     */
    private fun checkLiveAndPost() {
        // Logged before the status request, so the click is counted even if the request fails.
        tracker.logClickMyBroadcastEvent()
        lifecycleScope.launch {
            // On failure the error is logged and the coroutine ends without any message to the
            // user.
            val regStatus = runCatching { repository.checkLiveRegStatus() }
                .onFailure { Log.e(TAG, "live registration status: $it") }
                .getOrNull() ?: return@launch
            val status = CmsSocialServiceDialogManager.Status.fromStatusName(regStatus.regStatus)
            val endInstant = regStatus.endInstant
            // Example: power pack on, status EXPIRED and an end instant present leads to the
            // host's power pack dialog. With the same status but a null endInstant, the flow falls
            // through to the delegate.
            if (FeatureControlUtils.isEnablePowerPack() && endInstant != null &&
                (status == CmsSocialServiceDialogManager.Status.INACTIVE || status == CmsSocialServiceDialogManager.Status.EXPIRED)
            ) {
                listener?.onPowerPackPermissionCheckFailed(status, endInstant)
            } else {
                // The delegate gets the raw status name, not the parsed Status.
                LiveRegStatusCheckDelegate(this@MyAuctionManagementFragment).check(regStatus.regStatus)
            }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Pairs each item with its title string resource. The list is fixed when the adapter is built,
     * so feature switches are read only when the view is created.
     */
    private inner class FuncItemAdapter(private val items: List<Pair<MyAuctionFuncItem, Int>>) :
        RecyclerView.Adapter<FuncItemAdapter.Holder>() {

        inner class Holder(val binding: AucMenuItemSellerManagementBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(AucMenuItemSellerManagementBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (item, title) = items[position]
            // The row's view id is set to the item's id, which can be used to find a given row by
            // id.
            holder.binding.root.id = item.id
            holder.binding.sellerManagementTv.setText(title)
            // Reset on every bind with the bound item, so a recycled row always opens the item now
            // in it.
            holder.binding.root.setOnClickListener { onFuncItemClicked(item) }
        }
    }

    companion object {
        private const val TAG = "MyAuctionManagementFragment"
        private const val ARG_VIEW_TYPE = "ARG_VIEW_TYPE"
        /**
         * Opened in the link fragment from the AuctionUniversity row.
         */
        private const val AUCTION_UNIVERSITY_URL = "https://yauctionuniversity.campaign.yahoo.com.tw"

        /**
         * The function items of a page with their titles; feature switches drop the items of
         * features that are off.
         */
        fun createFuncItems(viewType: ECConstants.OrderViewType): List<Pair<MyAuctionFuncItem, Int>> =
            when (viewType) {
                // takeIf turns a switched-off row into null, and listOfNotNull drops it while
                // keeping the order of the rest. The buyer page has eight rows, or seven with the
                // co-branded card off.
                ECConstants.OrderViewType.BUYER -> listOfNotNull(
                    MyAuctionFuncItem.Order(CheckCommand.LOGIN) to R.string.auc_myauction_management_order,
                    MyAuctionFuncItem.BidListings(CheckCommand.LOGIN) to R.string.auc_myauction_management_bidded_listing,
                    MyAuctionFuncItem.FollowedSellers(CheckCommand.LOGIN) to R.string.auc_myauction_management_followed_sellers,
                    MyAuctionFuncItem.ListingQna(CheckCommand.LOGIN) to R.string.auc_myauction_management_listing_qna,
                    (MyAuctionFuncItem.CoBrandedCard(CheckCommand.NONE) to R.string.auc_myauction_management_co_branded_card)
                        .takeIf { FeatureControlUtils.isEnableCoBrandedCreditCard() },
                    MyAuctionFuncItem.Buyee(CheckCommand.NONE) to R.string.auc_myauction_management_buyee,
                    MyAuctionFuncItem.AuctionUniversity(CheckCommand.NONE) to R.string.auc_myauction_management_auction_university,
                    MyAuctionFuncItem.NotificationSetting(CheckCommand.NONE) to R.string.auc_myauction_management_notification_settings
                )
                // The seller page has fourteen rows with every switch on. With live off, PostLive,
                // Live and LiveProfile drop out, leaving eleven. PostListing alone needs the
                // buyer-role check.
                ECConstants.OrderViewType.SELLER -> listOfNotNull(
                    MyAuctionFuncItem.PostListing(CheckCommand.BUYER_ROLE) to R.string.auc_myauction_management_post_listing,
                    MyAuctionFuncItem.Order(CheckCommand.LOGIN) to R.string.auc_myauction_management_order,
                    MyAuctionFuncItem.PostedListings(CheckCommand.LOGIN) to R.string.auc_myauction_management_posted_listings,
                    MyAuctionFuncItem.ListingQna(CheckCommand.LOGIN) to R.string.auc_myauction_management_listing_qna,
                    MyAuctionFuncItem.MyBooth(CheckCommand.LOGIN) to R.string.auc_myauction_product,
                    MyAuctionFuncItem.BoothSetting(CheckCommand.LOGIN) to R.string.auc_myauction_management_booth_setting,
                    MyAuctionFuncItem.Coupon(CheckCommand.LOGIN) to R.string.auc_myauction_management_coupon,
                    (MyAuctionFuncItem.PostLive(CheckCommand.LOGIN) to R.string.auc_myauction_management_post_live)
                        .takeIf { FeatureControlUtils.isEnableLive() },
                    (MyAuctionFuncItem.Live(CheckCommand.LOGIN) to R.string.auc_myauction_management_live)
                        .takeIf { FeatureControlUtils.isEnableLive() },
                    (MyAuctionFuncItem.LiveProfile(CheckCommand.LOGIN) to R.string.auc_myauction_management_live_profile)
                        .takeIf { FeatureControlUtils.isEnableLive() },
                    (MyAuctionFuncItem.Broadcast(CheckCommand.LOGIN) to R.string.auc_myauction_management_broadcast)
                        .takeIf { FeatureControlUtils.isEnableChat() },
                    (MyAuctionFuncItem.MetroExpress(CheckCommand.LOGIN) to R.string.auc_myauction_metro_express)
                        .takeIf { FeatureControlUtils.isEnableMetroExpress() },
                    (MyAuctionFuncItem.AdvertisementDashboard(CheckCommand.LOGIN) to R.string.auc_myauction_management_advertisement_dashboard)
                        .takeIf { FeatureControlUtils.isEnableAdvertisementDashboard() },
                    MyAuctionFuncItem.SellerSettings(CheckCommand.LOGIN) to R.string.auc_myauction_management_seller_settings
                )
            }

        /**
         * The view type goes into the arguments, so it survives recreation of the fragment.
         */
        fun newInstance(viewType: ECConstants.OrderViewType): MyAuctionManagementFragment =
            MyAuctionManagementFragment().apply { arguments = bundleOf(ARG_VIEW_TYPE to viewType) }
    }
}
