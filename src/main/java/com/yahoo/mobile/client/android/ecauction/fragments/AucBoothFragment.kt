/*
 * Shows one seller's booth: a header with title, avatar, badge, fans count, last access time,
 * rating link, follow button, overflow menu and chat button, above a tab bar and pager of booth
 * pages. The seller id comes from the fragment arguments, and the view model is built from those
 * same arguments. onViewCreated subscribes to the view model's LiveData, and each emission is
 * routed to an update method that rewrites part of the layout. The view binding and pager adapter
 * exist only between onCreateView and onDestroyView. Each tab list the view model emits replaces
 * the adapter. Back presses and tab reselections are passed on to the page that is showing.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBoothBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate
import com.yahoo.mobile.client.android.ecauction.models.BoothInfo
import com.yahoo.mobile.client.android.ecauction.models.RatingInfo
import com.yahoo.mobile.client.android.ecauction.tracking.AucBoothFragmentTracker
import com.yahoo.mobile.client.android.ecauction.ui.CenterImageSpan
import com.yahoo.mobile.client.android.ecauction.ui.NoUnderlineClickableSpan
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.ecauction.util.extension.getPercentageText
import com.yahoo.mobile.client.android.ecauction.util.extension.mapToEcError
import com.yahoo.mobile.client.android.ecauction.viewmodel.AucBoothFragmentViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.AucBoothFragmentViewModelFactory
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager.ECSuperFragmentStateAdapter
import com.yahoo.mobile.client.android.libs.ecmix.utils.StringFormatter
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getSp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.tripledots.exception.TDSCannotBuildChannelIdException

import kotlin.math.abs

/**
 * Also serves as the tab layout's selection listener, registered in setupTabsWithViewPager.
 */
class AucBoothFragment : AucFragment(), TabLayout.OnTabSelectedListener {

    companion object {
        private const val TAG = "AucBoothFragment"

        @JvmStatic
        fun newInstance(ecid: String?) = AucBoothFragment().apply {
            arguments = bundleOf("arg_ecid" to ecid)
        }
    }

    /**
     * The factory receives the whole argument bundle. requireArguments throws if the fragment was
     * created without arguments, for example through a bare constructor instead of newInstance.
     */
    private val viewModel by viewModels<AucBoothFragmentViewModel> {
        AucBoothFragmentViewModelFactory(requireArguments())
    }
    /**
     * Lazy, so the first tracking call is also what first creates the view model if nothing
     * touched it earlier.
     */
    private val tracker by lazy {
        viewModel.tracker
    }

    /**
     * Non-null only while the view exists; all view access goes through the binding getter, which
     * throws outside that window.
     */
    private var _binding: AucFragmentBoothBinding? = null
    private var pagerAdapter: ECSuperFragmentStateAdapter? = null

    /**
     * Generated once per fragment instance and reused, so the ids added to each new popup match
     * the ids checked in its click handler.
     */
    private val menuGroupId by lazy { View.generateViewId() }
    private val menuAboutMeId by lazy { View.generateViewId() }
    private val menuSubscriptionId by lazy { View.generateViewId() }

    /**
     * Returns null only when the fragment has no arguments at all.
     */
    fun getEcid() = arguments?.getString("arg_ecid", "")

    /**
     * Two booth fragments count as the same content when their ids are equal, which includes two
     * fragments that both lack arguments, since both yield null.
     */
    override fun isSameContentFragment(fragment: ECSuperFragment): Boolean {
        if (fragment is AucBoothFragment) {
            return getEcid() == fragment.getEcid()
        }
        return false
    }

