package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarWithoutShadow
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentBoothBinding
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPageV2
import com.yahoo.mobile.client.android.ecstore.models.StoBoothTab
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.reminder.getFeatureHintAnchor
import com.yahoo.mobile.client.android.ecstore.storage.ECStoreBoothStorage
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.util.ControlCenter
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.chatWith
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoBoothViewModel
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.findTabBarController
import com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager.ECSuperFragmentStateAdapter
import com.yahoo.mobile.client.android.libs.ecmix.utils.StringFormatter
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class StoBoothFragment : ECSuperFragment() {

    /**
     * Null outside the view lifecycle. It is set in onCreateView and cleared in onDestroyView, so
     * `binding` throws before the view exists and after it is gone.
     */
    private var _binding: StoFragmentBoothBinding? = null
    private val binding: StoFragmentBoothBinding
        get() = _binding!!

    /**
     * requireArguments() throws unless the fragment was given arguments, as newInstance does.
     */
    private val viewModel: StoBoothViewModel by viewModels {
        StoBoothViewModel.Factory(requireArguments())
    }

    /**
     * Holds the tab that was selected before the current one, for the tab-change event. It must
     * only be updated after logFlurryEventOnTabChanged has read it.
     */
    private var prevTabPosition: Int = 0

    private val onTabSelected = object : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            binding.viewPager.currentItem = tab.position
            logFlurryEventOnTabChanged(tab.position)
            prevTabPosition = tab.position

            // The coupon shortcut belongs to the first tab, so leaving that tab dismisses it.
            if (tab.position != 0 && binding.couponShortcut.isVisible) {
                binding.couponShortcut.startExitAnimation()
            }
        }
    }

    /**
     * Registered in onCreate under "foundFirstNotReceivedCoupon". "position" is the item to scroll
     * to on the first page, and reads as 0 if the bundle lacks it.
     */
    private val onFoundFirstNotReceivedCoupon = FragmentResultListener { _, bundle ->
        val position = bundle.getInt("position")

        // The shortcut is shown only on the first tab, and only when not already visible. This
        // keeps the display event from firing twice for one appearance.
        if (binding.viewPager.currentItem != 0 || binding.couponShortcut.isVisible) {
            return@FragmentResultListener
        }

        binding.couponShortcut.apply {
            startEnterAnimation()
            setOnClickListener {
                startExitAnimation()
                // The app bar collapses with animation before the first page scrolls to the
                // coupon.
                binding.appbarLayout.setExpanded(false, true)
                (pagerAdapter?.findFragment(0) as? StoBoothMainPageFragment)?.smoothScrollToPosition(position)

                val flurryParam = ECFlurryParams()
                flurryParam.setLinkName(getString(R.string.sto_found_coupon))
                FlurryTracker.logFlurryEvent("storepromots_notice_click", flurryParam)
            }
        }

        val flurryParam = ECFlurryParams()
        flurryParam.setLinkName(getString(R.string.sto_found_coupon))
        FlurryTracker.logFlurryEvent("storepromots_notice_display", flurryParam)
    }

    private var pagerAdapter: ECSuperFragmentStateAdapter? = null
    private var progressView: View? = null

    private val onChatFabClicked = View.OnClickListener {
        // With no imUUID the click does nothing, not even the tracking event.
        val imUUID = viewModel.boothPage.value?.data?.booth?.imUUID ?: return@OnClickListener
        chatWith(this, imUUID)

        val featureHintSubject = getFeatureHintAnchor(it)
        featureHintSubject.notifyOnClick()

        val flurryParams = ECFlurryParams()
        flurryParams.setTargetType("chat")
        FlurryTracker.logFlurryEvent("boothlisting_imfab_click", flurryParams)
    }

    private val onAvatarClicked = View.OnClickListener {
        binding.viewPager.setCurrentItem(0, true)
    }

    private val onAvgRatingClicked = View.OnClickListener {
        val navigationController = findNavigationController(this)
        navigationController?.pushChildFragment(ECStoreEvaluationFragment.newInstance(viewModel.storeId))

        val flurryParams = ECFlurryParams()
        flurryParams.setLinkName(getString(R.string.sto_menu_store_info))
        FlurryTracker.logFlurryEvent("storelisting_options_click", flurryParams)
    }

    /**
     * Used when the page is missing or the booth is not open.
     */
    private fun handleEmptyView(booth: StoStoreSellerPage.Booth?) {
        with(binding.emptyView) {
            noResultImg.setImageResource(R.drawable.sto_vt_ic_empty_alert)

            optionButton.apply {
                text = string(R.string.sto_booth_empty_btn)
                visibility = View.VISIBLE

                setOnClickListener {
                    activity?.findTabBarController()?.changeTab("tab_streamline")
                }
            }

            // Company details are shown only when isOpen is explicitly false. A null booth or null
            // isOpen keeps the generic text. If companyInfo is null, noResultDesc is left
            // untouched.
            if (booth?.isOpen == false) {
                noResultText.text = string(R.string.sto_booth_empty_content)

                booth.companyInfo?.let { info ->
                    val text = buildString {
                        if (!info.companyName.isNullOrBlank()) {
                            append(string(R.string.sto_booth_empty_company_name, info.companyName))
                        }
                        if (!info.tel.isNullOrBlank()) {
                            append(string(R.string.sto_booth_empty_company_phone, info.tel))
                        }
                        if (!info.fax.isNullOrBlank()) {
                            append(string(R.string.sto_booth_empty_company_fax, info.fax))
                        }
                        if (!info.address.isNullOrBlank()) {
                            append(string(R.string.sto_booth_empty_company_address, info.address))
                        }
                    }

                    noResultDesc.text = text
                    // Hidden when every company field is null or blank.
                    noResultDesc.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }

            noResultView.visibility = View.VISIBLE
            root.visibility = View.VISIBLE
        }
    }

    private fun logFlurryEventOnTabChanged(position: Int) {
        val adapter = pagerAdapter ?: return
        // No event is logged when there are fewer than two tabs.
        if ((viewModel.getTabs()?.size ?: 0) <= 1) return

        val builder = StringBuilder()
        val prevTab = viewModel.getTab(prevTabPosition)
        // A previous tab of any other type adds no prefix, so the link name starts with "_".
        when (prevTab?.type) {
            StoBoothTab.Type.Product -> builder.append("分類商品")
            StoBoothTab.Type.MainPage -> builder.append("主打")
            StoBoothTab.Type.PromotionList -> builder.append("優惠活動")
            else -> {
            }
        }
        // For example, moving from the main tab to a tab titled "X" logs "主打_X".
        builder.append("_").append(adapter.getPageTitle(position))
        val param = ECFlurryParams()
        param.setLinkName(builder.toString())
        FlurryTracker.logFlurryEvent("boothlisting_option_click", param)
    }

    private fun setupTabsWithViewPager(adapter: ECSuperFragmentStateAdapter) {
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, i ->
            tab.text = adapter.getPageTitle(i)
        }.attach()

        binding.tabs.addOnTabSelectedListener(onTabSelected)
    }

    private fun shareSellerBooth() {
        val link = "https://mall.example/store/" + viewModel.storeId

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, link)
            type = "text/plain"
        }
        val title = string(R.string.sto_share_store)
        val chooser = Intent.createChooser(shareIntent, title)

        val flurryParams = ECFlurryParams()
        flurryParams.setLinkName("share")
        FlurryTracker.logFlurryEvent("boothlisting_share_click", flurryParams)

        startActivity(chooser)
    }

    private fun showAboutMePage() {
        val navigationController = findNavigationController(this) ?: return
        val booth = viewModel.boothPage.value?.data?.booth ?: return
        val companyInfo = booth.companyInfo ?: return
        val data = StoBoothIntroFragment.BoothIntroData(
            storeId = booth.id,
            shortDescription = booth.shortDescription,
            imageUrl = companyInfo.profileImg?.md?.src,
            detailDesc = companyInfo.detailDesc,
            companyName = companyInfo.companyName,
            businessOwner = companyInfo.businessOwner,
            tel = companyInfo.tel,
            fax = companyInfo.fax,
            address = companyInfo.address,
            openDate = booth.openDate
        )
        val introFragment = StoBoothIntroFragment.newInstance(data)
        navigationController.pushChildFragment(introFragment)
    }

    private fun showMoreButtonPopupMenu(anchorView: View) {
        val popupMenu = PopupMenu(requireContext(), anchorView)

        // Ids are generated at run time. The click listener below compares against these same
        // local values.
        val groupId = View.generateViewId()
        val menuAboutMe = View.generateViewId()
        val menuShoppingNote = View.generateViewId()
        val menuShortcut = View.generateViewId()

        with(popupMenu.menu) {
            add(groupId, menuAboutMe, 0, R.string.sto_store_contact)
            add(groupId, menuShoppingNote, 1, R.string.sto_sidebar_item_shopping_notice)
            add(groupId, menuShortcut, 2, R.string.sto_product_item_shortcut)
        }

        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                menuAboutMe -> showAboutMePage()
                menuShoppingNote -> showShoppingNotePage()
                menuShortcut -> createListenerForAddShortcut()
                else -> return@setOnMenuItemClickListener false
            }
            // The click is consumed for the three items added above.
            true
        }

        popupMenu.show()
    }

    private fun showShoppingNotePage() {
        val navigationController = findNavigationController(this) ?: return
        val booth = viewModel.boothPage.value?.data?.booth ?: return

        // A missing exchange flag counts as not allowed, and missing notices give an empty list.
        val allowExchange = booth.allowProductExchange ?: false
        val notices = booth.purchasingInfo?.notices ?: emptyList()

        val data = StoBoothPurchasingNoteFragment.PurchasingNoteData(
            allowExchange,
            ArrayList<StoBoothPurchasingNoteFragment.PurchasingNoteData.Note>().apply {
                notices.forEach {
                    val title = it.title
                    val desc = it.desc
                    // Notices lacking either a title or a description are dropped.
                    if (title != null && desc != null) {
                        add(
                            StoBoothPurchasingNoteFragment.PurchasingNoteData.Note(
                                title,
                                desc
                            )
                        )
                    }
                }
            }
        )

        navigationController.pushChildFragment(StoBoothPurchasingNoteFragment.newInstance(data))
    }

    private fun updateBrowseHistory(booth: StoStoreSellerPage.Booth?) {
        booth ?: return

        val store = ECStore().apply {
            storeId = booth.id
            storeName = booth.storeName
            // Stored as a string; it stays null when the booth has no rating.
            ratingAvg = booth.ratingScore?.ratingAverage?.toString()
            largeImageUrl = booth.iconImg?.md?.src
        }
        ECStoreClient.addRecentBrowsedStore(store)
    }

    private fun updateHeader(page: StoBoothPageV2) {
        val booth = page.data.booth ?: return
        val context = requireContext()

        // A missing rating and a real 0 both show "--".
        val rating = booth.ratingScore?.ratingAverage ?: 0f
        // followerCount arrives as a string. A null or non-numeric value counts as 0 fans.
        val fansCount = booth.followerCount?.toIntOrNull() ?: 0
        val lastLoginDate = booth.lastLoginTime

        binding.boothHeader.apply {
            avatar.load(booth.iconImg?.md?.src)
            superiorTag.isVisible = booth.isSuperior == true
            title.text = booth.displayStoreName
            this.rating.text = if (rating == 0f) {
                string(R.string.sto_rating_avg, "--")
            } else {
                string(R.string.sto_rating_avg, rating)
            }
            fansCounts.text = StringFormatter.formatFansCount(context, fansCount)
            followButton.setStore(ECStore().apply { storeId = booth.id })

            followButton.setOnStoreCollectionChangedListener { _, storeInfo, isAdd ->
                val flurryParams = ECFlurryParams()
                flurryParams.setTargetId(storeInfo.storeId)
                flurryParams.setTargetName(storeInfo.storeName)
                flurryParams.setTargetState(if (isAdd) "add" else "remove")
                FlurryTracker.logFlurryEvent("boothlisting_favorite_click", flurryParams)
            }

            if (lastLoginDate != null) {
                lastAccessTime.text = StringFormatter.formatOnlineTime(context, lastLoginDate)
                lastAccessTime.visibility = View.VISIBLE
            } else {
                lastAccessTime.visibility = View.GONE
            }

            updateMoreButton()
        }
    }

    private fun updateMoreButton() {
        val moreButton = binding.boothHeader.moreButton.apply {
            visibility = View.VISIBLE
        }

        // Clicks go through the throttle so a fast double tap opens one menu.
        moreButton.getThrottle().setOnClickListener {
            showMoreButtonPopupMenu(it)
        }
    }

    private fun updateSearchViewHint(booth: StoStoreSellerPage.Booth?) {
        val boothId = booth?.id ?: return
        val displayStoreName = booth.storeName ?: return
        val iconUrl = booth.iconImg?.md?.src

        val data = MNCSearchConditionData().apply {
            seller = MNCSeller.buildSeller {
                setId(boothId)
                setName(displayStoreName)
                setLogoUrl(iconUrl)
            }
        }
        setSearchConditionData(data)
    }

    private fun updateTabs(page: StoBoothPageV2) {
        val tabs = page.tabs
        // Pages belong to the child fragment manager and follow the view lifecycle, not the
        // fragment's. The adapter is released in onDestroyView.
        val adapter = ECSuperFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        tabs.forEach {
            adapter.addTab(it.title, it.fragmentFactory)
        }
        pagerAdapter = adapter

        binding.viewPager.apply {
            this.adapter = adapter
            // Keeps every page alive off screen, with a floor of 1 because ViewPager2 rejects 0.
            // For example, 4 tabs give 3, while 1 tab gives 1.
            offscreenPageLimit = (tabs.size - 1).coerceAtLeast(1)
        }

        setupTabsWithViewPager(adapter)

        // The content only becomes visible once the pager has an adapter.
        progressView?.isVisible = false
        binding.appbarLayout.visibility = View.VISIBLE
        updateToolbarTitle(page.data.booth)
        updateSearchViewHint(page.data.booth)

        // switch to the default tab once the pager has been laid out
        binding.viewPager.post {
            // Does nothing if no tab has the default type.
            switchTab(viewModel.defaultTab)
        }
    }

    private fun updateToolbarTitle(booth: StoStoreSellerPage.Booth?) {
        booth ?: return
        activity?.let {
            // Reading toolbarTitle also switches the action bar to its shadowless style.
            it.title = toolbarTitle
        }
    }

    override fun getSearchTrackingParams(): MNCTrackingParams {
        // Search tracking comes from the page on screen. The fallback has an empty space id when
        // that page is not an ECSuperFragment or does not exist.
        val fragment = pagerAdapter?.findFragment(binding.viewPager.currentItem)

        return (fragment as? ECSuperFragment)?.searchTrackingParams
            ?: MNCTrackingParams.buildTrackingParams { setSpaceId("", 0L) }
    }

    override fun getToolbarTitle(): String {
        // Side effect: every read of the title also restyles the action bar.
        activity?.findActionBarController()?.displayActionBarWithoutShadow()
        // Empty until the booth page has loaded.
        return viewModel.boothPage.value?.data?.booth?.displayStoreName ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // expand the search view by default
        setIsSearchViewNeedExpand(true)

        // enable custom option menu
        setHasOptionsMenu(true)

        // listen to found not received coupon
        childFragmentManager.setFragmentResultListener(
            "foundFirstNotReceivedCoupon",
            this,
            onFoundFirstNotReceivedCoupon
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.sto_menu_fragment_booth, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentBoothBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The pager adapter is detached while the binding can still be reached. After _binding is
        // null, `binding` throws.
        pagerAdapter = null
        binding.viewPager.adapter = null
        progressView = null
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        val flurryParam = ECFlurryParams()
        flurryParam.setScreenName(YI13NTracker.SCREENNAME_BADGE)
        flurryParam.setContentId(viewModel.storeId)
        FlurryTracker.logFlurryEvent("booth_view_classic", flurryParam)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_share -> {
            shareSellerBooth()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.fabChat.getThrottle().setOnClickListener(onChatFabClicked)
        binding.boothHeader.rating.getThrottle().setOnClickListener(onAvgRatingClicked)
        binding.boothHeader.avatar.getThrottle().setOnClickListener(onAvatarClicked)

        // The loading view is inflated from the stub once per view instance.
        progressView = ViewUtils.inflateLoadingView(binding.loadingViewstub)

        // Loading hides all content. NotLoading shows either the booth or the empty view. Any
        // other state, such as LoadState.Error, changes nothing here.
        viewModel.loadState.observe(viewLifecycleOwner) {
            if (it is LoadState.Loading) {
                progressView?.visibility = View.VISIBLE

                with(binding) {
                    appbarLayout.visibility = View.GONE
                    tabs.visibility = View.GONE
                    viewPager.visibility = View.GONE
                    fabChat.visibility = View.GONE
                    emptyView.root.visibility = View.GONE
                }
            } else if (it is LoadState.NotLoading) {
                progressView?.visibility = View.GONE

                val page = viewModel.boothPage.value
                val booth = page?.data?.booth
                // A booth whose isOpen is null is treated like a closed one.
                if (page == null || booth?.isOpen != true) {
                    handleEmptyView(booth)
                } else {
                    with(binding) {
                        appbarLayout.visibility = View.VISIBLE
                        tabs.visibility = View.VISIBLE
                        viewPager.visibility = View.VISIBLE
                        fabChat.visibility = View.VISIBLE
                    }

                    updateBrowseHistory(booth)
                    updateHeader(page)
                    // Runs last: it builds the pager from page.tabs, hides the progress view and
                    // sets the toolbar and search hint.
                    updateTabs(page)
                }
            }
        }
    }

    private fun createListenerForAddShortcut() {
        val booth = viewModel.boothPage.value?.data?.booth ?: return
        val id = viewModel.storeId
        val name = booth.storeName
        val iconUrl = booth.iconImg?.md?.src

        val seller = ECStore().apply {
            storeId = id
            this.iconUrl = iconUrl
            storeName = name
        }

        ViewUtils.addStoreShortcut(seller)
        // Records in storage that this store now has a shortcut.
        ECStoreBoothStorage.getInstance().setShortCutAdded(id)

        YI13NTracker.logEvent(
            "tap",
            ECEventParams(
                "more_options",
                "add_shortcut",
                "store",
                id,
                name,
                0,
                0,
                null
            )
        )

        val flurryParam = ECFlurryParams()
        flurryParam.setLinkName(R.string.sto_product_item_shortcut)
        // "na" stands in when the store has no name.
        flurryParam.setContentName(name ?: "na")
        FlurryTracker.logFlurryEvent("storelisting_options_click", flurryParam)

        SplunkTracker.logFavoriteStoreShortCut(
            seller,
            "add",
            "from_user"
        )
    }

    fun switchTab(type: StoBoothTab.Type) {
        // Returns -1, and so does nothing, when the page is not loaded or has no tab of that type.
        val index = viewModel.boothPage.value?.tabs?.indexOfFirst { it.type == type } ?: -1
        if (index != -1) {
            // Deferred until the fragment is at least started, so the pager is not moved while the
            // fragment is stopped.
            lifecycleScope.launchWhenStarted {
                binding.viewPager.setCurrentItem(index, true)
            }
        }
    }

    companion object {

        /**
         * To create StoBoothFragment or StoreMainPageFragment.
         *
         * @param storeId The storeId
         * @param isLandingProduct Whether the booth lands on the product tab
         */
        @JvmStatic
        fun newInstance(
            storeId: String,
            isLandingProduct: Boolean = false
        ): ECSuperFragment {
            // When the new booth is disabled, the older main-page fragment is returned with the
            // same inputs.
            if (!ControlCenter.isEnableNewBooth) {
                return ECStoreMainPageFragment.newInstance(storeId, isLandingProduct)
            }

            val fragment = StoBoothFragment()
            // This bundle is what requireArguments() hands to StoBoothViewModel.Factory.
            fragment.arguments = bundleOf(
                "storeId" to storeId,
                "landingOnProductTab" to isLandingProduct
            )
            return fragment
        }
    }
}
