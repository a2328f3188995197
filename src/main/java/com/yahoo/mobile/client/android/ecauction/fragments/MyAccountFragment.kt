/*
 * Shows the account header above a ViewPager2 of buyer and seller management pages, and carries
 * out the pages' requests by opening screens, dialogs and the post flow. The fragment stays
 * registered with EventBus from onCreate to onDestroy, while its view and binding exist only
 * between onCreateView and onDestroyView, so bindHeader returns at once when there is no view.
 * bindHeader runs on resume, on pull-to-refresh and after sign-in; it switches between the
 * signed-in and signed-out parts and loads the seller's logo and rating in the view's lifecycle
 * scope. pageChangeCallback stores each selected page in preferences and tracks the screen.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.controller.findPostController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMyAccountBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.NotificationLauncher
import com.yahoo.mobile.client.android.ecauction.delegate.BroadcastRoomDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsErrorHandler
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsToastPresenterFactory
import com.yahoo.mobile.client.android.ecauction.listener.MyAuctionManagementFragmentEventListener
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository
import com.yahoo.mobile.client.android.ecauction.tracking.MyAccountFragmentTracker
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.threeten.bp.Instant

/**
 * The my-auction tab: the account header (name, id, ratings; a sign-in button when signed out)
 * over two pages of function items, the buyer's (0) and the seller's (1). The last page shown is
 * kept in PreferenceUtils; the deep links bring the seller page to the front. The pages open their
 * screens through this fragment ([MyAuctionManagementFragmentEventListener]).
 */
class MyAccountFragment : AucFragment(), MyAuctionManagementFragmentEventListener {

    /**
     * Non-null only while the view exists; the binding getter throws otherwise, so code that can
     * run later reads _binding instead.
     */
    private var _binding: AucFragmentMyAccountBinding? = null
    private val binding: AucFragmentMyAccountBinding
        get() = checkNotNull(_binding)

    private val tracker = MyAccountFragmentTracker()
    private val broadcastRoomDelegate = BroadcastRoomDelegate()

    /**
     * A page selection made by swipe, by tab or by setCurrentItem stores the index so the next
     * view opens on it, and logs that page's screen.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            PreferenceUtils.setTheLastSelectedTabOfMyAccountFragment(position)
            tracker.logScreen(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle = getString(R.string.auc_tab_title_my_account)
        // a sign-in that ends while this page is open shows its user
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(eventObj: ECEventObject) {
        // With no view, bindHeader returns at once, so the header is filled on the next onResume
        // instead.
        if (eventObj.eventType == ECEventObject.EcEventType.FINISH_SIGN_IN) bindHeader()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentMyAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the delegate observes the view's lifecycle: it is set up once the view is there
        broadcastRoomDelegate.init(
            this,
            TAG,
            object : TDSErrorHandlerFactory {
                override fun create(toastPresenter: TDSToastPresenter): TDSErrorHandler =
                    TripleDotsErrorHandler(lifecycleScope, activity)
            },
            TripleDotsToastPresenterFactory()
        )
        // The pages are built from VIEW_TYPES, so a page index is also a VIEW_TYPES index.
        binding.pagerMyAccount.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = VIEW_TYPES.size
            override fun createFragment(position: Int): Fragment = MyAuctionManagementFragment.newInstance(VIEW_TYPES[position])
        }
        TabLayoutMediator(binding.tabLayout, binding.pagerMyAccount) { tab, position ->
            tab.setText(if (VIEW_TYPES[position] == ECConstants.OrderViewType.SELLER) R.string.auc_seller else R.string.auc_buyer)
        }.attach()
        // The stored index is clamped to the page range: a stored 5 becomes 1 and a negative value
        // becomes 0; the jump is made without animation.
        binding.pagerMyAccount.setCurrentItem(
            PreferenceUtils.getTheLastSelectedTabIndexOfMyAccountFragment().coerceIn(0, VIEW_TYPES.size - 1), false
        )
        binding.pagerMyAccount.registerOnPageChangeCallback(pageChangeCallback)
        binding.btnLogin.setText(getString(R.string.auc_my_account_login))
        binding.btnLogin.setOnClickListener { askUserLogin() }
        binding.vgMyAccountRatingInfo.setOnClickListener {
            showFragment(RatingMainFragment.newInstance(ECAccountManager.getInstance().ecid))
        }
        // The spinner stops at once; the seller detail request that bindHeader starts finishes in
        // the background.
        binding.swipeRefreshMyAccount.setOnRefreshListener {
            bindHeader()
            binding.swipeRefreshMyAccount.isRefreshing = false
        }
    }

    override fun onResume() {
        super.onResume()
        bindHeader()
    }

    /** Shows the seller page (index 1). */
    fun bringSellerPageToFront() {
        // Does nothing when there is no view; indexOf gives 1 for SELLER.
        _binding?.pagerMyAccount?.setCurrentItem(VIEW_TYPES.indexOf(ECConstants.OrderViewType.SELLER), false)
    }