    /**
     * Lets the visible page consume the back press. Returns false when there is no adapter, no
     * fragment at the current position, or a page that is not an ECSuperFragment. Reads the
     * binding, so it is valid only while the view exists.
     */
    override fun onBackPressed(): Boolean {
        val curPosition = binding.viewPager.currentItem
        return (pagerAdapter?.findFragment(curPosition) as? ECSuperFragment)?.onBackPressed()
            ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setIsSearchViewNeedExpand(true)
        setHasOptionsMenu(true)
        setEnableSearchMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.auc_menu_fragment_booth, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AucFragmentBoothBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter and the follow listener are released before _binding is cleared, because the
     * binding getter throws once _binding is null.
     */
    override fun onDestroyView() {
        pagerAdapter = null
        binding.viewPager.adapter = null

        binding.header.followButton.eventListener = null

        _binding = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Keeps this fragment's menu items from showing while it is hidden behind another
        // fragment.
        setMenuVisibility(!hidden)
    }

    override fun onInitSearchTrackingParams() {
        setSearchTrackingParams(
            MNCTrackingParams.buildTrackingParams {
                setSpaceId(
                    AucBoothFragmentTracker.SCREEN_NAME_BOOTH_LISTING.name,
                    AucBoothFragmentTracker.SCREEN_NAME_BOOTH_LISTING.spaceId
                )
            }
        )
    }

    /**
     * The triggerFrom value is ignored; every screen log carries only the seller id.
     */
    override fun onLogScreen(triggerFrom: String) {
        tracker.logScreen(viewModel.ecid)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            shareSellerBooth()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Tapping the already selected tab scrolls its page back to the top. Nothing happens if the
     * page is missing or is not an ECSuperFragment.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        if (tab != null) {
            val position = tab.position
            (pagerAdapter?.findFragment(position) as? ECSuperFragment)?.scrollToTop()
        }
    }

    /**
     * Logs the selected tab by its visible title; tabs without a title are not logged.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            val position = tab.position
            val pageTitle = pagerAdapter?.getPageTitle(position)
            if (pageTitle != null) {
                tracker.logBoothInfoClick(pageTitle.toString())
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupFollowButton()

        binding.fabChat.setOnClickListener(onChatFabClicked)

        // boothInfo has two observers, one for the header and one for the search hint. Both skip
        // null emissions, leaving the previous state on screen.
        viewModel.boothInfo.observe(viewLifecycleOwner) {
            updateHeader(it ?: return@observe)
        }

        viewModel.boothInfo.observe(viewLifecycleOwner) {
            updateSearchViewHint(it ?: return@observe)
        }

        viewModel.ratingInfo.observe(viewLifecycleOwner) {
            updateRating(it)
        }

        viewModel.isMoreButtonVisible.observe(viewLifecycleOwner) {
            updateMoreButton(it)
        }

        viewModel.tabComponents.observe(viewLifecycleOwner) {
            updateTabs(it)
        }
    }

    /**
     * The work waits until the view lifecycle is at least STARTED. A user who is not logged in is
     * asked to log in, and the chat is not opened in that same tap.
     */
    private val onChatFabClicked = View.OnClickListener { view ->
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            if (ECAccountManager.getInstance().isNotLogin) {
                ECAccountManager.getInstance()
                    .askUserLogin(requireActivity())

                return@launchWhenStarted
            }

            // Failures while building the channel are split into two paths. A channel-id failure
            // is converted into an app error for the specific handler; any other error gets the
            // common error handling.
            runCatching {
                AucTripleDotsUtils.createSingleTypeChannelFragment(
                    viewModel.ecid
                ).await()
            }
                .onSuccess { fragment ->
                    fragment.show(childFragmentManager, TAG)
                }.onFailure { error ->
                    if (error is TDSCannotBuildChannelIdException) {
                        ErrorHandleUtils.errorHandling(
                            listOf(error.mapToEcError()),
                            activity,
                            TAG
                        )
                    } else {
                        ErrorHandleUtils.errorHandlingWithCommonError()
                    }
                }
        }
    }

    /**
     * A new popup is built on every click, so the options shown reflect the view model's about-me
     * and subscription state at that moment.
     */
    private val onMoreButtonClickListener = { _: View ->
        val popup = PopupMenu(requireContext(), binding.header.moreButton)
        addAboutMeOptionIfAvailable(popup)
        addSubscriptionOptionIfAvailable(popup)

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                menuAboutMeId -> {
                    tracker.logBoothInfoClick(string(R.string.auc_booth_about_me))

                    val f = BoothAboutMeFragment.newInstance(viewModel.ecid, viewModel.aboutMe)
                    f.show(childFragmentManager, "ECBoothAboutMeFragment")
                }

                menuSubscriptionId -> {
                    // Toggles the subscription. Because the label is computed when the popup
                    // opens, the item always names the action this branch takes.
                    when (viewModel.isSubscribed()) {
                        true -> viewModel.unsubscribe()
                        false -> viewModel.subscribe()
                    }
                }

                else -> return@setOnMenuItemClickListener false
            }

