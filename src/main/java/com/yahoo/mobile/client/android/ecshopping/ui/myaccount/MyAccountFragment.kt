/*
 * Builds the account tab: a collapsing header with profile, points, redeem and VVIP figures sits
 * above a RecyclerView whose sections come from MyAccountViewModel through a DelegationAdapter.
 * Each header figure is fetched by its own Rx request. That request is held in a Disposable field,
 * cancelled before it is restarted, and cancelled again in onDestroy. List data flows from
 * viewModel.getMyAccountItems() through calcDiffAbleDataStream into the adapter, and paging is
 * driven by viewModel.loadMore() from startMyAccountItems and from the adapter's load-more
 * callback. Row clicks are routed by view holder class and mostly push child fragments. Several
 * membership entries first require the cached ATos to be agreed.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnLongClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentMyaccountBinding
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.MyAccountChannelEntryAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.MyAccountChannelEntryItemAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.MyAccountControlPanelAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.MyAccountHintStylePromotionAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.MyAccountMembershipPanelAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.MyAccountTargetingAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.RepurchaseItemAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.RepurchaseProductsAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.WatchMoreAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.YouMayLikeDividerAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.YouMayLikeItemAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.YouMayLikePromotionAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.deputy.AddProductInfo
import com.yahoo.mobile.client.android.ecshopping.listener.ToolbarOffsetChangedListener
import com.yahoo.mobile.client.android.ecshopping.models.membership.ATos
import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import com.yahoo.mobile.client.android.ecshopping.models.membership.Kimochi
import com.yahoo.mobile.client.android.ecshopping.models.sas.CollectionStores
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCouponList
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECMyAccountRedeemData
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECVVIPStatus
import com.yahoo.mobile.client.android.ecshopping.models.store.RewardPointOverview
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupons
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.android.ecshopping.receiver.ChallengeReminderReceiver
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.BadgeView
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartNavigationListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartSpecChooserListener
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ATosWebFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.AddressManagementFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.CreditCardManagementFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECBuyOnceFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountCoBrandedCreditCardFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountOrderListFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountRedeemFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountRewardFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountVVIPChatFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountVVIPStatusFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyFootPrintsFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESCartFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MembershipCheckInFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MembershipPointHistoryFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MyCouponMainFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.NotificationCenterFragment
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.MyAccountItemDecoration
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment
import com.yahoo.mobile.client.android.ecshopping.uimodels.ChannelEntryItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountCoBrandedCardPromotionUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountHintStylePromotionUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountMembershipPanelUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountNotificationMessageUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.ecshopping.uimodels.RepurchaseProductUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.RepurchaseProductsUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.TargetingUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikePromotionItemUiModel
import com.yahoo.mobile.client.android.ecshopping.util.CampaignAnimationManager
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils
import com.yahoo.mobile.client.android.ecshopping.util.FeatureCueUtils
import com.yahoo.mobile.client.android.ecshopping.util.FlashSaleUtils
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils
import com.yahoo.mobile.client.android.ecshopping.util.MboxUtils
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils
import com.yahoo.mobile.client.android.ecshopping.util.NPSUtils
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils
import com.yahoo.mobile.client.android.ecshopping.util.ShortCutCompat
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.ecshopping.util.TimeUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves as its own refresh, adapter-loaded, load-more, bind and sign-in listener; these callbacks
 * are wired in createAdapter, onViewCreated and onAttach.
 */