    private fun bindHeader() {
        val binding = _binding ?: return
        val accountManager = ECAccountManager.getInstance()
        // The user counts as signed in only with a valid ecid, since the header shows the ecid and
        // loads the seller detail by it.
        val isLogin = accountManager.isLogin && accountManager.withValidEcid()
        binding.btnLogin.isVisible = !isLogin
        binding.vgMyAccountUserInfo.isVisible = isLogin
        binding.vgMyAccountRatingInfo.isVisible = isLogin
        if (!isLogin) {
            // a user who has just signed in is shown once the account's ecid has come
            if (accountManager.isLogin) {
                // Waits for the ecid in the view's lifecycle scope, so the wait is cancelled with
                // the view; on success bindHeader runs again to re-check, and on failure the
                // header stays in its signed-out state.
                viewLifecycleOwner.lifecycleScope.launch { runCatching { accountManager.ecidSingle.await() }.onSuccess { bindHeader() } }
            }
            return
        }
        binding.tvMyAccountUserName.text = accountManager.nickname
        binding.tvMyAccountUserId.text = accountManager.ecid
        val ecid = accountManager.ecid
        // The name and the id are shown at once, while the logo and the rating wait for the seller
        // detail.
        viewLifecycleOwner.lifecycleScope.launch {
            // Failures are only logged, leaving the earlier logo and rating in place; on success
            // the binding is read again because the view may have gone while the request ran.
            runCatching { SellerRepository().getSellerDetail(ecid) }
                .onSuccess { detail ->
                    val current = _binding ?: return@onSuccess
                    // An empty logo URL is skipped, so the current image is kept.
                    detail.sellerInfo?.logoUrl?.takeIf { it.isNotEmpty() }?.let { current.ivMyAccountPhotoImage.load(it) }
                    // A missing rating is shown as 0.
                    current.tvMyAccountRatingInfo.text = (detail.ratingInfo?.rating ?: 0).toString()
                }
                .onFailure { Log.e(TAG, "seller detail: $it") }
        }
    }

    override fun startPreferenceActivity(type: Int) {
        showFragment(SettingsFragment.newInstance())
    }

    override fun askUserLogin() {
        activity?.let { ECAccountManager.getInstance().askUserLogin(it) }
    }

    override fun showDialogFragment(dialogFragment: DialogFragment) {
        dialogFragment.show(childFragmentManager, dialogFragment.hashCode().toString())
    }

    override fun showFragment(fragment: ECSuperFragment) {
        findNavigationController(activity)?.pushChildFragment(fragment)
    }

    override fun showError(errors: List<ECError>?) {
        ErrorHandleUtils.errorHandling(errors, activity, TAG)
    }

    override fun handleBuyerRoleFail(errors: List<ECError?>?) {
        // Null entries are dropped so the list fits what errorHandling takes.
        ErrorHandleUtils.errorHandling(errors?.filterNotNull(), activity, TAG)
    }

    override fun onPowerPackPermissionCheckFailed(status: CmsSocialServiceDialogManager.Status, expiryInstant: Instant) {
        // The dialog is shown only when loading did not fail and the fragment is still added,
        // since the callback can arrive after it has left.
        CmsSocialServiceDialogManager.getSocialServiceDialogFragment(status, expiryInstant) { dialogFragment, isFail ->
            if (!isFail && isAdded) dialogFragment?.let { showDialogFragment(it) }
        }
    }

    override fun startIntent(uri: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    override fun showLinkFragment(url: String) {
        showFragment(ECPromotionWebPageFragment.newInstance(url))
    }

    override fun showCreateBroadcastFragment() {
        broadcastRoomDelegate.onCreateBroadcastClicked()
    }

    override fun showPostFragment() {
        activity?.findPostController()?.pushPostFragment(false)
    }

    override fun showNotificationLauncher() {
        NotificationLauncher.showDialogIfNeeded(activity, NotificationLauncher.ActionType.ORDER)
    }

    override fun onDestroyView() {
        // The callback and the adapter are detached from the pager while the binding is still
        // there; once _binding is null the binding getter would throw.
        binding.pagerMyAccount.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.pagerMyAccount.adapter = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "MyAccountFragment"

        /** The pages in tab order: the tracker and the stored tab index count buyer 0, seller 1. */
        private val VIEW_TYPES = listOf(ECConstants.OrderViewType.BUYER, ECConstants.OrderViewType.SELLER)

        @JvmStatic
        fun newInstance(): MyAccountFragment = MyAccountFragment()
    }
}
