package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMyAucBoothBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.factory.LiveTagAnimatorFactory
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECRatingInfo
import com.yahoo.mobile.client.android.ecauction.models.RatingInfo
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.models.UserInfo
import com.yahoo.mobile.client.android.ecauction.presenter.MyAuctionBoothFragmentPresenter
import com.yahoo.mobile.client.android.ecauction.rxjava.Irrelevant
import com.yahoo.mobile.client.android.ecauction.search.BoothSearchItemDecorator
import com.yahoo.mobile.client.android.ecauction.search.MonocleMetroExpressDelegate
import com.yahoo.mobile.client.android.ecauction.search.SearchAssistant
import com.yahoo.mobile.client.android.ecauction.tracking.AucBoothFragmentTracker
import com.yahoo.mobile.client.android.ecauction.tracking.ImpressionTrackingManager
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.MessageAlertUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.util.extension.applyCmsSearchFilter
import com.yahoo.mobile.client.android.ecauction.view.MyAuctionBoothFragmentView
import com.yahoo.mobile.client.android.ecauction.viewmodel.UserInfoViewModel
import com.yahoo.mobile.client.android.ecauction.listener.AucDefaultSrpPerformListener
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isAtLeastStarted
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class LegacyAucBoothFragment : AucFragment(), MyAuctionBoothFragmentView {

    private var _binding: AucFragmentMyAucBoothBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var presenter: MyAuctionBoothFragmentPresenter
    private lateinit var viewModel: UserInfoViewModel

    private var messageAlertUtils: MessageAlertUtils? = null

    private val optionsItemSelectedSubject: PublishSubject<Irrelevant> = PublishSubject.create()

    private val subscriptions = CompositeDisposable()

    /**
     * Null until embedSearchFragment commits, since the lookup uses the same class-name tag.
     */
    private val getBoothSrpFragment: MNCSearchFragment?
        get() = childFragmentManager.findFragmentByTag(
            MNCSearchFragment::class.java.simpleName,
        ) as? MNCSearchFragment

    // Default SearchPerformListener for srp
    private val onSrpSearchPerformed by lazy {
        // Lazy so requireActivity runs on first use, when the fragment is attached, not at
        // construction.
        object : AucDefaultSrpPerformListener(requireActivity()) {

            override fun getSearchFragment(): MNCSearchFragment? = getBoothSrpFragment

            override fun notifySearchConditionChanged(condition: MNCSearchConditionData) {
                this@LegacyAucBoothFragment.activity?.findSearchViewController()?.setSearchCondition(condition)
            }
        }
    }

    private var boothFollowEventDelegate: BoothFollowEventDelegate<*>? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden fragments drop their menu items so a visible sibling's menu is not mixed with
        // this one.
        setMenuVisibility(!hidden)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsSearchViewNeedExpand(true)
        setIsAllowLivePromotion(true)
        setHasOptionsMenu(true)
        setEnableSearchMenu(true)
        viewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        // A missing key or a null ecid from newInstance both become an empty string.
        presenter = MyAuctionBoothFragmentPresenter(arguments?.getString(ARG_ECID, "") ?: "", viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AucFragmentMyAucBoothBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialize message alerts
        messageAlertUtils = MessageAlertUtils().apply {
            attachToView(view, 0)
        }

        // about me
        binding.boothPanel.tvAboutMe.getThrottle().setOnClickListener {
            presenter.onAboutMeClicked()
        }
        // promotion
        binding.boothPanel.tvPromotion.getThrottle().setOnClickListener {
            presenter.onPromotionsClicked()
        }
        // rating
        binding.boothPanel.vgRatings.getThrottle().setOnClickListener {
            presenter.onRatingClicked()
        }
        // live profile
        binding.boothPanel.tvLiveProfile.getThrottle().setOnClickListener {
            presenter.onProfileSwitchButtonClicked()
        }
        // chat
        binding.cbBoothHeaderChat.getThrottle().setOnClickListener {
            presenter.onChatButtonClicked()
        }

        // Only the first share tap in each 1000 ms window reaches the presenter, e.g. taps at 0,
        // 400 and 1200 ms share twice.
        subscriptions.add(
            optionsItemSelectedSubject
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter.onShareClicked()
                },
        )

        // Default header image; updateSellerInfo replaces it only when the seller has a non-empty
        // logo.
        binding.ivBoothHeaderBackground.setImageResource(R.drawable.auc_booth_image)
        // The lifecycle owner is given before attachView so the presenter has it when the view
        // attaches.
        presenter.setViewLifecycleOwner(viewLifecycleOwner)
        presenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.startPresenting()
    }

    override fun onStop() {
        presenter.stopPresenting()
        super.onStop()
    }

    /**
     * The presenter is detached before _binding is cleared, because the view callbacks read
     * binding and would throw once it is null.
     */
    override fun onDestroyView() {
        presenter.detachView()
        ImpressionTrackingManager.flushBoothImpressions()
        // clear() rather than dispose(), so the share subscription can be added again when the
        // view is recreated.
        subscriptions.clear()
        boothFollowEventDelegate?.apply {
            clear()
            boothFollowEventDelegate = null
        }
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cleared only when the fragment itself is destroyed, not on each view destruction.
        MonocleMetroExpressDelegate.clearDisposable()
        super.onDestroy()
    }

    // Lifecycle Region End

    // Region Override Start

    /**
     * For menu option item
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.auc_menu_fragment_booth, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_share) {
            optionsItemSelectedSubject.onNext(Irrelevant)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getSearchConditionData(): MNCConditionData {
        // Before the search fragment is embedded, the base condition is used.
        return getBoothSrpFragment?.searchCondition ?: super.getSearchConditionData()
    }

    override fun onInitSearchTrackingParams() =
        setSearchTrackingParams(
            MNCTrackingParams.buildTrackingParams {
                setSpaceId(
                    AucBoothFragmentTracker.SCREEN_NAME_BOOTH_LISTING.name,
                    AucBoothFragmentTracker.SCREEN_NAME_BOOTH_LISTING.spaceId,
                )
            },
        )

    override fun onLogScreen(triggerFrom: String) {
        // Skip screen logging while hidden or not added.
        if (!isVisible) {
            return
        }
        presenter.logScreen()
    }

    /**
     * The embedded search gets the back press first; the base handling runs only when there is
     * none.
     */
    override fun onBackPressed(): Boolean = getBoothSrpFragment?.onBackPressed() ?: super.onBackPressed()

    override fun getToolbarTitle(): String = presenter.boothDisplayName

    // Region Override End

    override fun updateSellerInfo(sellerInfo: ECSellerInfo?) {
        // Null seller info leaves the header as it was.
        if (sellerInfo == null) {
            return
        }

        binding.apply {
            tvBoothHeaderTitle.text = presenter.boothDisplayName

            // The store tag shows only for non-official stores; official sellers show the official
            // tag instead.
            ivBoothHeaderOfficialTag.isVisible = sellerInfo.isOfficial
            tvBoothHeaderStoreTag.isVisible =
                !sellerInfo.isOfficial && sellerInfo.isStore

            val logoUrl = sellerInfo.logoUrl
            if (!logoUrl.isNullOrEmpty()) {
                ivBoothHeaderBackground.loadUri(logoUrl)
            }

            // Initial follow state comes from the local favourites cache.
            fcbBoothHeaderFollow.followed = FavoriteSellersManager.getInstance().hasItem(sellerInfo.ecid)
            // A new delegate is built on every update; the field keeps the latest so onDestroyView
            // can clear it.
            fcbBoothHeaderFollow.eventListener = BoothFollowEventDelegate
                .Builder(
                    requireActivity(),
                    fcbBoothHeaderFollow,
                    sellerInfo,
                    sellerInfo.ecid,
                )
                .setOnFollowEventListener(presenter)
                .setConfirmRemoveMessage(getString(R.string.auc_myauction_follow_double_check))
                .build()
                .also {
                    boothFollowEventDelegate = it
                }

            // Check if this seller is suspend
            if (sellerInfo.status == 3) {
                messageAlertUtils?.show(getString(R.string.auc_myauction_seller_suspend))
            } else {
                messageAlertUtils?.apply {
                    if (isShowed) {
                        hide()
                    }
                }
            }

            tvBoothHeaderIdAndOnlineTime.text =
                getString(
                    R.string.auc_booth_id_and_online_time,
                    presenter.ecid,
                    TimesUtils.getOnlineTimeString(context, sellerInfo.lastAccessedTs),
                )

            tvBoothHeaderFollowercount.text = getString(
                R.string.auc_booth_follower_count,
                getString(R.string.auc_live_fans),
                sellerInfo.followerCount.toString(),
            )
        }
    }

    override fun updateUserInfo(badge: UserInfo?) {
        // Check non-null, end if not
        val avatar = badge?.avatar ?: return
        // Check non-empty, end if not
        if (avatar.isNullOrEmpty()) return

        UriImageView.Config().apply {
            isEnableCircleCrop = true
        }.also {
            AucEnvironment.config.imageLoader.loadImage(
                badge.avatar,
                binding.ivBoothHeaderProfile,
                it,
                null,
            )
        }
    }

    override fun updatePromotions(
        cupidCampaigns: ECCupidCampaigns?,
        userListingsPromotions: ECUserListingsPromotions?,
    ) {
        // Badge total is campaign count plus listing promotions, e.g. 2 campaigns and total 3 give
        // 5. A zero or negative total adds nothing, and 0 disables the tab and hides the badge.
        var promCupidCnt = if (cupidCampaigns?.campaign?.isNotEmpty() == true) {
            cupidCampaigns.campaign?.size
        } else {
            0
        }
        val promUgcCnt: Int = userListingsPromotions?.total ?: 0
        if (promUgcCnt > 0) {
            promCupidCnt = (promCupidCnt ?: 0) + promUgcCnt
        }

        binding.boothPanel.tvPromotion.apply {
            // With the badge count at 0 the promotions entry cannot be tapped.
            isEnabled = promCupidCnt ?: 0 > 0
        }
        binding.boothPanel.bvPromotionCount.apply {
            isVisible = promCupidCnt ?: 0 > 0
            text = promCupidCnt.toString()
            show(true)
        }
    }

    override fun updateRatingInfo(ratingInfo: ECRatingInfo?) {
        ratingInfo ?: return

        binding.boothPanel.tvRating.text = RatingInfo(
            positive = ratingInfo.positive,
            negative = (ratingInfo.rating - ratingInfo.positive).coerceAtLeast(0)
        ).getPercentageText(true)
    }

    override fun showError(throwable: Throwable?) {
        throwable?.let {
            ErrorHandleUtils.errorHandling(
                throwable,
                activity,
                TAG,
            )
        }
    }

    override fun showHostProfileButton(show: Boolean) {
        binding.boothPanel.tvLiveProfile.apply {
            // Shown only when the live feature is enabled and the presenter asks for it.
            isVisible = FeatureControlUtils.isEnableLive() && show
            // Showing a button forces its container visible; hiding a button never hides the
            // container.
            if (isVisible && !binding.vgBoothHeaderBottomButtons.isVisible) {
                // We have to make sure the upper layer is visible
                binding.vgBoothHeaderBottomButtons.isVisible = true
            }
        }
    }

    override fun showChatButton(show: Boolean) {
        binding.cbBoothHeaderChat.isVisible = show

        // Showing a button forces its container visible; hiding a button never hides the
        // container.
        if (binding.cbBoothHeaderChat.isVisible && !binding.vgBoothHeaderBottomButtons.isVisible) {
            // We have to make sure the upper layer is visible
            binding.vgBoothHeaderBottomButtons.isVisible = true
        }
    }

    override fun showFragment(fragment: AucFragment?) {
        // Ignored once the fragment is no longer valid, or for a null fragment.
        if (isValid && fragment != null) {
            activity?.findNavigationController()?.pushChildFragment(fragment)
        }
    }

    override fun showFragment(fragment: ECModalDialogFragment?) {
        if (isValid && fragment != null) {
            fragment.show(
                childFragmentManager,
                fragment.toString(),
            )
        }
    }

    override fun showChannelFragment(fragment: DialogFragment) {
        if (isValid) {
            fragment.show(
                childFragmentManager,
                fragment.toString(),
            )
        }
    }

    /**
     * Each call starts a new tag animation and replaces the background click listener with one
     * that opens this room's live player.
     */
    override fun showOnAirIndicator(liveRoom: ECLiveRoom) {
        binding.ivBoothHeaderOnAirIndicator.let {
            val animator = LiveTagAnimatorFactory.createLiveTagAnimator(it)
            it.isVisible = true
            animator.start()
        }
        binding.ivBoothHeaderBackground.getThrottle().setOnClickListener {
            if (isValid) {
                activity?.findNavigationController()?.let {
                    val fragment = LivePlayerForHelperFragment.newInstance(liveRoom)
                    it.pushChildFragment(
                        fragment,
                        R.anim.auc_slide_enter_up,
                        R.anim.auc_slide_exit_out,
                    )
                }
            }
        }
    }

    override fun embedSearchFragment(ecid: String) {
        // Embed only once; an existing search fragment, such as one restored by
        // childFragmentManager, is kept.
        if (getBoothSrpFragment != null) {
            return
        }

        val condition = SearchConditionDataHelper.newInstance().apply {
            seller = MNCSeller.buildSeller { setId(ecid) }
        }
        val searchFragment = MNCSearchFragment.newInstance(condition).also {
            it.setSearchPerformListener(onSrpSearchPerformed)
            it.setSearchExtListener(
                object : IMNCSearchExtListener {
                    override fun onDataReload(conditionData: MNCSearchConditionData, reason: String) {
                        // Only pull-to-refresh also reloads the booth header; other reload reasons
                        // do not.
                        if ("pull_to_refresh" == reason) {
                            presenter.onRefresh()
                        }
                    }

                    override fun onItemClicked(view: View, itemData: Any, position: Int) {
                        ImpressionTrackingManager.logBoothPageItemClicked(itemData)
                    }

                    override fun onItemDisplay(view: View, itemData: Any, position: Int) {
                        // Impressions accumulate here and are flushed in onDestroyView.
                        ImpressionTrackingManager.addBoothImpressionModel(position, itemData)
                    }
                },
            )
            it.setSearchItemDecorator(
                BoothSearchItemDecorator(requireContext(), ecid)
                    .apply {
                        setOnLiveCandidateButtonClickListener(presenter.getLiveCandidateButtonClickListener())
                    },
            )
        }
        // The filter callback may arrive after this method returns; filters are applied only while
        // the search fragment is at least started, otherwise that update is dropped.
        searchFragment.searchCondition.uiSpec.let { boothUiSpec ->
            SearchAssistant.updateCustomFilters { filters ->
                if (searchFragment.isAtLeastStarted) {
                    boothUiSpec.apply {
                        customFilterOptions = filters
                        showSimilarProduct = false
                    }
                }
            }
        }
        // Applied before the commit so the first search uses the CMS filter.
        searchFragment.applyCmsSearchFilter()

        // The tag must match the lookup in getBoothSrpFragment, or the fragment is never found and
        // a second call would add a duplicate.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.auc_no_anim, R.anim.auc_no_anim)
            .add(
                R.id.fragment_container_booth,
                searchFragment,
                MNCSearchFragment::class.java.simpleName,
            )
            .commit()
    }

    companion object {

        /**
         * Used as the error-handling tag; it differs from the class name.
         */
        private const val TAG = "MyAuctionBoothFragment"

        private const val ARG_ECID = "arg_ecid"

        @JvmStatic
        fun newInstance(ecid: String?): LegacyAucBoothFragment {
            return LegacyAucBoothFragment().apply {
                arguments = bundleOf(
                    ARG_ECID to ecid,
                )
            }
        }
    }
}
