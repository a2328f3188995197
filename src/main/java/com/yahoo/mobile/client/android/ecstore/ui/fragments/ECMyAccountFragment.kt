package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.controller.impl.bringToFavoriteTab
import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarWithShadow
import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarWithoutShadow
import com.yahoo.mobile.client.android.ecstore.controller.impl.isActionShadowVisible
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentMyAccountBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile
import com.yahoo.mobile.client.android.ecstore.models.ProfileInfo
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.tasks.GetCartReviewItemsTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetMyTrophyProfileTask
import com.yahoo.mobile.client.android.ecstore.tasks.GetProfileInfoTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingProfileActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingProfileTutorialActivity
import com.yahoo.mobile.client.android.ecstore.util.NPSUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.ecstore.utils.TimeUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isAtLeastStarted
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.SearchViewController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController

/**
 * My-account tab screen. It listens for account sign-in so the header can refresh, and for scroll
 * changes so the action-bar shadow follows the scroll position.
 */
class ECMyAccountFragment : StoFragment(), ECAccountUtils.OnAccountSignInResponse, NestedScrollView.OnScrollChangeListener {
    private var _binding: StoFragmentMyAccountBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws, so
     * callbacks that can arrive late check isValid() or isAtLeastStarted() first.
     */
    private val binding: StoFragmentMyAccountBinding
        get() = _binding!!
    private var account: IAccount? = null
    private var getProfileInfoTask: GetProfileInfoTask? = null
    private var getTrophyProfileTask: GetMyTrophyProfileTask? = null
    private var getCartReviewItemsTask: GetCartReviewItemsTask? = null
    /**
     * Set to true only by showRatingCenterReminder() and never reset here. Every lifecycle toggle
     * of the rating-center animations is gated on it, so those animations never start for a user
     * with nothing to review.
     */
    private var hasRatableCarts: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setHasOptionsMenu(true)
        setIsActionBarElevationVisible(false)
        setIsNotificationCenterVisible(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setToolbarTitle(getString(R.string.sto_tab_title_passport))
        // Added on attach and removed in onDestroy. Sign-in callbacks can therefore reach this
        // fragment while it has no view, which is why onSignInSuccess checks isAtLeastStarted().
        ECAccountUtils.addAccountSignInListener(this)
        // Paired with the unregister call in onDetach.
        registerOnTabFragmentBackStackChanged(onTabFragmentBackStackChanged)
    }

    override fun onStart() {
        super.onStart()
        binding.userProfileSection.profileUserAvata.avatarHalo.setEnableAnimation(true)
        if (hasRatableCarts) {
            binding.userProfileSection.ratingCenter.ratingCenterRipple.setEnableAnimation(true)
            binding.userProfileSection.ratingCenter.ratingCenterStar.setEnableAnimation(true)
        }
    }