class MyAccountFragment : BaseTabContainerFragment(
        R.id.myaccount_container
),
        SwipeRefreshLayout.OnRefreshListener,
        DelegationAdapter.OnAdapterLoadedListener,
        DelegationAdapter.OnAdapterLoadMoreListener,
        DelegationAdapter.OnViewHolderBindListener,
        ECAccountUtils.OnAccountSignInResponse {

    /**
     * Backing field for the view binding; set in onCreateView and cleared in onDestroyView so the
     * fragment keeps no views while its view is gone.
     */
    private var _binding: ShpFragmentMyaccountBinding? = null

    /**
     * Non-null accessor that throws between onDestroyView and the next onCreateView, so any code
     * reaching it must run while a view exists.
     */
    private val binding: ShpFragmentMyaccountBinding
        get() = _binding!!

    /**
     * Fragment-scoped view model built through MyAccountViewModelFactoryProvider; it supplies the
     * item stream plus loadMore and refresh.
     */
    private val viewModel: MyAccountViewModel by viewModels {
        MyAccountViewModelFactoryProvider()
    }

    /**
     * Created once by createAdapter in initRecyclerView and reused when the view is recreated, so
     * loaded sections outlive a view; internal, so it is visible across the module.
     */
    internal lateinit var delegationAdapter: DelegationAdapter

    /**
     * Routes taps inside the control panel by clicked view id; each known id pushes its
     * destination as a child fragment with the shared enter and exit animations, and other ids do
     * nothing.
     */
    private val controlPanelItemClickListener = object : OnClickViewHolderListener<MyAccountControlPanelAdapterDelegate.ControlPanelViewHolder> {
        override fun onViewHolderClicked(holder: MyAccountControlPanelAdapterDelegate.ControlPanelViewHolder, clickedViewId: Int) {
            when (clickedViewId) {
                R.id.shp_myaccount_footprint -> {
                    // ECMyFootPrintsFragment is given index 0 here and index 1 for the
                    // favourite-store entry below.
                    val footPrintsFragment = ECMyFootPrintsFragment.newInstance(0)
                    pushFragment(footPrintsFragment, R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.shp_myaccount_favstore -> {
                    val footPrintFvsStoreFragment = ECMyFootPrintsFragment.newInstance(1)
                    pushFragment(footPrintFvsStoreFragment, R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.shp_myaccount_vip -> {
                    // Fixed page opened in the in-app web view.
                    val vipFragment = ECWebPageFragment.newInstance("https://buy.shop.example/act/channel/vipmember.html")
                    pushFragment(vipFragment, R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.shp_myaccount_order -> {
                    val orderList = ECMyAccountOrderListFragment.newInstance()
                    pushFragment(orderList, R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.shp_myaccount_coupon -> {
                    val coupon = MyCouponMainFragment.newInstance(0)
                    pushFragment(coupon, R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.shp_myaccount_faq -> {
                    val faq = ECWebPageFragment.newInstance("https://promo.shop.example/2018shopping/2018FAQ/")
                    pushFragment(faq, R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.shp_myaccount_creditcard -> {
                    val fragment = CreditCardManagementFragment.newInstance()
                    pushFragment(fragment, R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.shp_myaccount_address -> {
                    val fragment = AddressManagementFragment.newInstance()
                    pushFragment(fragment, R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.shp_myaccount_yahoocard -> {
                    val fragment = ECMyAccountCoBrandedCreditCardFragment.newInstance()
                    pushFragment(fragment, R.anim.shp_enter, R.anim.shp_exit)
                }
            }
        }
    }

    /**
     * Handles the dismissible hint banners; the click is dropped when the holder has no
     * MyAccountHintStylePromotionUiModel, and close and action each branch on the concrete model
     * subtype.
     */
    private val hintStylePromotionClickListener = object : OnClickViewHolderListener<MyAccountHintStylePromotionAdapterDelegate.MyAccountHintStylePromotionViewHolder> {
        override fun onViewHolderClicked(viewHolder: MyAccountHintStylePromotionAdapterDelegate.MyAccountHintStylePromotionViewHolder, clickedViewId: Int) {
            val myAccountHintStylePromotionUiModel: MyAccountHintStylePromotionUiModel = viewHolder.getData(MyAccountHintStylePromotionUiModel::class.java) ?: return
            when (clickedViewId) {
                R.id.hint_close -> {
                    // Record
                    when (myAccountHintStylePromotionUiModel) {
                        is MyAccountNotificationMessageUiModel -> {
                            // The close is persisted per subtype: a notification-message close
                            // goes through NotificationCheckerUtils, and a co-branded card close
                            // stores the current time in preferences.
                            NotificationCheckerUtils.recordMyAccountNotificationMessageClosed()
                        }
                        is MyAccountCoBrandedCardPromotionUiModel -> {
                            PreferenceUtils.setMyAccountCoBrandedCardPromotionLastCloseTime(System.currentTimeMillis())
                        }
                    }
                    // Close
                    val position = viewHolder.adapterPosition
                    // adapterPosition is NO_POSITION while the holder is detached or awaiting
                    // layout, and in that case the removal is skipped.
                    if (position != RecyclerView.NO_POSITION) {
                        delegationAdapter.removeItem(position)
                    }
                }
                R.id.hint_action -> {
                    when (myAccountHintStylePromotionUiModel) {
                        is MyAccountNotificationMessageUiModel -> {
                            // Opens the app's system settings page.
                            NotificationCheckerUtils.launchAppSystemSettingsPage(requireContext())
                        }
                        is MyAccountCoBrandedCardPromotionUiModel -> {
                            (activity as? ECShoppingActivity)?.let {
                                // The link is handed over only while the activity is valid; a host
                                // that is not an ECShoppingActivity makes the cast null and
                                // nothing happens.
                                if (it.isActivityValid()) {
                                    it.handleExternalLink(myAccountHintStylePromotionUiModel.link)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Taps on items in the channel entry row. Fast repeated taps and detached holders are ignored,
     * and the item's linkTypeId goes to the activity's external-link handler.
     */
    private val channelEntryItemClickListener = object : OnClickViewHolderListener<MyAccountChannelEntryItemAdapterDelegate.ChannelEntryItemViewHolder> {
        override fun onViewHolderClicked(viewHolder: MyAccountChannelEntryItemAdapterDelegate.ChannelEntryItemViewHolder, clickedViewId: Int) {
            if (FastClickUtils.isFastClick()) return
            val item = viewHolder.getData(ChannelEntryItemUiModel::class.java)
            if(viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            (activity as? ECShoppingActivity)?.let {
                if (it.isActivityValid()) {
                    it.handleExternalLink(item.linkTypeId)
                }
            }
        }
    }

    /**
     * Only the background view of the targeting row reacts. Its first image link is offered to the
     * activity as an external link, and when handleExternalLink returns false the same URL opens
     * in a web page fragment.
     */
    private val targetingItemClickListener = object : OnClickViewHolderListener<MyAccountTargetingAdapterDelegate.TargetingViewHolder> {
        override fun onViewHolderClicked(viewHolder: MyAccountTargetingAdapterDelegate.TargetingViewHolder, clickedViewId: Int) {
            when (clickedViewId) {
                R.id.bg_channel_entry -> {
                    val item = viewHolder.getData(TargetingUiModel::class.java) ?: return
                    (activity as? ECShoppingActivity)?.let {
                        val url = item.imageLinks.first()
                        if (!it.handleExternalLink(url)) {
                            val webFragment = ECWebPageFragment.newInstance(url)
                            pushFragment(webFragment, R.anim.shp_enter, R.anim.shp_exit)
                        }
                    }
                }
            }
        }
    }

    /**
     * Membership panel clicks. Info and banner open without checks, while challenge, reward centre
     * and point history first call pushATosFragmentIfNecessary and stop when it pushed the
     * agreement page instead.
     */
    private val membershipPanelItemClickListener = object : OnClickViewHolderListener<MyAccountMembershipPanelAdapterDelegate.MembershipPanelViewHolder> {
        override fun onViewHolderClicked(holder: MyAccountMembershipPanelAdapterDelegate.MembershipPanelViewHolder, clickedViewId: Int) {
            when (clickedViewId) {
                R.id.membership_info -> {
                    pushFragment(ECWebPageFragment.newInstance("https://promo.shop.example/2019promo/member/"), R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.membership_banner -> {
                    // Always shows the agreement page, whatever the cached ATos state.
                    pushATosFragment()
                }
                R.id.bt_membership_challenge -> {
                    if (pushATosFragmentIfNecessary()) return
                    pushFragment(MembershipCheckInFragment.newInstance(), R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.bt_membership_reward_center -> {
                    if (pushATosFragmentIfNecessary()) return
                    pushFragment(ECWebPageFragment.newInstance(WebConstants.URL_MEMBERSHIP_REWARD_CENTER), R.anim.shp_enter, R.anim.shp_exit)
                }
                R.id.bt_membership_kimochi -> {
                    if (pushATosFragmentIfNecessary()) return
                    pushFragment(MembershipPointHistoryFragment.newInstance(), R.anim.shp_enter, R.anim.shp_exit)
                }
            }
        }
    }

    /**
     * Item taps inside the repurchase row. The guard drops fast repeats and detached holders; the
     * product page is then opened and the product id, title and position are logged.
     */
    private val repurchaseItemClickListener = object : OnClickViewHolderListener<RepurchaseItemAdapterDelegate.RepurchaseItemViewHolder> {
        override fun onViewHolderClicked(viewHolder: RepurchaseItemAdapterDelegate.RepurchaseItemViewHolder, clickedViewId: Int) {
            val viewHolderAdapterPosition = viewHolder.adapterPosition
            if (FastClickUtils.isFastClick() || viewHolderAdapterPosition == RecyclerView.NO_POSITION) return

            // Item Click
            val repurchaseProductUiModel = viewHolder.getData(RepurchaseProductUiModel::class.java) ?: return
            (activity as? ECShoppingActivity)?.let {
                // The logged position is the child holder's adapterPosition, captured before the
                // push, so it counts within the inner list.
                it.pushChildFragment(ItemPageUtils.getNormalItemPageByProductId(repurchaseProductUiModel.productId, ProductPageType.GENERAL), R.anim.shp_enter, R.anim.shp_exit)

                // log flurry
                YI13NTracker.logEvent(
                        "profile_repurchase_click",
                        ECFlurryParams().targetId(repurchaseProductUiModel.productId).targetName(repurchaseProductUiModel.title).linkPosition(viewHolderAdapterPosition))
            }
        }
    }

    /**
     * The "more" tile in the same row only logs an event; no navigation happens here.
     */
    private val repurchaseMoreItemClickListener = object : OnClickViewHolderListener<WatchMoreAdapterDelegate.WatchMoreViewHolder> {
        override fun onViewHolderClicked(viewHolder: WatchMoreAdapterDelegate.WatchMoreViewHolder, clickedViewId: Int) {
            val viewHolderAdapterPosition = viewHolder.adapterPosition
            if (FastClickUtils.isFastClick() || viewHolderAdapterPosition == RecyclerView.NO_POSITION) return
            YI13NTracker.logEvent("profile_repurchase_click", ECFlurryParams().linkName("more"))
        }
    }

    /**
     * "You may like" tiles: the similar button opens the similar-products panel, and any other
     * clicked view opens the product.
     */
    private val youMayLikeItemClickListener = object : OnClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder> {
        override fun onViewHolderClicked(viewHolder: YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder, clickedViewId: Int) {
            val viewHolderAdapterPosition = viewHolder.adapterPosition
            if (FastClickUtils.isFastClick() || viewHolderAdapterPosition == RecyclerView.NO_POSITION) return

            val item = viewHolder.getData(YouMayLikeItemUiModel::class.java) ?: return
            val product = item.product
            when (clickedViewId) {
                R.id.ymnc_srp_item_similar_button -> {
                    showSimilarProductsPanel(product)
                }
                else -> {
                    if (!(isFragmentValid())) return

                    (activity as? ECShoppingActivity)?.let { activity ->
                        val type = product.extra?.type ?: 0
                        val id = product.id
                        // NSM types get an ECNSMFragment; every other type asks ItemPageUtils for
                        // a normal item page, which may come back null.
                        val fragment: ECFragment? = if (ItemPageUtils.isNSM(type)) {
                            ECNSMFragment.newInstance(id)
                        } else {
                            ItemPageUtils.getNormalItemPageByProductId(id, ProductPageType.MY_ACCOUNT)
                        }
                        if (fragment != null) {
                            activity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit)
                        }else {
                            // With no in-app page available, the product's item URL goes to the
                            // activity's link handler.
                            activity.handleExternalLink(product.itemUrl)
                        }

                    }
                }
            }
        }
    }

    /**
     * Long press opens the same similar-products panel; returning true consumes the long click,
     * and false leaves it unhandled when the holder has no model.
     */
    private val youMayLikeItemLongClickListener = object : OnLongClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder> {
        override fun onViewHolderLongClicked(viewHolder: YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder, clickedViewId: Int): Boolean {
            val item = viewHolder.getData(YouMayLikeItemUiModel::class.java)
            if (item != null) {
                showSimilarProductsPanel(item.product)
                return true
            }
            return false
        }
    }

    /**
     * Promotion tiles open PromotionProductsFragment in MIP mode for the tapped item's id.
     */
    private val youMayLikePromotionItemClickListener = object : OnClickViewHolderListener<YouMayLikePromotionAdapterDelegate.YouMayLikePromotionsViewHolder> {
        override fun onViewHolderClicked(viewHolder: YouMayLikePromotionAdapterDelegate.YouMayLikePromotionsViewHolder, clickedViewId: Int) {
            val viewHolderAdapterPosition = viewHolder.adapterPosition
            if (FastClickUtils.isFastClick() || viewHolderAdapterPosition == RecyclerView.NO_POSITION) return
            val item = viewHolder.getData(YouMayLikePromotionItemUiModel::class.java)
            if (item != null) {
                val fragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, item.id)
                pushFragment(fragment, R.anim.shp_enter, R.anim.shp_exit)
            }
        }
    }

    /**
     * Builds the list adapter: layout ids are mapped to delegates, then click listeners are bound
     * by view holder class. It reads the add-to-cart listener properties declared after it in the
     * class body, so it may run only once construction has finished, as it does from
     * initRecyclerView in onViewCreated.
     */
    private fun createAdapter(): DelegationAdapter {
        val delegationAdapter = DelegationAdapter()
        // Customize loadMoreThreshold
        delegationAdapter.setLoadMoreThreshold(10)
        // This fragment receives the bind, loaded and load-more callbacks; see onViewHolderBound,
        // onAdapterLoaded and onAdapterLoadMore.
        delegationAdapter.setViewHolderBindListener(this)
        delegationAdapter.setAdapterLoadedListener(this)
        delegationAdapter.setAdapterLoadMoreListener(this)
        delegationAdapter.enableLoadMore()

        // Each layout id is paired with the delegate that creates and binds rows of that layout.
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_myaccount_control_panel, MyAccountControlPanelAdapterDelegate())
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_myaccount_hint_style_promotion, MyAccountHintStylePromotionAdapterDelegate())
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_channel_entry_page, MyAccountChannelEntryAdapterDelegate())
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_myaccount_targeting, MyAccountTargetingAdapterDelegate())
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_myaccount_membership_panel, MyAccountMembershipPanelAdapterDelegate())
        // The repurchase delegate is the only one given listeners at construction: the add-to-cart
        // click, spec chooser and navigation listeners declared below.
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_repurchase_products, RepurchaseProductsAdapterDelegate(addToCartViewClickListener, addToCartSpecChooserListener, addToCartNavigationListener))
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_you_may_like_separator, YouMayLikeDividerAdapterDelegate())
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_you_may_like, YouMayLikeItemAdapterDelegate())
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_deals_you_may_like_promotion, YouMayLikePromotionAdapterDelegate())

        delegationAdapter.setOnClickListener(MyAccountControlPanelAdapterDelegate.ControlPanelViewHolder::class.java, controlPanelItemClickListener)
        delegationAdapter.setOnClickListener(MyAccountHintStylePromotionAdapterDelegate.MyAccountHintStylePromotionViewHolder::class.java, hintStylePromotionClickListener)
        // Nested registrations name the outer holder class and the inner item holder class, so
        // taps on items inside a row's own list reach these listeners.
        delegationAdapter.setOnRecyclerViewClickListener(MyAccountChannelEntryAdapterDelegate.ChannelEntryViewHolder::class.java, MyAccountChannelEntryItemAdapterDelegate.ChannelEntryItemViewHolder::class.java, channelEntryItemClickListener)
        delegationAdapter.setOnClickListener(MyAccountTargetingAdapterDelegate.TargetingViewHolder::class.java, targetingItemClickListener)
        delegationAdapter.setOnClickListener(MyAccountMembershipPanelAdapterDelegate.MembershipPanelViewHolder::class.java, membershipPanelItemClickListener)
        delegationAdapter.setOnRecyclerViewClickListener(RepurchaseProductsAdapterDelegate.RepurchaseProductsViewHolder::class.java, RepurchaseItemAdapterDelegate.RepurchaseItemViewHolder::class.java, repurchaseItemClickListener)
        // Two inner holder types share the repurchase outer holder, and product items and the
        // watch-more tile each get their own listener.
        delegationAdapter.setOnRecyclerViewClickListener(RepurchaseProductsAdapterDelegate.RepurchaseProductsViewHolder::class.java, WatchMoreAdapterDelegate.WatchMoreViewHolder::class.java, repurchaseMoreItemClickListener)
        delegationAdapter.setOnClickListener(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder::class.java, youMayLikeItemClickListener)
        // Long click is registered for "you may like" tiles only.
        delegationAdapter.setOnLongClickListener(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder::class.java, youMayLikeItemLongClickListener)
        delegationAdapter.setOnClickListener(YouMayLikePromotionAdapterDelegate.YouMayLikePromotionsViewHolder::class.java, youMayLikePromotionItemClickListener)

        return delegationAdapter
    }

    // add to cart
    private val addToCartViewClickListener = MyAccountAddToCartViewClickListener()

    // add to cart spec chooser
    private val addToCartSpecChooserListener: AddToCartSpecChooserListener = MyAccountAddToCartSpecChooserListener(this)

    /**
     * Navigation targets requested by the repurchase add-to-cart flow. Each method returns early
     * when the fragment is no longer valid, and does nothing when the host is not an
     * ECShoppingActivity.
     */
    private val addToCartNavigationListener = object : AddToCartNavigationListener {
        override fun navigateToFlashSalePage(productId: String) {
            if (!isFragmentValid()) return

            (activity as? ECShoppingActivity)?.let {
                // Flash sale page with the product id only; the other two arguments are passed as
                // null.
                it.pushChildFragment(
                        FlashSaleUtils.getFlashSaleFragment(productId, null, null),
                        R.anim.shp_enter, R.anim.shp_exit)
            }
            return
        }

        override fun navigateToItemPage(productId: String) {
            if (!isFragmentValid()) return

            (activity as? ECShoppingActivity)?.let {
                // Item pages opened from here use the WISHLIST page type, unlike the GENERAL type
                // used by a plain repurchase item tap.
                it.pushChildFragment(ItemPageUtils.getNormalItemPageByProductId(productId, ProductPageType.WISHLIST), R.anim.shp_enter, R.anim.shp_exit)
            }
        }

        override fun navigateToNSMPage(productId: String) {
            if (!isFragmentValid()) return
            (activity as? ECShoppingActivity)?.let {
                it.pushChildFragment(ECNSMFragment.newInstance(productId), R.anim.shp_enter, R.anim.shp_exit)
            }
        }

        override fun navigateToShoppingBuyNowPage(productId: String, cartType: ECConstants.CartType, addProductInfo: AddProductInfo) {
            if (!isFragmentValid()) return

            (activity as? ECShoppingActivity)?.let {
                // Buy-now passes the cart type and add-product info straight into
                // ECBuyOnceFragment.
                it.pushChildFragment(ECBuyOnceFragment.newInstance(productId, cartType, addProductInfo), R.anim.shp_enter, R.anim.shp_exit)
            }
            return
        }

        override fun navigateToStoreCartPage(productId: String, specId: Int) {
            if (!isFragmentValid()) return
            (activity as? ECShoppingActivity)?.let {
                // Store cart pages also need the chosen spec id.
                it.pushChildFragment(ESCartFragment.newInstance(productId, specId), R.anim.shp_enter, R.anim.shp_exit)
            }
        }
    }

    /**
     * Recreated with each view in initRecyclerView; also used by scrollToTop and by the feature
     * cue scroll.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * Last bound membership panel holder, set in onViewHolderBound and kept so the feature cue can
     * anchor to its view.
     */
    private var membershipViewHolder: RecyclerView.ViewHolder? = null
    /**
     * Built in setupToolbar and removed from the app bar in onDestroyView.
     */
    private lateinit var toolbarOffsetChangedListener: ToolbarOffsetChangedListener
    /**
     * Dismissed and cleared together by hideBottomSheetDialog.
     */
    internal var bottomSheetDialog: Dialog? = null
    /**
     * Unread-count badge inside the notification-centre menu item, found in setupToolbar.
     */
    internal var notificationBubble: BadgeView? = null
    /**
     * One Disposable per header request: each update method cancels its own before resubscribing,
     * and onDestroy cancels all of them.
     */
    private var getKimochiDisposable: Disposable? = null
    private var getATosUrlDisposable: Disposable? = null
    private var challengeReminderDisposable: Disposable? = null
    private var getMyAccountRedeemPointsDisposable: Disposable? = null
    private var getMyAccountVVIPStatusDisposable: Disposable? = null
    private var getRewardPointsDisposable: Disposable? = null
    /**
     * Subscription to the diffed list stream, replaced by each startMyAccountItems call.
     */
    private var fetchMyAccountDisposable: Disposable? = null
    /**
     * Null when NPS was unavailable at view creation, which turns showNPS and hideNPS into no-ops
     * apart from logging.
     */
    private var npsEntryAnimationManager: CampaignAnimationManager? = null
    /**
     * Agreement state cached by updateMyAccountKimochi; it stays null until the first response,
     * and pushATosFragmentIfNecessary treats null as not agreed.
     */
    private var aTos: ATos? = null
    /**
     * Full agreement page URL built by createATosUrl; fetched once and reused by later
     * pushATosFragment calls.
     */
    private var aTosUrl: String? = null
    /**
     * Account shown in the header; replaced by updateAccountInfo when the current account's yid
     * changes.
     */
    private var account: IAccount? = null
    /**
     * Month/day format with a fixed locale, so expiry labels keep this pattern whatever the device
     * locale is.
     */
    private val dateFormat = SimpleDateFormat("MM/dd", Locale.TAIWAN)
    @StringRes
    private var membershipFeatureCueMessage: Int = R.string.shp_membership_featurecue_desc_checkin
    /**
     * Highest "you may like" adapter position bound so far; -1 means none, and reloadMyAccount
     * resets it so impression logging starts over.
     */
    private var lastViewedYouMightLikePosition: Int = -1

    companion object {
        @JvmStatic
        fun newInstance(): MyAccountFragment {
            return MyAccountFragment()
        }

        /**
         * Impression logging interval for "you may like" rows, used in onViewHolderBound.
         */
        private const val LOAD_MORE_THRESHOLD = 10
    }

    /**
     * No host title; the page draws its own toolbar title in setupToolbar.
     */
    override val title: String? get() {
        return null
    }

    /**
     * The screen view and the shortcut-usage report are sent only while no child fragment is
     * stacked on this container.
     */
    override fun logScreen() {
        if (this.hasChildFragments()) return
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT, ECScreenParams())
        ShortCutCompat.reportShortcutUsed("myAccount")
    }

    /**
     * Host search box, options menu and action bar are all turned off, because the layout supplies
     * its own toolbar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasSearchBox(false)
        setHasOptionsMenu(false)
        setHasSearchMenu(false)
        setHasActionBar(false)
    }

    /**
     * Each cached LiveData rebuilds the whole list when it changes; observers are tied to the view
     * lifecycle, so they stop with the view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reload the page whenever the cached stores or coupons change
        ECDataCacheManager.getInstance().collectionStores
                .observe(viewLifecycleOwner, Observer<CollectionStores> { reloadMyAccount() })
        ECDataCacheManager.getInstance().shoppingUserUnusedCouponLiveData
                .observe(viewLifecycleOwner, Observer<ECCouponList> { reloadMyAccount() })
        ECDataCacheManager.getInstance().storeUserCouponLiveData
                .observe(viewLifecycleOwner, Observer<StoreCoupons> { reloadMyAccount() })
        // The agreement web page broadcasts its destruction locally, and the receiver then
        // refetches points and agreement state; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(updateKimochiReceiver, IntentFilter("ACTION_ATOS_WEB_FRAGMENT_DESTROY"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        _binding = ShpFragmentMyaccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initRecyclerView has to create the adapter before startMyAccountItems subscribes through it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        initInfoView()
        initNPSEntry()
        initRecyclerView()
        startMyAccountItems()

        binding.refreshLayout.setOnRefreshListener(this)
    }

    /**
     * Wires the NPS survey entry only when NPSUtils reports it available; otherwise
     * npsEntryAnimationManager stays null.
     */
    private fun initNPSEntry() {
        if (!this.isFragmentValid()) return
        if (!NPSUtils.isAvailable(requireContext())) return

        binding.includeNpsEntry.also {
            it.entry.setOnClickListener {
                if (!isFragmentValid()) return@setOnClickListener
                // 10000 is the request code under which the survey result comes back.
                NPSUtils.startSurveyForResult(requireActivity(), 10000)
                hideNPS()
                YI13NTracker.logEvent("notify_click", ECFlurryParams().screenName("my_account").linkName("nps"))
            }
            it.closeEntry.setOnClickListener {
                // Closing stores TimeUtils.next24Hour as the NPS enable timestamp and then hides
                // the entry.
                PreferenceUtils.setNPSEnableTimestamp(TimeUtils.next24Hour)
                hideNPS()
                YI13NTracker.logEvent("notify_click", ECFlurryParams().screenName("my_account").linkName("nps_close"))
            }
            // Shows with an anticipate interpolator and runs NpsEntryHider on the entry binding
            // once the hide animation ends.
            npsEntryAnimationManager = CampaignAnimationManager.Builder(it.npsEntryContainer)
                    .setShowInterpolator(AnticipateInterpolator())
                    .setHideEndAction(NpsEntryHider(it))
                    .build()
        }
    }

    /**
     * Sets up the header. Layout offsets keep content clear of the toolbar and status bar, and
     * click handlers are attached to the photo, points, reward, redeem and VVIP views.
     */
    private fun initInfoView() {
        with(binding.includeMyaccountAccountInfoSection) {
            val container = userprofileContainer
            // Top padding equals the toolbar height, so the profile block starts below the
            // overlaid toolbar.
            container.setPadding(container.paddingLeft, ViewUtils.getToolbarHeight(requireContext()),
                    container.paddingRight, container.paddingBottom)

            profilePhotoImage.setOnClickListener {
                if (FastClickUtils.isFastClick()) return@setOnClickListener
                ECAccountUtils.displayAccountInfoActivity(activity)
            }

            profileBtKimochi.setOnClickListener {
                // Gated like the membership panel buttons: without an agreed ATos it opens the
                // agreement page instead.
                if (pushATosFragmentIfNecessary()) return@setOnClickListener
                pushFragment(MembershipPointHistoryFragment.newInstance(), R.anim.shp_enter, R.anim.shp_exit)
            }

            profileBtReward.setOnClickListener {
                val rewardFragment = ECMyAccountRewardFragment.newInstance()
                pushFragment(rewardFragment, R.anim.shp_enter, R.anim.shp_exit)
            }

            profileBtRedeem.setOnClickListener {
                val redeemFragment = ECMyAccountRedeemFragment.newInstance()
                pushFragment(redeemFragment, R.anim.shp_enter, R.anim.shp_exit)
            }

            // title view
            val titleViewLayoutParams = binding.includeMyaccountTitleView.root.layoutParams as CollapsingToolbarLayout.LayoutParams
            // Status bar height plus a fixed margin keeps the title view below the status bar.
            titleViewLayoutParams.topMargin = ResourceUtils.getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.shp_myaccount_title_view_margin_top)
            binding.includeMyaccountTitleView.root.layoutParams = titleViewLayoutParams

            // vvip status
            val vvipStatusClickListener = View.OnClickListener {
                val vvipStatusFragment = ECMyAccountVVIPStatusFragment.newInstance()
                pushFragment(vvipStatusFragment, R.anim.shp_enter, R.anim.shp_exit)
            }
            myaccountVvipView.profileVvipImage.setOnClickListener(vvipStatusClickListener)
            myaccountVvipView.profileUserVvipStatus.setOnClickListener(vvipStatusClickListener)

            // vvip chat
            val vvipChatClickListener = View.OnClickListener {
                // The chat page is skipped silently when nobody is signed in.
                if (!ECAccountUtils.isLogin()) {
                    return@OnClickListener
                }
                val vvipChatFragment = ECMyAccountVVIPChatFragment.newInstance()
                pushFragment(vvipChatFragment, R.anim.shp_enter, R.anim.shp_exit)
            }
            myaccountVvipView.profileVvipChatStatus.setOnClickListener(vvipChatClickListener)
            myaccountVvipView.profileVvipChatImage.setOnClickListener(vvipChatClickListener)

            // increase touching area
            ViewUtils.expandTouchArea(myaccountVvipView.profileVvipChatStatus, resources.getDimensionPixelOffset(R.dimen.shp_common_margin_xs))
            ViewUtils.expandTouchArea(myaccountVvipView.profileVvipChatImage,
                    resources.getDimensionPixelOffset(R.dimen.shp_common_margin_xs),
                    resources.getDimensionPixelOffset(R.dimen.shp_common_margin_xs),
                    resources.getDimensionPixelOffset(R.dimen.shp_common_margin),
                    resources.getDimensionPixelOffset(R.dimen.shp_common_margin))
        }
    }

    /**
     * Appends source and return-URL query parameters to the fetched URL; the result is cached in
     * aTosUrl.
     */
    private fun createATosUrl(url: String): String {
        return "$url?.src=shopping-tw&.done=${WebConstants.URL_ACCOUNT}"
    }

    /**
     * Opens the agreement web page. It uses the cached URL when one exists and otherwise fetches
     * the URL first.
     */
    private fun pushATosFragment() {
        aTosUrl.let {
            if (!it.isNullOrEmpty()) {
                pushFragment(ATosWebFragment.newInstance(it), R.anim.shp_enter, R.anim.shp_exit)
                return@let
            }

            // Any fetch still in flight is cancelled, so only the newest response pushes the page.
            cancelGetATosUrl()
            getATosUrlDisposable = ECShoppingClient.getInstance().getATosUrl().observeOn(AndroidSchedulers.mainThread())
                    .filter(NonEmptyUrlPredicate)
                    .subscribe(Consumer { url ->
                        aTosUrl = createATosUrl(url)
                        pushFragment(ATosWebFragment.newInstance(aTosUrl!!), R.anim.shp_enter, R.anim.shp_exit)
                    }, PushAtosErrorConsumer)
        }
    }

    /**
     * Returns true after pushing the agreement page, which tells the caller to skip its own
     * navigation. This happens when ATos is unknown or not agreed.
     */
    private fun pushATosFragmentIfNecessary(): Boolean {
        if (aTos == null || aTos!!.isAgreed().not()) {
            pushATosFragment()
            return true
        }
        return false
    }

    /**
     * With no dialog present, only the null assignment takes effect.
     */
    fun hideBottomSheetDialog() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }

    /**
     * An existing adapter is kept so a recreated view shows its data; the grid span count is read
     * from the adapter's maxSpanCount.
     */
    private fun initRecyclerView() {
        if (!this::delegationAdapter.isInitialized) {
            delegationAdapter = createAdapter()
        }
        gridLayoutManager = object : GridLayoutManager(context, delegationAdapter.maxSpanCount) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                // Layout state errors are swallowed instead of crashing
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: IllegalStateException) {
                }
            }
        }

        // Lets the adapter decide how many spans each row takes in this grid.
        delegationAdapter.enableDynamicSpan(gridLayoutManager)
        with(binding.recyclerView) {
            layoutManager = gridLayoutManager
            // Adapter content changes do not resize the RecyclerView itself.
            setHasFixedSize(true)
            addItemDecoration(MyAccountItemDecoration(context))
            adapter = delegationAdapter
        }
    }

    /**
     * Full reload: impression tracking is reset, the view model refreshes, the adapter is emptied,
     * and the stream is resubscribed, which also requests the first page again.
     */
    private fun reloadMyAccount() {
        lastViewedYouMightLikePosition = -1
        viewModel.refresh()
        delegationAdapter.clearData()
        startMyAccountItems()
    }

    /**
     * The toolbar starts transparent over the header and gains colours as the app bar collapses,
     * driven by ToolbarOffsetChangedListener.
     */
    private fun setupToolbar() {
        binding.toolbar.run {
            ViewUtils.adjustToolbarHeight(requireContext(), this)

            setBackgroundColor(Color.TRANSPARENT)
            title = resources.getString(R.string.shp_title_passport)
            // Transparent title text; the offset listener later blends it towards the primary text
            // colour.
            setTitleTextColor(Color.TRANSPARENT)

            // menu items
            inflateMenu(R.menu.shp_menu_fragment_myaccount)
            // The notification-centre item uses a custom action view. Its click opens
            // NotificationCenterFragment, and its badge and icon are picked out for the offset
            // listener and count updates.
            menu.findItem(R.id.menu_mbox).actionView
                    .apply {
                        setPadding(0, 0, 0, 0)
                        setOnClickListener {
                            val notificationCenterFragment = NotificationCenterFragment.newInstance()
                            pushFragment(notificationCenterFragment, R.anim.shp_enter, R.anim.shp_exit)
                        }
                    }.let {
                        notificationBubble = it.findViewById(R.id.mycoount_notification_center_count)
                        val notificationIcon = it.findViewById<ImageView>(R.id.mycoount_notification_center_img)

                        // navigation icon
                        setNavigationIcon(R.drawable.shp_ic_hamburger_daynight)
                        setNavigationOnClickListener {
                            (activity as? ECShoppingActivity)?.toggleDrawerLayout()
                        }

                        // Receives the toolbar, the navigation icon and the notification icon
                        // drawable so it can recolour them as the app bar scrolls.
                        toolbarOffsetChangedListener = ToolbarOffsetChangedListener(this,
                                navigationIcon, notificationIcon.drawable)
                        with(toolbarOffsetChangedListener) {
                            // Colours are given as start and end pairs: background and text start
                            // at 0, which is fully transparent, and icons start white before
                            // moving to theme colours.
                            setVerticalOffsetTrigger(-1)
                            setTransformDistance(ViewUtils.dpToPx(20F))
                            setBackgroundColor(0, requireContext().getStyledAttrs().getColor(R.attr.shpHeaderBackground))
                            setTextColor(0, requireContext().getStyledAttrs().getColor(R.attr.shpTextPrimary))
                            setIconColor(Color.WHITE, requireContext().getStyledAttrs().getColor(R.attr.shpIconHighlightAlt))
                        }
                        binding.appbar.addOnOffsetChangedListener(toolbarOffsetChangedListener)
                        binding.myaccountCollapsingToolbar.also { collapsingToolbarLayout ->
                            collapsingToolbarLayout.scrimVisibleHeightTrigger = 1
                            collapsingToolbarLayout.isTitleEnabled = false
                        }
                    }
        }
    }

    /**
     * Picks the header name. A non-empty display name wins, then both names combined, then the
     * last name alone, then the first name, then the user name; a null account gives an empty
     * string.
     */
    private fun getDisplayName(account: IAccount?): String? {
        account ?: return ""
        var displayName = account.displayName
        val firstName = account.firstName
        val lastName = account.lastName
        if (!displayName.isNullOrEmpty()) {
            return displayName
        }
        displayName = if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
            formatDisplayNameByScript(firstName, lastName)
        } else if (!lastName.isNullOrEmpty()) {
            lastName
        } else if (!firstName.isNullOrEmpty()) {
            firstName
        } else {
            account.userName
        }
        return displayName
    }

    // Chinese/Japanese/Korean names put the last name first, without a space
    private fun formatDisplayNameByScript(firstName: String, lastName: String): String {
        // Only the first character of each name is checked: first name "A" and last name "B" in
        // Latin script give "A B", while two CJK-initial names are joined last-then-first with no
        // space. first() needs non-empty input, and the only caller checks both names with
        // isNullOrEmpty.
        val firstChar = firstName.first()
        val lastChar = lastName.first()
        return if (StringUtils.isChineseOrJapaneseOrKorean(firstChar) && StringUtils.isChineseOrJapaneseOrKorean(lastChar)) {
            String.format("%s%s", lastName, firstName)
        } else {
            String.format("%s %s", firstName, lastName)
        }

    }

    /**
     * Cancel helpers dispose the request if it is still active, then clear the field so the next
     * request starts from null; redeem, VVIP, kimochi and ATos URL below follow the same pattern.
     */
    private fun cancelUpdateRewardPointOverview() {
        getRewardPointsDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
            getRewardPointsDisposable = null
        }
    }

    private fun cancelUpdateMyAccountRedeemData() {
        getMyAccountRedeemPointsDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
            getMyAccountRedeemPointsDisposable = null
        }
    }

    private fun cancelUpdateMyAccountVVIPStatus() {
        getMyAccountVVIPStatusDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
            getMyAccountVVIPStatusDisposable = null
        }
    }

    private fun cancelUpdateMyAccountKimochi() {
        getKimochiDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
            getKimochiDisposable = null
        }
    }

    private fun cancelGetATosUrl() {
        getATosUrlDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
            getATosUrlDisposable = null
        }
    }

    /**
     * Disposes without checking isDisposed; RxJava disposables accept repeated dispose calls.
     */
    private fun cancelSetChallengeReminderIfNeeded() {
        challengeReminderDisposable?.run {
            dispose()
            challengeReminderDisposable = null
        }
    }

    private fun showNPS() {
        npsEntryAnimationManager?.show()
        YI13NTracker.logEvent("notify_display", ECFlurryParams().screenName("my_account").linkName("nps"))
    }

    private fun hideNPS() {
        npsEntryAnimationManager?.hide()
    }

    /**
     * Refreshes every header figure: account info, points, redeem, VVIP, reward points and unread
     * count. It is called from onStart, sign-in success and swipe refresh.
     */
    private fun updateMyAccountPage() {
        updateAccountInfo()
        updateMyAccountKimochi()
        updateMyAccountRedeemData()
        updateMyAccountVVIPStatus()
        updateRewardPointOverview()
        updateNotSeenMessageCount()
    }

    /**
     * Signed-out users get no update, so the previous header text stays in place.
     */
    private fun updateAccountInfo() {
        if (!ECAccountUtils.isLogin()) {
            return
        }

        // Switch to the current account when the yid has changed
        val yid =  account?.yid
        val validAccount = ECAccountUtils.currentAccount
        // The cached account is replaced when none is cached yet, or when the current account has
        // a non-null yid that differs; a null current account never replaces a cached one.
        if (account == null || (validAccount != null && validAccount.yid != null && validAccount.yid != yid)) {
            account = validAccount
        }

        binding.includeMyaccountTitleView.profileUserName.text = getDisplayName(account)
        binding.includeMyaccountTitleView.profileUserMail.text = account?.userName
        val profileImageUri = account?.imageUri
        // An empty URI or the stock placeholder image URI shows the bundled default avatar instead
        // of loading a picture.
        if (profileImageUri.isNullOrEmpty() || profileImageUri == "https://static.shop.example/dh/ap/social/profile/profile_b192.png") {
            binding.includeMyaccountAccountInfoSection.profilePhotoImage.setImageResource(R.drawable.shp_myaccount_avatar_default)
        } else {
            binding.includeMyaccountAccountInfoSection.profilePhotoImage.loadURL(profileImageUri)
        }
    }

    /**
     * Fetches the agreement state and caches it. For accounts passing
     * InMembershipProgramPredicate, it then starts the check-in reminder and loads points. When
     * the filter drops the value, toSingle signals NoSuchElementException, so the error branch
     * renders with a null kimochi.
     */
    private fun updateMyAccountKimochi() {
        cancelUpdateMyAccountKimochi()
        getKimochiDisposable = ECShoppingClient.getInstance().getATos()
                .doOnSuccess(Consumer { aTos: ATos -> this.aTos = aTos })
                .filter(InMembershipProgramPredicate)
                .toSingle()
                .doOnSuccess(Consumer { startSetChallengeReminderIfNeeded() })
                .flatMap(KimochiLoader)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { kimochi ->
                    updateKimochi(kimochi)
                    // NOT_FOUND is still rendered, then reported as wrong data.
                    if (kimochi === Kimochi.NOT_FOUND) {
                        SplunkTracker.getInstance().logWrongData("myKimochi", kimochi.toString())
                    }
                }, Consumer { e ->
                    updateKimochi(null)
                    SplunkTracker.getInstance().logRxError("myKimochi", e)
                })
    }

    /**
     * Renders the points block from the cached aTos and the loaded kimochi. The cases are checked
     * in order: disagreed, agreed but not in the programme, valid points, anything else.
     */
    private fun updateKimochi(kimochi: Kimochi?) {
        val point = binding.includeMyaccountAccountInfoSection.profileBtKimochiText
        val unauthorizedText = binding.includeMyaccountAccountInfoSection.profileBtKimochiDescription
        var expiredDate = binding.includeMyaccountAccountInfoSection.profileBtKimochiExpiredDate

        // agreed => kimochi points
        // disagreed => empty
        if (aTos?.isDisagreed() == true) {
            point.visibility = View.GONE
            unauthorizedText.visibility = View.GONE
            expiredDate.visibility = View.GONE
            return
        }
        point.visibility = View.VISIBLE
        unauthorizedText.visibility = View.VISIBLE

        // agreed
        // unauthorized case
        if (aTos != null && !aTos!!.isInMembershipProgram()) {
            point.text = getString(R.string.shp_kimochi_unauthorized)
            expiredDate.visibility = View.GONE
            return
        }

        // Zero is a valid balance; only a negative point value or a null kimochi falls to the
        // dash.
        if (kimochi != null && kimochi.point >= 0) {
            // authorized user
            point.text = StringUtils.getNumberStringWithComma(kimochi.point)
            // The expiry label stays visible even when getExpiryDateString returns an empty string
            // for a past date.
            kimochi.nextExpiryTime?.let {
                expiredDate.visibility = View.VISIBLE
                expiredDate.text = getExpiryDateString(it)
            } ?: run {
                expiredDate.visibility = View.GONE
            }
        } else {
            // kimochi being null or the minus value is meaningless
            point.text = "-"
            expiredDate.visibility = View.GONE
        }

    }

    /**
     * Redeem data is subscribed on the io scheduler and rendered on the main thread; errors go to
     * RedeemDataErrorLogger and leave the previous text unchanged.
     */
    private fun updateMyAccountRedeemData() {
        cancelUpdateMyAccountRedeemData()
        getMyAccountRedeemPointsDisposable = ECShoppingClient.getInstance().myAccountRedeemData
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { redeemData: ECMyAccountRedeemData? -> updateRedeemDataStatus(redeemData) }, RedeemDataErrorLogger
                )
    }

    /**
     * Reward points come from the GraphQL service using the full account cookies. Errors are
     * logged and then replaced by a default RewardPointOverview, so the UI is still updated.
     */
    private fun updateRewardPointOverview() {
        cancelUpdateRewardPointOverview()
        val cookies = ECAccountUtils.getFullCookies()
        getRewardPointsDisposable = ECShoppingAPIClient.getInstance().graphQLService
                .getRewardPointOverview(cookies)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(RewardPointOverviewExtractor)
                .doOnError(RewardPointErrorLogger)
                .onErrorReturnItem(RewardPointOverview())
                .subscribe(Consumer { rewardPointOverview -> updateRewardPointsStatus(rewardPointOverview) })
    }

    /**
     * Three outcomes: VVIP, non-VVIP and no status. For a VVIP, chat views are shown and enabled
     * only when the config enables chat; otherwise they keep whatever state they already had.
     */
    private fun updateVVIPStatus(vvipStatus: ECVVIPStatus?) {
        val profileVvipImage = binding.includeMyaccountAccountInfoSection.myaccountVvipView.profileVvipImage
        val profileUserVvipStatus = binding.includeMyaccountAccountInfoSection.myaccountVvipView.profileUserVvipStatus
        val profileVvipChatImage = binding.includeMyaccountAccountInfoSection.myaccountVvipView.profileVvipChatImage
        val profileVvipChatStatus = binding.includeMyaccountAccountInfoSection.myaccountVvipView.profileVvipChatStatus
        vvipStatus?.let {
            // valid vvip
            if (vvipStatus.isVVIP) {
                profileVvipImage.setImageResource(R.drawable.shp_ic_vvip)
                profileUserVvipStatus.text = getString(R.string.shp_vvip_member_yet)
                if (ShpConfigManager.isEnableVVIPChat()) {
                    profileVvipChatImage.visibility = View.VISIBLE
                    profileVvipChatStatus.visibility = View.VISIBLE
                    profileVvipChatImage.isEnabled = true
                    profileVvipChatStatus.isEnabled = true
                }
            } else {
                profileVvipImage.setImageResource(R.drawable.shp_ic_non_vvip)
                profileUserVvipStatus.text = getString(R.string.shp_vvip_member_not_yet)
                // INVISIBLE keeps the views' layout space, so the header does not shift.
                profileVvipChatImage.visibility = View.INVISIBLE
                profileVvipChatStatus.visibility = View.INVISIBLE
                profileVvipChatImage.isEnabled = false
                profileVvipChatStatus.isEnabled = false
            }
        } ?: run {
            // no status available
            profileVvipImage.setImageResource(R.drawable.shp_ic_non_vvip)
            profileUserVvipStatus.text = getString(R.string.shp_vvip_member_plan)
            profileVvipChatImage.visibility = View.INVISIBLE
            profileVvipChatStatus.visibility = View.INVISIBLE
            profileVvipChatImage.isEnabled = false
            profileVvipChatStatus.isEnabled = false
        }
    }

    /**
     * The NOT_FOUND sentinel is rendered like any other status and then reported as wrong data.
     */
    private fun updateMyAccountVVIPStatus() {
        cancelUpdateMyAccountVVIPStatus()
        getMyAccountVVIPStatusDisposable = ECShoppingClient.getInstance()
                .vvipStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { vipStatus: ECVVIPStatus ->
                    updateVVIPStatus(vipStatus)
                    if (vipStatus === ECVVIPStatus.NOT_FOUND) {
                        SplunkTracker.getInstance().logWrongData("myVvipStatus", vipStatus.toString())
                    }
                }, VvipStatusErrorLogger)
    }

    /**
     * Points show only when usablePoint is above zero; zero or less shows 0, and a null overview
     * shows a dash.
     */
    private fun updateRewardPointsStatus(pointOverview: RewardPointOverview?) {
        var rewardPoints = 0
        var pointExpDate: Date? = null

        if (pointOverview != null && pointOverview.usablePoint > 0) {
            rewardPoints = pointOverview.usablePoint
            val usablePointExpireTs = pointOverview.getUsablePointExpireTs()
            // -1 marks no expiry. Other values are seconds, multiplied by 1000 for the millisecond
            // Date constructor, so 1000 becomes 1,000,000 ms.
            if (usablePointExpireTs != -1L) {
                pointExpDate = Date(usablePointExpireTs * 1000)
            }
        }

        // Update Reward Points Status
        binding.includeMyaccountAccountInfoSection.profileBtRewardText.text = if (pointOverview != null) StringUtils.getPrice(rewardPoints) else "-"
        // Past and missing expiry dates both end up as an empty label.
        binding.includeMyaccountAccountInfoSection.profileBtRewardExpiredDate.text = if (pointExpDate != null) getExpiryDateString(pointExpDate) else ""
    }

    /**
     * The unread-message count is requested only when MboxUtils returns user info, and the result
     * goes to NotSeenMessageCountListener.
     */
    private fun updateNotSeenMessageCount() {
        if (!isFragmentValid()) {
            return
        }
        val mboxUserInfo = MboxUtils.getMoxUserInfo()
        if (mboxUserInfo != null) {
            MboxUtils.getUnseenMessagesCount(mboxUserInfo, NotSeenMessageCountListener(this))
        }
    }

    /**
     * Shows the redeem total and its nearest expiry. Null data gives a dash, and a total of zero
     * or less gives 0 with no expiry label.
     */
    private fun updateRedeemDataStatus(redeemData: ECMyAccountRedeemData?) {
        var redeemCount = 0
        var expirationDate: Date? = null
        if (redeemData != null) {
            redeemCount = redeemData.totalRedeem
            if (redeemCount > 0) {
                try {
                    val date = ECMyAccountRedeemData.sRedeemDateFormat.parse(redeemData.recentExpiredDate)
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.setTime(date)
                    // The parsed day is moved to 23:59:59, so it counts as valid through the whole
                    // day: at 10:00 on that day the label shows 13 hours instead of the empty text
                    // a midnight time would give.
                    calendar.set(Calendar.HOUR_OF_DAY, 23)
                    calendar.set(Calendar.MINUTE, 59)
                    calendar.set(Calendar.SECOND, 59)
                    expirationDate = calendar.getTime()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                redeemCount = 0
            }
        }

        // redeem number
        binding.includeMyaccountAccountInfoSection.profileBtRedeemText.let {
            it.text = if (redeemData != null) StringUtils.getPrice(redeemCount) else "-"
        }
        // expired Date
        binding.includeMyaccountAccountInfoSection.profileBtRedeemExpiredDate.let {
            it.text = if (expirationDate != null) {
                getExpiryDateString(expirationDate)
            } else {
                ""
            }
        }
    }

    /**
     * Title text followed by two spaces; the span replaces the last space on screen with the
     * smiley image.
     */
    private fun getMembershipFeatureTitle(): CharSequence {
        return SpannableStringBuilder(getString(R.string.shp_membership_featurecue_title))
                .append("  ")
                .also {
                    val smiley = ResourceUtils.getResources().getDrawable(R.drawable.shp_ic_smiley)
                    // A drawable with empty bounds draws nothing, so the bounds are set to its
                    // intrinsic size before the ImageSpan uses it.
                    smiley.setBounds(0, 0, smiley.intrinsicWidth, smiley.intrinsicHeight)
                    it.setSpan(ImageSpan(smiley, DynamicDrawableSpan.ALIGN_BOTTOM), it.length - 1, it.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
    }

    /**
     * Returns an empty string for a past date, an hours count when less than a day remains, and
     * otherwise the MM/dd date.
     */
    private fun getExpiryDateString(expiryDate: Date): String {
        val date = Date()
        val cal1: Calendar = Calendar.getInstance()
        cal1.time = date
        val cal2: Calendar = Calendar.getInstance()
        cal2.time = expiryDate
        val compareTo: Int = cal1.compareTo(cal2)
        // Already expired: return an empty string
        if (compareTo > 0) {
            return ""
        }
        return (cal2.timeInMillis - cal1.timeInMillis).let {
            // show the hours left when less than 24 hours remain
            if (it < TimeUnit.DAYS.toMillis(1)) {
                // Integer division truncates: 5 h 59 min left shows 5, and anything under an hour
                // shows 0.
                getString(R.string.shp_expired_hr_text, it / (1000 * 60 * 60))
            } else {
                getString(R.string.shp_expired_date_text, dateFormat.format(expiryDate))
            }
        }
    }

    /**
     * Asks for the next page when the adapter's load-more trigger fires; results arrive through
     * the stream subscribed in startMyAccountItems.
     */
    override fun onAdapterLoadMore() {
        viewModel.loadMore()
    }

    /**
     * After each load, scrolling is stopped, the one-time membership feature cue is considered,
     * and the loading and refresh views are reset.
     */
    override fun onAdapterLoaded(startPosition: Int) {
        binding.recyclerView.stopScroll()
        showMembershipFeatureCueIfNeeded()
        resetLoadingAndEmptyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Sign-in callbacks are received from attach until onDetach removes this listener.
        ECAccountUtils.addAccountSignInListener(this)
    }

    /**
     * A hidden tab skips the refresh here; onHiddenChanged refreshes it when it is shown.
     */
    override fun onStart() {
        super.onStart()
        if (!isHidden) {
            updateMyAccountPage()
            // The tab red-dot flag is cleared only while this container shows its root page, with
            // no child fragment on the back stack.
            val shouldShowRedDotOnTab = PreferenceUtils.getShouldShowRedDotOnTab()
            if (shouldShowRedDotOnTab && activity != null) {
                if (childFragmentManager.backStackEntryCount == 0) {
                    PreferenceUtils.setShouldShowRedDotOnTab(false)
                }
            }
        }
    }

    /**
     * Visibility goes to the adapter first. When the tab is shown, the header requests run again
     * except account info, and the NPS entry is shown or hidden by current availability.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        delegationAdapter.onFragmentHiddenChange(hidden)
        if (!hidden) {
            updateMyAccountKimochi()
            updateMyAccountRedeemData()
            updateMyAccountVVIPStatus()
            updateRewardPointOverview()
            updateNotSeenMessageCount()
            val shouldShowRedDotOnTab = PreferenceUtils.getShouldShowRedDotOnTab()
            if (shouldShowRedDotOnTab && activity != null) {
                if (childFragmentManager.backStackEntryCount == 0) {
                    PreferenceUtils.setShouldShowRedDotOnTab(false)
                }
            }
            if (NPSUtils.isAvailable(requireContext())) {
                showNPS()
            } else {
                hideNPS()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Show the NPS entry once its container has been laid out
        if (NPSUtils.isAvailable(requireContext())) {
            binding.includeNpsEntry.npsEntryContainer.post {
                showNPS()
            }
        }
    }

    /**
     * Returning to the root page clears the red-dot flag and refreshes the unread count.
     */
    override fun onNoChildFragment() {
        super.onNoChildFragment()
        val shouldShowRedDotOnTab = PreferenceUtils.getShouldShowRedDotOnTab()
        if (shouldShowRedDotOnTab) {
            PreferenceUtils.setShouldShowRedDotOnTab(false)
        }
        updateNotSeenMessageCount()
    }

    override fun onDetach() {
        super.onDetach()
        ECAccountUtils.removeAccountSignInListener(this)
    }

    /**
     * Cancels the list stream and every header request, and unregisters the receiver added in
     * onActivityCreated, all before the superclass teardown.
     */
    override fun onDestroy() {
        stopFetchMyAccountItems()
        cancelUpdateMyAccountKimochi()
        cancelUpdateMyAccountRedeemData()
        cancelUpdateMyAccountVVIPStatus()
        cancelUpdateRewardPointOverview()
        cancelGetATosUrl()
        cancelSetChallengeReminderIfNeeded()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateKimochiReceiver)
        super.onDestroy()
    }

    /**
     * Listeners that reference views are detached and the adapter is unset before the binding is
     * cleared; the adapter stays in its field for the next view.
     */
    override fun onDestroyView() {
        binding.refreshLayout.setOnRefreshListener(null)
        binding.recyclerView.adapter = null
        binding.appbar.removeOnOffsetChangedListener(toolbarOffsetChangedListener)
        _binding = null
        super.onDestroyView()
    }

    /**
     * A fresh sign-in refreshes the whole header, including which account is shown.
     */
    override fun onSignInSuccess() {
        updateMyAccountPage()
    }

    // swipe refresh listener
    override fun onRefresh() {
        // Pull-to-refresh reloads the list and the header; resetLoadingAndEmptyView stops the
        // spinner once data or an error arrives.
        reloadMyAccount()
        updateMyAccountPage()
        if (NPSUtils.isAvailable(requireContext())) {
            showNPS()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The adapter takes a hidden flag, so the visible hint is passed inverted.
        delegationAdapter.onFragmentHiddenChange(!isVisibleToUser)
    }

    private fun showSimilarProductsPanel(product: MNCProduct) {
        // Opens the panel for this product with the MY_ACCOUNT page type and no extra argument.
        MonocleUtils.showSimilarProductsPanel(this, ProductPageType.MY_ACCOUNT, product, null)
    }

    // Data Section
    private fun startMyAccountItems() {
        // The previous subscription is disposed first, so two streams never write to the adapter
        // at once.
        stopFetchMyAccountItems()
        // calcDiffAbleDataStream pairs each new list with its DiffResult, and onNext applies both
        // together on the main thread.
        fetchMyAccountDisposable = delegationAdapter.calcDiffAbleDataStream(viewModel.getMyAccountItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Pair<List<DiffAbleUiModel>, DiffUtil.DiffResult>>() {
                    override fun onComplete() {
                        // Both completion and error end the adapter's load-more state.
                        delegationAdapter.finishLoadMore()
                    }

                    override fun onError(e: Throwable) {
                        delegationAdapter.finishLoadMore()
                        resetLoadingAndEmptyView()
                        // Errors also clear the loading views and show a busy toast.
                        ViewUtils.showFujiToast(getString(R.string.shp_error_hint_system_is_busy), Toast.LENGTH_LONG)
                    }

                    override fun onNext(listDiffResultPair: Pair<List<DiffAbleUiModel>, DiffUtil.DiffResult>) {
                        delegationAdapter.setDataWithDiffResult(listDiffResultPair.first, listDiffResultPair.second)
                    }
                })

        // Pagination triggers the flow
        viewModel.loadMore()
    }

    private fun stopFetchMyAccountItems() {
        fetchMyAccountDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * Hides the loading UI after a load or an error, and first warns with a toast when the network
     * is unavailable.
     */
    private fun resetLoadingAndEmptyView() {
        if (NetworkUtils.isNetworkAvailable.not()) {
            ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, Toast.LENGTH_LONG)
        }

        // If there is no data and the loading view is shown
        // do not do anything and wait for data loading or error
        if (delegationAdapter.itemCount <= 0 && binding.refreshLayout.isRefreshing) {
            return
        }

        binding.recyclerView.run {
            // An empty list leaves the RecyclerView invisible but still in the layout.
            visibility = if (delegationAdapter.itemCount <= 0) View.INVISIBLE else View.VISIBLE
        }
        binding.includeLoadingView.loadingView.visibility = View.INVISIBLE
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Bind-time hooks: impression logging for "you may like" tiles, capture of the membership
     * panel, and one-time display logging for repurchase rows.
     */
    override fun onViewHolderBound(holder: RecyclerView.ViewHolder, item: UIModel) {
        when {
            holder is YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder && item is YouMayLikeItemUiModel -> {
                val adapterPosition: Int = holder.adapterPosition
                // Logs every tenth tile counted from the first "you may like" row, and only for
                // positions beyond the furthest seen. If the first row sits at adapter position
                // 20, binding position 30 gives offset 10, 10 % 10 == 0, and position 11 is
                // logged. Scrolling back and rebinding 30 logs nothing.
                if ((adapterPosition - delegationAdapter.getFirstItemPosition(R.layout.shp_listitem_you_may_like)) % LOAD_MORE_THRESHOLD == 0
                        && lastViewedYouMightLikePosition < adapterPosition) {
                    val viewHolderPosition = if (adapterPosition != RecyclerView.NO_POSITION) {
                        adapterPosition - delegationAdapter.getFirstItemPosition(R.layout.shp_listitem_you_may_like) + 1
                    } else {
                        RecyclerView.NO_POSITION
                    }
                    YI13NTracker.logEvent("profile_stream_viewed", ECFlurryParams().linkPosition(viewHolderPosition))
                }
                // Keeps the furthest position bound, so scrolling back up does not repeat
                // impressions.
                if (adapterPosition > lastViewedYouMightLikePosition) {
                    lastViewedYouMightLikePosition = adapterPosition
                }
            }
            holder is MyAccountMembershipPanelAdapterDelegate.MembershipPanelViewHolder && item is MyAccountMembershipPanelUiModel -> {
                // The panel's cue message replaces the default used by the feature cue.
                item.featureCueMessage.let {
                    membershipFeatureCueMessage = it
                }
                membershipViewHolder = holder
            }
            holder is RepurchaseProductsAdapterDelegate.RepurchaseProductsViewHolder && item is RepurchaseProductsUiModel -> {
                with(item) {
                    // The flag lives on the model, so each model instance logs once; new models
                    // from a reload log again.
                    if (!hasDisplayLogged) {
                        hasDisplayLogged = true
                        YI13NTracker.logEvent("profile_repurchase_display", ECFlurryParams().linkName("push"))
                    }
                }
            }
        }
    }

    /**
     * Shows the membership feature cue once, tracked by a preference flag. It needs a bound
     * membership panel holder, and the flag is written before the cue appears, so an interrupted
     * cue is not retried.
     */
    private fun showMembershipFeatureCueIfNeeded() {
        if (!isFragmentValid()) {
            return
        }
        membershipViewHolder?.let { holder ->
            val hasMembershipMyAccountCueShown = PreferenceUtils.haveMembershipMyAccountCueShown()
            if (!hasMembershipMyAccountCueShown) {
                PreferenceUtils.setHaveMembershipMyAccountCueShown(true)
                // Places the panel's top edge its own measured height below the top of the list.
                with(gridLayoutManager) { scrollToPositionWithOffset(holder.adapterPosition, holder.itemView.measuredHeight) }
                with(binding.recyclerView) {
                    // Waits 500 ms for the scroll, stops any remaining motion, and builds the cue
                    // only if the fragment is still valid.
                    postDelayed(object : Runnable {
                        override fun run() {
                            binding.recyclerView.stopScroll()
                            if (isFragmentValid()) {
                                with(FeatureCueUtils.createDefaultFeatureCueStyleBuilder(requireContext(), holder.itemView)) {
                                    setTitleCharSequence(getMembershipFeatureTitle())
                                    setDescText(getString(membershipFeatureCueMessage))
                                    setAnchorGap(resources.getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp))
                                    setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.RECT)
                                    build()
                                }.show()
                            }
                        }
                    }, 500L)
                }
            }
        }
    }

    /**
     * When the first visible row is past 12, the list jumps to 12 first, so the smooth scroll to 0
     * covers at most twelve rows; from row 80 it jumps to 12, then glides to 0. The app bar is
     * then expanded.
     */
    override fun scrollToTop() {
        with(gridLayoutManager) {
            if (findFirstVisibleItemPosition() > 12) {
                binding.recyclerView.scrollToPosition(12)
            }
        }
        binding.recyclerView.smoothScrollToPosition(0)
        binding.appbar.setExpanded(true)
    }

    /**
     * Refetches points and agreement state whenever the agreement web page reports its
     * destruction.
     */
    private val updateKimochiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateMyAccountKimochi()
        }
    }

    /**
     * Schedules the check-in reminder. It fetches the "checkin_shp" challenge on the io scheduler,
     * keeps it only if both predicates pass, and sets the reminder while the fragment is valid;
     * errors and an empty result do nothing. It is started from updateMyAccountKimochi after the
     * membership filter.
     */
    private fun startSetChallengeReminderIfNeeded() {
        cancelSetChallengeReminderIfNeeded()
        challengeReminderDisposable = ECShoppingClient.getInstance().getChallenge("checkin_shp")
                .filter(ChallengeNotStartedOrOngoingPredicate)
                .filter(ChallengeNotExhaustedPredicate)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableMaybeObserver<Challenge>() {
                    override fun onSuccess(challenge: Challenge) {
                        if (isFragmentValid()) {
                            // The host activity is the context used to set the reminder.
                            val context: Context = requireActivity()
                            ChallengeReminderReceiver.setReminder(context, challenge)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // do nothing
                    }

                    override fun onComplete() {}
                })
    }
}