            return@setOnMenuItemClickListener true
        }

        popup.show()
    }

    /**
     * The item is added only when the view model has about-me content; otherwise the popup omits
     * it.
     */
    private fun addAboutMeOptionIfAvailable(popup: PopupMenu) {
        if (viewModel.aboutMe != null) {
            popup.menu.add(menuGroupId, menuAboutMeId, 0, R.string.auc_booth_about_me)
        }
    }

    private fun addSubscriptionOptionIfAvailable(popup: PopupMenu) {
        if (viewModel.isSubscriptionEnabled()) {
            val titleId = when (viewModel.isSubscribed()) {
                true -> R.string.auc_booth_unsubscribe_edm
                false -> R.string.auc_booth_subscribe_edm
            }
            // Order 1, against order 0 for about-me, keeps the subscription item below about-me
            // whenever both are present.
            popup.menu.add(menuGroupId, menuSubscriptionId, 1, titleId)
        }
    }

    /**
     * Draws a pill-shaped "store" tag into a bitmap and attaches it as an image span after the
     * title. The builder must hold exactly the title text when this is called, because the span
     * offsets are computed from title.length.
     */
    private fun appendStoreTagSpan(builder: SpannableStringBuilder, title: String) {
        val ctx = requireContext()
        val iconHash = drawable(R.drawable.auc_vt_ic_store, ctx)
        val storeTagText = string(R.string.auc_store)
        val bounds = Rect()
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            density = resources.displayMetrics.density
            color = this@AucBoothFragment.requireContext()
                .getStyledAttrs().getColor(R.attr.aucLinkActive)
            textSize = getSp(12)
            getTextBounds(storeTagText, 0, storeTagText.length, bounds)
        }
        val textFontMetrics = paint.fontMetrics

        val bgPaint = Paint().apply {
            color = color(R.color.auc_item_page_booth_tag_background)
        }
        // Width is 8dp padding, the icon's intrinsic width, a 4dp gap, the text width and 8dp
        // padding. At density 2 with a 24px icon and 30px of text: 16 + 24 + 8 + 30 + 16 = 94px
        // wide and 40px tall.
        val storeTagWidth = getDpInt(8) + iconHash.intrinsicWidth + getDpInt(4) + bounds.width() +
                getDpInt(8)
        val storeTagHeight = getDpInt(20)

        val targetCanvasBitmap =
            Bitmap.createBitmap(storeTagWidth, storeTagHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(targetCanvasBitmap)

        // Draw component
        canvas.drawRoundRect(
            0F, 0F, storeTagWidth.toFloat(), storeTagHeight.toFloat(),
            getDp(10), getDp(10),
            bgPaint
        )
        // The icon is drawn 8dp from the left and centred vertically, for example (40 - 24) / 2 =
        // 8px from the top.
        canvas.drawBitmap(
            iconHash.toBitmap(), getDp(8),
            (targetCanvasBitmap.height - iconHash.intrinsicHeight) / 2F, null
        )
        // The text's left edge is a fixed 24dp, which assumes a 12dp-wide icon; the bitmap width
        // above uses the icon's intrinsic width instead.
        val xPos = getDp(8) + getDp(12) + getDp(4)
        // Places the baseline so that the ascent-to-descent box is centred vertically. With a 40px
        // height, ascent -20 and descent 5: 20 + 12.5 - 5 = 27.5.
        val yPos = (storeTagHeight / 2F) + ((textFontMetrics.descent +
                abs(textFontMetrics.ascent)) / 2F) - textFontMetrics.descent
        canvas.drawText(storeTagText, xPos, yPos, paint)

        // The space lands at index title.length and the '#' at title.length + 1. The span covers
        // only the '#', which is drawn as the tag bitmap.
        builder.append(" #")
        builder.setSpan(
            CenterImageSpan(ctx, targetCanvasBitmap),
            title.length + 1, title.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * The initial followed state is read from FavoriteSellersManager when the view is created. The
     * follow listener is an empty object, so only the delegate's built-in handling runs.
     */
    private fun setupFollowButton() {
        binding.header.followButton.apply {
            followed =
                FavoriteSellersManager.getInstance().hasSeller(viewModel.ecid)
            eventListener = (
                BoothFollowEventDelegate
                    .Builder<BoothInfo>(requireActivity(), this, null, viewModel.ecid)
                    .setConfirmRemoveMessage(string(R.string.auc_myauction_follow_double_check))
                    .setOnFollowEventListener(object :
                        AbstractFollowEventDelegate.OnFollowEventListener<BoothInfo> {
                    }).build()
            )
        }
    }

    /**
     * Only when the components include the live-profile entry: the button gets a throttled click
     * handler, and the guideline is placed at (n - 1) / n of the width, for example 0.75 for 4
     * components. Otherwise the button and guideline are left untouched.
     */
    private fun setupLiveProfileButton(pages: List<AucBoothFragmentViewModel.TabComponent>) {
        if (pages.contains(AucBoothFragmentViewModel.TabComponent.LiveProfilePage)) {
            binding.liveProfileButton.apply {
                getThrottle().setOnClickListener {
                    tracker.logBoothInfoClick(string(R.string.auc_booth_live_profile))

                    activity?.findNavigationController()?.pushChildFragment(
                        ECMyAuctionLiveProfileFragment.newInstance(viewModel.ecid))
                }
            }

            binding.tabPercentGuideline.setGuidelinePercent((pages.size - 1).toFloat() / pages.size)
        }
    }

    private fun setupTabsWithViewPager(pagerAdapter: ECSuperFragmentStateAdapter) {
        // Tab titles come from the adapter at bind time, so the adapter must already hold its tabs
        // when this is called.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            tab.text = pagerAdapter.getPageTitle(position)
        }.attach()

        // Runs on every call, so each call adds this fragment as another tab-selection listener.
        binding.tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Sends plain text from the view model through the system chooser, so the user picks the
     * target app.
     */
    private fun shareSellerBooth() {
        val sharingIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, viewModel.getSharingDesc())
        }

        startActivity(
            Intent.createChooser(sharingIntent, string(R.string.auc_booth_share))
        )
    }

    private val binding: AucFragmentBoothBinding
        get() = _binding!!

    /**
     * With no logo URL, the bundled booth logo is shown instead.
     */
    private fun updateAvatar(url: String?) {
        if (url == null) {
            binding.header.avatar.loadResource(R.drawable.auc_vt_ic_booth_logo)
        } else {
            binding.header.avatar.load(url)
        }
    }

    private fun updateBadge(boothInfo: BoothInfo) {
        // Only the exact type string "official" shows the badge; any other value, or null, hides
        // it.
        binding.header.officialBadge.visibility =
            if (boothInfo.type == "official") VISIBLE else GONE
    }

    /**
     * Hides the chat button when the booth belongs to the logged-in user.
     */
    private fun updateChatFabVisibility() {
        binding.fabChat.visibility =
            if (ECAccountManager.getInstance().isCurrentUser(viewModel.ecid)) {
                GONE
            } else {
                VISIBLE
            }
    }

    /**
     * A missing count is shown as 0.
     */
    private fun updateFansCount(count: Int?) {
        binding.header.fansCounts.text = StringFormatter.formatFansCount(requireContext(), count
            ?: 0)
    }

    /**
     * Applied to every non-null boothInfo emission. The chat button's visibility is recomputed
     * here too, so it follows the current login state at emission time.
     */
    private fun updateHeader(boothInfo: BoothInfo) {
        updateTitle(boothInfo)
        updateAvatar(boothInfo.logo?.url)
        updateBadge(boothInfo)
        updateFansCount(boothInfo.fansCount)
        updateLastAccessTime(boothInfo.lastAccessedDateTime)
        updateChatFabVisibility()
    }

    /**
     * A null time leaves the previous text unchanged rather than clearing it.
     */
    private fun updateLastAccessTime(lastAccessDateTime: String?) {
        lastAccessDateTime?.let { dateTime ->
            binding.header.lastAccessTime.text =
                StringFormatter.formatOnlineTime(requireContext(), dateTime)
        }
    }

    /**
     * A null emission changes nothing. On every non-null emission the throttled click listener is
     * set again, even when the button is hidden.
     */
    private fun updateMoreButton(isVisible: Boolean?) {
        isVisible?.let {
            with(binding.header.moreButton) {
                visibility = if (it) VISIBLE else GONE
                getThrottle().setOnClickListener(onMoreButtonClickListener)
            }
        }
    }

    /**
     * Builds the positive-rating label followed by an optional clickable score, for example
     * "<label> 98% (1234)". When the score is null, only the label and percentage are shown, with
     * nothing clickable.
     */
    private fun updateRating(ratingInfo: RatingInfo?) {
        val score = ratingInfo?.score

        val builder = SpannableStringBuilder()
            .append(string(R.string.auc_rating_positive)).append(" ")
            .append(ratingInfo.getPercentageText(true))
        score?.let {
            val scoreText = score.toString()
            builder.append(" ($scoreText)")
            // lastIndexOf finds the score inside the parentheses just appended, even when the same
            // digits also occur in the percentage. For example, with score 9 and "99%", the match
            // is the last "9".
            val start = builder.lastIndexOf(scoreText)
            val end = start + scoreText.length

            val linkClick = object : NoUnderlineClickableSpan() {
                override fun onClick(widget: View) {
                    tracker.logRatingClick()

                    activity?.findNavigationController()?.pushChildFragment(
                        RatingMainFragment.newInstance(viewModel.ecid)
                    )
                }
            }

            val color = ForegroundColorSpan(
                requireContext().getStyledAttrs().getColor(R.attr.aucLinkActive)
            )

            builder.setSpan(linkClick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        with(binding.header.rating) {
            text = builder
            // Without LinkMovementMethod the clickable span receives no taps.
            movementMethod = LinkMovementMethod()
        }
    }

    /**
     * Does nothing when boothInfo has no ecid. Unlike updateTitle, the name fallback here does not
     * skip empty strings.
     */
    private fun updateSearchViewHint(boothInfo: BoothInfo) {
        boothInfo.ecid?.let { ecid ->
            val title = boothInfo.name ?: boothInfo.screenName ?: viewModel.ecid

            val searchConditionData = MNCSearchConditionData().apply {
                seller = MNCSeller.buildSeller {
                    id = ecid
                    name = title
                }
            }
            setSearchConditionData(searchConditionData)
        }
    }

    /**
     * Each emission builds a fresh adapter that replaces the previous one. Only components of the
     * Page type become tabs, but every component counts toward pages.size in the guideline and the
     * offscreen limit.
     */
    private fun updateTabs(pages: List<AucBoothFragmentViewModel.TabComponent>) {
        val pagerAdapter = ECSuperFragmentStateAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle
        )
        setupLiveProfileButton(pages)
        pages.filterIsInstance<AucBoothFragmentViewModel.TabComponent.Page>().forEach {
            pagerAdapter.addTab(it.title, it.fragmentFactory)
        }
        this.pagerAdapter = pagerAdapter

        with(binding.viewPager) {
            adapter = pagerAdapter
            // Keep all but one of the other pages alive, and at least one.
            offscreenPageLimit = (pages.size - 1).coerceAtLeast(minimumValue = 1)
        }

        setupTabsWithViewPager(pagerAdapter)
    }

    /**
     * Empty strings are skipped, so the title falls back from name to screen name to the seller
     * id. Premium booths get the store tag appended after the title.
     */
    private fun updateTitle(boothInfo: BoothInfo) {
        val name = boothInfo.name?.takeIf { it.isNotEmpty() }
            ?: boothInfo.screenName?.takeIf { it.isNotEmpty() }
            ?: viewModel.ecid
        val builder = SpannableStringBuilder(name)
        if (boothInfo.isPremium == true) {
            appendStoreTagSpan(builder, name)
        }

        binding.header.title.text = builder
    }

    /**
     * Deferred until the fragment is at least STARTED. A missing adapter or a negative position
     * (page not found) leaves the current tab as it is.
     */
    fun switchToBoothPromotionPage() {
        lifecycleScope.launchWhenStarted {
            pagerAdapter?.findPositionOfFragment(BoothPromotionFragment::class)?.takeIf { it >= 0 }?.let {
                binding.viewPager.currentItem = it
            }
        }
    }

    /**
     * Same deferral and fallback as the promotion switch, but targets the booth search page.
     */
    fun switchToBoothSearchPage() {
        lifecycleScope.launchWhenStarted {
            pagerAdapter?.findPositionOfFragment(BoothSearchFragment::class)?.takeIf { it >= 0 }?.let {
                binding.viewPager.currentItem = it
            }
        }
    }
}