    /**
     * Animations are stopped before super.onStop() while the binding is still available.
     */
    override fun onStop() {
        binding.userProfileSection.profileUserAvata.avatarHalo.setEnableAnimation(false)
        if (hasRatableCarts) {
            binding.userProfileSection.ratingCenter.ratingCenterRipple.setEnableAnimation(false)
            binding.userProfileSection.ratingCenter.ratingCenterStar.setEnableAnimation(false)
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // The account is re-read on every resume, because sign-in may have changed while the
        // screen was away. A null account leaves the header showing the previous values.
        val currentAccount: IAccount? = ECAccountUtils.currentAccount
        if (currentAccount != null) {
            updateAccountInfo(currentAccount)
        }

        // showNPS() logs a display event each time it runs, so this call and the one in
        // onActivityCreated can each log one.
        if (NPSUtils.isAvailable(context)) {
            showNPS()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // load Cart Review items
        getCartReviewItemsTask = GetCartReviewItemsTask(onReviewItemsLoaded)
        // The cart-review lookup runs once per activity creation. Its result arrives through
        // onReviewItemsLoaded, which ignores it once the view is gone.
        getCartReviewItemsTask?.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)

        if (NPSUtils.isAvailable(context)) {
            showNPS()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The options menu is offered only while this screen is the root of its tab, with nothing
        // pushed above it.
        setHasOptionsMenu(!canPopFragment())

        // When hidden, the NPS entry keeps its current visibility. It is re-evaluated only on
        // becoming visible again.
        if (!hidden) {
            if (NPSUtils.isAvailable(context)) {
                showNPS()
            } else {
                hideNPS()
            }
        }
        binding.userProfileSection.profileUserAvata.avatarHalo.setEnableAnimation(!hidden)
        if (hasRatableCarts) {
            binding.userProfileSection.ratingCenter.ratingCenterRipple.setEnableAnimation(!hidden)
            binding.userProfileSection.ratingCenter.ratingCenterStar.setEnableAnimation(!hidden)
        }
    }

    override fun onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle()

        val searchViewController: SearchViewController? =
                findSearchViewController(requireActivity())

        searchViewController?.setNotificationCenterMenuItemVisible(isNotificationCenterVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentMyAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rewardPointSection.root.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (FastClickUtils.isFastClick()) return
                        val navigationController: NavigationController? =
                                findNavigationController(this@ECMyAccountFragment)
                        navigationController?.pushChildFragment(ECSuperPointWebPageFragment.newInstance())

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams().setLinkName("store_points").setNum("n/a")
                        )
                    }
                }
        )

        binding.btnLogout.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Logout does nothing when no one is signed in or in QA builds. Tracking
                        // is skipped in those cases as well.
                        if (FastClickUtils.isFastClick() || ECAccountUtils.isNotLogin() || ECSuperEnvironment.getBuildType().isQa) return

                        ECAccountUtils.displayManageAccountsActivity(activity)

                        YI13NTracker.logEvent(
                                "tap",
                                ECEventParams("header", "logout", null, null, null, 0, 0, null)
                        )

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams().setLinkName("logout")
                        )
                    }
                }
        )

        binding.profileBtCoBrandedCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (FastClickUtils.isFastClick()) return

                var url = "https://cards.example/"
                // Debug and dogfood builds append an extra query parameter to the page address.
                if (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
                    url += "?appVer=2"
                }

                val navigationController: NavigationController? =
                        findNavigationController(this@ECMyAccountFragment)
                navigationController?.pushChildFragment(ECCommonWebPageFragment.newInstance(url))

                FlurryTracker.logFlurryEvent(
                        "my_mobile_payment_click",
                        ECFlurryParams().setLinkName("cobrand_card")
                )
            }
        })

        binding.profileBtQueryOrders.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (FastClickUtils.isFastClick() || ECSuperEnvironment.getBuildType().isQa) return
                        val navigationController: NavigationController? =
                                findNavigationController(this@ECMyAccountFragment)
                        navigationController?.pushChildFragment(ECOrderListFragment.newInstance())

                        // Tracking for Order Inquiry
                        YI13NTracker.logEvent(
                                "tap",
                                ECEventParams("account_options", "order_inquiry", null, null, null, 0, 0, null)
                        )

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams().setLinkName("order_inquiry")
                        )
                    }
                }
        )

        binding.profileBtFavoriteStore.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (FastClickUtils.isFastClick() || ECSuperEnvironment.getBuildType().isQa) return
                        // With no activity or tab bar nothing is navigated, but the tap events
                        // below are still logged.
                        activity?.let { activity ->
                            findTabBarController(activity)?.let {
                                it.bringToFavoriteTab(requireActivity(), ECConstants.ECMyFavoriteTab.STORE, 0L)
                            }
                        }
                        YI13NTracker.logEvent(
                                "tap",
                                ECEventParams("account_options", "favorite_stores", null, null, null, 0, 0, null)
                        )

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams().setLinkName("favorite_stores")
                        )
                    }
                }
        )

        binding.profileBtProductCollection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (FastClickUtils.isFastClick() || ECSuperEnvironment.getBuildType().isQa) return
                activity?.let { activity ->
                    findTabBarController(activity)?.let {
                        it.bringToFavoriteTab(requireActivity(), ECConstants.ECMyFavoriteTab.PRODUCT, 0L)
                    }
                }
                YI13NTracker.logEvent(
                        "tap",
                        ECEventParams("account_options", "favorite_items", null, null, null, 0, 0, null)
                )

                FlurryTracker.logFlurryEvent(
                        "my_options_click",
                        ECFlurryParams().setLinkName("favorite_items")
                )
            }
        })

        binding.profileBtEcoupon.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (FastClickUtils.isFastClick() || ECSuperEnvironment.getBuildType().isQa) return
                        val navigationController: NavigationController? =
                                findNavigationController(this@ECMyAccountFragment)
                        navigationController?.pushChildFragment(ECECouponsFragment.newInstance())
                        // Tracking for E-Coupons
                        val eCouponsCount: CharSequence? = if (binding.profileBtEcouponCount.text.isNullOrEmpty()) {
                            "0"
                        } else {
                            binding.profileBtEcouponCount.text
                        }
                        YI13NTracker.logEvent(
                                "tap",
                                ECEventParams("account_options", "e-coupons", null, null, null, 0, 0, null)
                        )

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams()
                                        .setLinkName("ecoupons")
                                        .setNum("ecoupons_" + eCouponsCount)
                        )
                    }
                }
        )

        binding.profileBtMyVoucher.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (FastClickUtils.isFastClick()) return
                        val navigationController: NavigationController? =
                                findNavigationController(this@ECMyAccountFragment)
                        navigationController?.pushChildFragment(ECMyVoucherFragment.newInstance())

                        // Tracking for My Voucher
                        YI13NTracker.logEvent(
                                "tap",
                                ECEventParams("account_options", "my_vouchers", null, null, null, 0, 0, null)
                        )

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams().setLinkName("my_vouchers")
                        )
                    }
                }
        )

        binding.userProfileSection.ratingCenter.root.setOnClickListener( object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickUtils.isFastClick()) return
                // The tutorial opens only on the first tap. The acknowledged flag is written right
                // after it opens, so every later tap goes straight to the rating profile.
                if (!PreferenceUtils.getReminderAcknowledged(ReminderType.RATING_PROFILE_TUTORIAL, false)) {
                    ECRatingProfileTutorialActivity.open(requireActivity())
                    PreferenceUtils.setReminderAcknowledged(ReminderType.RATING_PROFILE_TUTORIAL, true)
                } else {
                    ECRatingProfileActivity.open(requireContext())
                }
                FlurryTracker.logFlurryEvent(
                        "my_options_click",
                        ECFlurryParams().setLinkName("rating_review").setNum("n/a")
                )
            }
        })

        binding.profileBtRecentView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (FastClickUtils.isFastClick()) return
                        val navigationController: NavigationController? =
                                findNavigationController(this@ECMyAccountFragment)
                        navigationController?.pushChildFragment(ECRecentBrowsedFragment())

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams().setLinkName("recent_history")
                        )
                    }
                }
        )

        binding.profileBtMaintainAddress.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (FastClickUtils.isFastClick()) return
                        val navigationController: NavigationController? =
                                findNavigationController(this@ECMyAccountFragment)
                        navigationController?.pushChildFragment(ECAddressManagementFragment.newInstance())
                        // Tracking for Maintain Address
                        YI13NTracker.logEvent(
                                "tap",
                                ECEventParams("account_options", "maintain_address", null, null, null, 0, 0, null)
                        )

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams().setLinkName("maintain_address")
                        )
                    }
                }
        )

        binding.profileBtMaintainCreditCard.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (FastClickUtils.isFastClick()) return
                        val navigationController: NavigationController? =
                                findNavigationController(this@ECMyAccountFragment)
                        navigationController?.pushChildFragment(ECCreditCardManagementFragment.newInstance())
                        // Tracking for Maintain Credit Card
                        YI13NTracker.logEvent(
                                "tap",
                                ECEventParams("account_options", "maintain_creditcard", null, null, null, 0, 0, null)
                        )

                        FlurryTracker.logFlurryEvent(
                                "my_options_click",
                                ECFlurryParams().setLinkName("maintain_creditcard")
                        )
                    }
                }
        )

        binding.userProfileSection.profileUserAvata.btnEditUserProfile.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // account is filled in only by updateAccountInfo, so this button does
                        // nothing until an account has been applied.
                        if (FastClickUtils.isFastClick() || ECSuperEnvironment.getBuildType().isQa || account == null) return

                        ECAccountUtils.displayAccountInfoActivity(activity)
                    }
                }
        )

        // Default reward point
        binding.rewardPointSection.accountRewardPoint.text = "0"

        // Level and experience both open the same description page and differ only in the logged
        // link name.
        binding.userProfileSection.trophyProfileLevelContainer.setOnClickListener {
            FlurryTracker.logFlurryEvent("my_options_click", ECFlurryParams().setLinkName("level").setNum("n/a"))
            pushLevelsDescriptionFragment()
        }
        binding.userProfileSection.trophyProfileExpContainer.setOnClickListener {
            FlurryTracker.logFlurryEvent("my_options_click", ECFlurryParams().setLinkName("experience").setNum("n/a"))
            pushLevelsDescriptionFragment()
        }

        initNPSEntry()

        binding.myAccountScrollView.setOnScrollChangeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cast picks NestedScrollView's own listener overload. A bare null would match both
        // that overload and the View one.
        binding.myAccountScrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        // After this point any binding access throws until the next onCreateView.
        _binding = null
    }

    override fun onDetach() {
        unregisterOnTabFragmentBackStackChanged(onTabFragmentBackStackChanged)
        super.onDetach()
    }

    override fun onDestroy() {
        // Cancelling the tasks here pairs with the isValid() checks in their callbacks, so a
        // result never touches a destroyed view.
        ECAccountUtils.removeAccountSignInListener(this)
        getProfileInfoTask?.cancel(true)
        getProfileInfoTask = null

        getTrophyProfileTask?.cancel(true)
        getTrophyProfileTask = null

        getCartReviewItemsTask?.cancel(true)
        getCartReviewItemsTask = null

        super.onDestroy()
    }

    /**
     * Logs the my-account screen view.
     *
     * @param triggerFrom screen Name triggered from.
     */
    override fun onLogScreen(triggerFrom: String) {
        YI13NTracker.logScreen(
                YI13NTracker.SCREENNAME_MYACCOUNT,
                ECScreenParams()
        )
        FlurryTracker.logFlurryEvent(
                "my_view_classic",
                ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_MYACCOUNT)
        )
    }

    override val actionbarStyle: ActionbarStyle
        get() = ActionbarStyle.HOME_DEFAULT

    override fun getToolbarTitle(): String {
        // Asking for the title also re-syncs the action-bar shadow with the current scroll
        // position.
        updateActionBarShadow()
        return super.getToolbarTitle()
    }

    override fun onSignInFailure(errorCode: Int) { /* not used */
    }

    override fun onSignInSuccess() {
        // When the fragment is stopped, the refresh is skipped here and left to onResume, which
        // re-reads the current account.
        if (isAtLeastStarted()) {
            val currentAccount: IAccount? = ECAccountUtils.currentAccount
            if (currentAccount != null) {
                updateAccountInfo(currentAccount)
            }
        }
    }

    private val onReviewItemsLoaded = object : OnTaskCompletedListener<List<CartOrderItem>?> {
        override fun onTaskCompleted(cartOrderItem: List<CartOrderItem>?) {
            // A null or empty list leaves the rating-center reminder off.
            if (isValid() && !cartOrderItem.isNullOrEmpty()) {
                showRatingCenterReminder()
                FlurryTracker.logFlurryEvent("my_notice_display",
                        ECFlurryParams().setLinkName(getString(R.string.sto_review_reminder)))
            }
        }
    }

    private val onUserProfileLoaded = object : OnTaskCompletedListener<ProfileInfo?> {
        override fun onTaskCompleted(profile: ProfileInfo?) {
            if (!isValid()) return
            showProfileInfo(profile)
        }
    }

    private val onTrophyProfileLoaded = object : OnTaskCompletedListener<ECTrophyProfile?> {
        override fun onTaskCompleted(profile: ECTrophyProfile?) {
            if (!isValid()) return
            showTrophyProfile(profile)
        }
    }

    /**
     * Runs when the tab's back stack changes. Pushing a child hides the menu and pauses the
     * animations, and popping back to the root restores both. The binding is touched only when the
     * fragment is at least started.
     */
    private val onTabFragmentBackStackChanged =
            FragmentManager.OnBackStackChangedListener {
                val canPopFragment: Boolean = canPopFragment()
                setHasOptionsMenu(!canPopFragment)
                if (isAtLeastStarted()) {
                    updateActionBarShadow()
                    binding.userProfileSection.profileUserAvata.avatarHalo.setEnableAnimation(!canPopFragment)
                    if (hasRatableCarts) {
                        binding.userProfileSection.ratingCenter.ratingCenterRipple.setEnableAnimation(!canPopFragment)
                        binding.userProfileSection.ratingCenter.ratingCenterStar.setEnableAnimation(!canPopFragment)
                    }
                }
            }

    private fun canPopFragment(): Boolean {
        val tabFragment: ECSuperTabFragment? = tabFragmentOrNull
        // With no tab fragment, this screen is treated as the root, so nothing can be popped.
        return if (tabFragment != null) tabFragment.canPopFragment() else false
    }

    private fun updateAccountInfo(newAccount: IAccount?) {
        val previousAccount: IAccount? = account
        val currentGuid: String? = previousAccount?.guid
        val newGuid: String? = newAccount?.guid
        // The stored account is replaced when there is no previous account or the new guid is
        // non-null, whether that guid is the same or different. It is kept when a previous account
        // exists and the new guid is null. For example, previous "a" with new null keeps "a", and
        // previous "a" with new "b" switches to "b".
        if (previousAccount == null || newGuid != null && newGuid != currentGuid) {
            account = newAccount
        }

        if (currentGuid != null && newGuid != null && currentGuid == newGuid) {
            account = newAccount
        }

        // The names come from ECAccountUtils rather than from the stored account.
        binding.userProfileSection.profileUserUid.text = ECAccountUtils.getAccountName()
        binding.userProfileSection.profileUserName.text = ECAccountUtils.getDisplayName()

        // The default placeholder avatar is not loaded
        val imageUri = account?.imageUri
        // The remote placeholder image and a missing URI are both loaded as null, so the view
        // shows its own default image.
        if (imageUri == "https://static.example/profile/default_avatar.png" || imageUri == null) {
            binding.userProfileSection.profileUserAvata.userAvatar.load(null)
        } else {
            binding.userProfileSection.profileUserAvata.userAvatar.load(imageUri)
        }

        // Every account update starts a fresh profile load and a fresh trophy load.
        loadUserProfile()

        getTrophyProfileTask = GetMyTrophyProfileTask(true, onTrophyProfileLoaded)
        getTrophyProfileTask?.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
    }

    private fun loadUserProfile() {
        // Any in-flight profile load is cancelled first, so an older result cannot overwrite a
        // newer one.
        getProfileInfoTask?.cancel(true)

        val task = GetProfileInfoTask(onUserProfileLoaded)
        task.executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
        getProfileInfoTask = task
    }

    private fun showProfileInfo(profile: ProfileInfo?) {
        if (profile == null) {
            // Without a profile only the halo is hidden. Points, expiry and coupon badge keep
            // whatever they showed before.
            binding.userProfileSection.profileUserAvata.avatarHalo.visibility = View.GONE
            return
        }

        val rewardPointOverView = profile.rewardPointOverview
        if (rewardPointOverView != null) {
            val usablePoint = rewardPointOverView.usablePoint
            // An empty string is treated like a missing value, and the displayed points are left
            // unchanged.
            val validPoint: CharSequence? = if (usablePoint != null && usablePoint.isNotEmpty()) usablePoint else null

            if (validPoint != null) {
                // Show only the integer part of the points
                val token = "."
                // Everything after the first "." is dropped. For example, "250.75" shows "250",
                // and "1200" with no dot is shown whole.
                binding.rewardPointSection.accountRewardPoint.text = validPoint.split(token)[0]
            }

            /**
             * If the expiry timestamp is a number, "Expired (M/d)" is shown with the date;
             * otherwise the expired text is shown without a date.
             */
            val usablePointExpireTs: String? = profile.rewardPointOverview.usablePointExpireTs
            if (usablePointExpireTs != null) {
                try {
                    // The parsed value is discarded. The call only decides which branch runs, and
                    // the original string is what gets formatted.
                    usablePointExpireTs.toLong()
                    binding.rewardPointSection.accountRewardPointExpiredTime.text =
                            getString(R.string.sto_my_account_reward_point_expired_time,
                                    StringUtils.getTimeString(usablePointExpireTs.toLong(), "M/d"))
                } catch (ignored: NumberFormatException) {
                    binding.rewardPointSection.accountRewardPointExpiredTime.text =
                            getString(R.string.sto_my_account_no_reward_point_expired_time)
                }
            }
        }

        val myCoupons = profile.myCoupons
        // A count of zero or less hides the badge but leaves its old text in place.
        if (myCoupons == null || myCoupons.ecouponCount <= 0) {
            binding.profileBtEcouponCount.visibility = View.GONE
        } else {
            binding.profileBtEcouponCount.visibility = View.VISIBLE
            binding.profileBtEcouponCount.text = myCoupons.ecouponCount.toString()
        }
    }

    private fun showTrophyProfile(profile: ECTrophyProfile?) {
        if (profile == null) {
            // A missing trophy profile is shown as level 1 with 0 experience.
            var levelText: String = getString(R.string.sto_trophy_profile_level, 1)
            binding.userProfileSection.trophyProfileLevel.text = levelText
            var expText: String = getString(R.string.sto_trophy_profile_exp, 0)
            binding.userProfileSection.trophyProfileExp.text = expText
        } else {
            var levelText: String = getString(R.string.sto_trophy_profile_level, profile.level)
            binding.userProfileSection.trophyProfileLevel.text = levelText
            var expText: String = getString(R.string.sto_trophy_profile_exp, profile.experience)
            binding.userProfileSection.trophyProfileExp.text = expText
        }
    }

    private fun pushLevelsDescriptionFragment() {
        val navigationController: NavigationController? = findNavigationController(this)
        navigationController?.pushChildFragment(ECLevelsDescriptionFragment.newInstance())
    }

    private fun initNPSEntry() {
        // The entry's click handlers are attached only if NPS is available when the view is
        // created.
        if (!isValid()) return;
        if (!NPSUtils.isAvailable(context)) {
            return
        }
        binding.npsEntryLayout.entry.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (!isValid()) return
                        NPSUtils.startSurveyForResult(requireActivity(), 9969)
                        hideNPS()

                        YI13NTracker.logEvent(
                                "notify_click",
                                ECEventParams("my_account", "nps")
                        )
                    }
                }
        )

        binding.npsEntryLayout.closeEntry.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Closing stores the next-24-hour timestamp as the NPS enable time, then
                        // hides the entry.
                        PreferenceUtils.npsEnableTimestamp = TimeUtils.getNext24Hour()
                        hideNPS()
                        YI13NTracker.logEvent("notify_click", ECEventParams("my_account", "nps_close"))
                    }
                }
        )
    }

    private fun showNPS() {
        // Unlike hideNPS(), this checks isValid(), so it is a no-op once the view is gone.
        // hideNPS() expects the view to exist.
        if (!isValid()) return
        binding.npsEntryLayout.root.visibility = View.VISIBLE

        YI13NTracker.logEvent("notify_display", ECEventParams("my_account", "nps"))
    }

    private fun hideNPS() {
        binding.npsEntryLayout.root.visibility = View.GONE
    }

    /**
     * Any scroll re-evaluates the shadow, and the change itself is made only when its state needs
     * to flip.
     */
    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        updateActionBarShadow()
    }

    override fun onScrollToTop() {
        binding.myAccountScrollView.smoothScrollTo(0, 0)
    }

    /**
     * Once called, the flag stays true, so the lifecycle and back-stack toggles also start and
     * stop the rating-center animations from then on.
     */
    fun showRatingCenterReminder() {
        if (!isValid()) return
        hasRatableCarts = true
        binding.userProfileSection.ratingCenter.ratingCenterRipple.setEnableAnimation(true)
        binding.userProfileSection.ratingCenter.ratingCenterStar.setEnableAnimation(true)
    }

    private fun updateActionBarShadow() {
        activity?.let { activity ->
            val actionBarController: ActionBarController? = findActionBarController(activity)
            if (actionBarController != null) {
                val cb: NestedScrollView = binding.myAccountScrollView
                // The shadow is needed whenever the view is scrolled away from the top. For
                // example, scrollY 120 needs a shadow and scrollY 0 does not.
                val elevationRequired: Boolean = cb.scrollY != 0
                val elevationVisible: Boolean = actionBarController.isActionShadowVisible()
                // The action bar is touched only when its state differs from what is needed.
                if (elevationVisible != elevationRequired) {
                    if (elevationRequired) {
                        actionBarController.displayActionBarWithShadow()
                    } else if (!canPopFragment()) {
                        actionBarController.displayActionBarWithoutShadow()
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(): ECMyAccountFragment {
            return ECMyAccountFragment()
        }
    }
}
