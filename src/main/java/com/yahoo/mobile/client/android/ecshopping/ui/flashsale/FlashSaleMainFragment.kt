/*
 * Builds the flash-sale screen: a collapsing app bar over a tab strip and a ViewPager2 with one
 * page per flash-sale activity, plus a membership check-in icon. The view model's activity list
 * LiveData drives the layout; each emission resets the loading and empty views and, when
 * non-empty, rebuilds the tab listener, pager adapter and TabLayoutMediator. Launch arguments can
 * pick a starting tab by activity id and pull one product to the top of that tab's list, and they
 * are consumed on the first build only. A pull-to-refresh records the current tab so the rebuilt
 * pager can return to it, while a separate coroutine chain loads the check-in challenge and
 * switches the icon between active, done and hidden.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flashsale

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentMainFlashSaleBinding
import com.yahoo.mobile.client.android.ecshopping.models.membership.ActionResult
import com.yahoo.mobile.client.android.ecshopping.models.membership.Challenge
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout
import com.yahoo.mobile.client.android.ecshopping.ui.UpDownSwipeRefreshLayout
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.viewmodel.FlashSaleViewModel
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECDealsMainFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MembershipCheckInFragment
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleActivityUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils
import com.yahoo.mobile.client.android.ecshopping.util.ChallengeUtils
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromoCoverType
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.ecshopping.util.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Receives refresh requests from the list pages, up-swipe releases from the swipe layout and
 * page-scroll start and end callbacks, which collapse and expand the check-in icon.
 */
class FlashSaleMainFragment : ECFragment(),
    FlashSaleListFragment.OnFlashSaleListRefreshListener,
    UpDownSwipeRefreshLayout.OnUpSwipeListener,
    ChallengeUtils.OnPageScrollListener {

    /**
     * Every public factory routes through one private builder, so both argument keys are always
     * present in the bundle, possibly with null values.
     */
    companion object {
        /**
         * Holds the activity id of the tab to open first; it is read in onCreate and cleared once
         * the tabs are built.
         */
        private const val ARG_DEFAULT_TAB_WITH_ACTIVITY_ID = "arg_default_tab_activity_id"
        /**
         * Holds the product id to move to the first position of the starting tab's product list.
         */
        private const val ARG_TOP_FLASH_SALE_PRODUCT_ID = "arg_top_flash_sale_product_id"

        @JvmStatic
        fun newInstance(): FlashSaleMainFragment {
            return newInstanceToDefaultTabAndMoveProductToTop(null, null)
        }

        @JvmStatic
        fun newInstanceAndMoveProductToTop(topFlashSaleProductId: String?): FlashSaleMainFragment {
            return newInstanceToDefaultTabAndMoveProductToTop(null, topFlashSaleProductId)
        }

        @JvmStatic
        fun newInstanceToDefaultTab(tabActivityId: String?): FlashSaleMainFragment {
            return newInstanceToDefaultTabAndMoveProductToTop(tabActivityId, null)
        }

        /**
         * Puts both ids into the arguments bundle, including nulls, so onCreate reads them back
         * through getString and gets null for any id that was not given.
         */
        private fun newInstanceToDefaultTabAndMoveProductToTop(
            tabActivityId: String?,
            topFlashSaleProductId: String?
        ): FlashSaleMainFragment {
            val flashSaleMainFragment = FlashSaleMainFragment()
            flashSaleMainFragment.arguments = bundleOf(
                ARG_DEFAULT_TAB_WITH_ACTIVITY_ID to tabActivityId,
                ARG_TOP_FLASH_SALE_PRODUCT_ID to topFlashSaleProductId
            )
            return flashSaleMainFragment
        }
    }

    override val title: String? = null

    override val promoCoverType: PromoCoverType? = null

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: ShpFragmentMainFlashSaleBinding? = null
    /**
     * Throws if it is read while no view exists, so it may only be used between onCreateView and
     * onDestroyView, or behind an isFragmentValid check.
     */
    private val binding get() = _binding!!

    /**
     * A single instance is kept for the fragment's whole life, so the title it stores survives
     * view recreation; onDestroyView only unhooks it from the layout.
     */
    private val scrimVisibilityChangedListener = ScrimVisibilityChangedListener()

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this), so it
     * outlives view recreation and configuration changes.
     */
    private val flashSaleViewModel: FlashSaleViewModel by lazy {
        ViewModelProvider(this).get(FlashSaleViewModel::class.java)
    }

    /**
     * Copies of the launch arguments; setupDefaultTabAndMoveProductToTop consumes both and then
     * sets them to null.
     */
    private var defaultTabWithActivityId: String? = null
    private var topFlashSaleProductId: String? = null
    /**
     * The tab to show after the pager is rebuilt and the activity id expected at that index; they
     * are set from the arguments or from the tab that was current when a refresh started.
     */
    private var destinationTabIndex: Int = 0
    private var destinationFlashSaleActivityId: String? = null

    /**
     * Kept so the previous mediator can be detached before a new one is attached, and again in
     * onDestroyView.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /*
     * Challenge Animation
     * */
    private var isChallengeViewCollapsed = false

    /**
     * The collapsed flag makes each animation play only once per state change, and it flips only
     * when the icon is activated, so an inactive check-in icon is never animated and its flag
     * never changes.
     */
    private fun collapseChallengeView() {
        if (isChallengeViewCollapsed) return

        if (isFragmentValid()) {
            val ivChallenge = binding.ivChallenge
            if (ivChallenge.isActivated) {
                ChallengeUtils.playCollapseAnimation(ivChallenge)
                isChallengeViewCollapsed = true
            }
        }
    }

    /**
     * The mirror of collapseChallengeView: it runs only after a collapse was recorded and the icon
     * is still activated.
     */
    private fun expandChallengeView() {
        if (!isChallengeViewCollapsed) return

        if (isFragmentValid()) {
            val ivChallenge = binding.ivChallenge
            if (ivChallenge.isActivated) {
                ChallengeUtils.playExpandAnimation(ivChallenge)
                isChallengeViewCollapsed = false
            }
        }
    }

    /**
     * Shows the collapsing toolbar's title only while the content scrim is visible, that is, while
     * the bar is collapsed.
     */
    private class ScrimVisibilityChangedListener :
        ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener {

        /**
         * Stays empty until setupCollapsingToolbarLayout stores the screen title during
         * onViewCreated.
         */
        private var collapsingToolbarTitle = ""

        override fun onHidden(collapsingToolbarLayout: ECCollapsingToolbarLayout) {
            // Hides the title by replacing it with a single space.
            collapsingToolbarLayout.title = " "
        }

        override fun onShown(collapsingToolbarLayout: ECCollapsingToolbarLayout) {
            // Restores the title stored through setCollapsingToolbarTitle.
            collapsingToolbarLayout.title = collapsingToolbarTitle
        }

        fun setCollapsingToolbarTitle(collapsingToolbarTitle: String) {
            this.collapsingToolbarTitle = collapsingToolbarTitle
        }
    }

    /**
     * Looks up the id through the view model, so the value reflects whatever list the view model
     * holds at the time of the call.
     */
    private fun getFlashSaleActivityIdAtIndex(index: Int): String? {
        return flashSaleViewModel.flashSaleActivityIdArIndex(index)
    }

    /**
     * Builds a two-line tab label, with the start time above the info text, each line in its own
     * pixel size read from dimension resources.
     */
    private fun getFormattedTabTitle(startTimeText: String, startTimeInfo: String): Spannable {
        val timeTextSize: Int =
            resources.getDimensionPixelSize(R.dimen.shp_flash_sale_tab_time_text_size)
        val infoTextSize: Int =
            resources.getDimensionPixelSize(R.dimen.shp_flash_sale_tab_info_text_size)
        val timeTextSizeSpan = AbsoluteSizeSpan(timeTextSize)
        val infoTextSizeSpan = AbsoluteSizeSpan(infoTextSize)
        // The template is filled in first, and trimIndent then strips the shared indentation and
        // the blank first and last lines, which leaves "time\ninfo".
        val content: String = """
            $startTimeText
            $startTimeInfo
            """.trimIndent()
        val formatted: Spannable = SpannableString(content)
        // With "10:00" and "Started", the content "10:00\nStarted" has 13 characters, so the time
        // size covers 0..5 and the info size covers 5..13, including the newline.
        formatted.setSpan(timeTextSizeSpan, 0, startTimeText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        formatted.setSpan(infoTextSizeSpan, startTimeText.length, formatted.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return formatted
    }

    /*
     * initialize fragment
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasSearchMenu(false)
        setHasActionBar(false)

        // Checking arguments for null first keeps requireArguments from throwing when the fragment
        // was created without a factory.
        if (arguments != null) {
            defaultTabWithActivityId = requireArguments().getString(ARG_DEFAULT_TAB_WITH_ACTIVITY_ID)
            topFlashSaleProductId = requireArguments().getString(ARG_TOP_FLASH_SALE_PRODUCT_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        _binding = ShpFragmentMainFlashSaleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the toolbar, collapsing bar and empty view once per view; the tabs and pager
        // wait for the list data.
        setupToolbar(binding.toolbar)
        setupCollapsingToolbarLayout(binding.collapsingToolbar)

        setupNoResultView(binding.noResultView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observes with viewLifecycleOwner, so the observer is removed with the view and a
        // recreated view gets a fresh one; each new list, a refresh included, rebuilds the tab
        // listener, the adapter and the mediator.
        flashSaleViewModel.flashSaleActivityUiModelListLiveData.observe(viewLifecycleOwner, Observer { flashSaleActivityUiModelList ->
            resetLoadingAndEmptyView(flashSaleActivityUiModelList)

            // An empty list only shows the no-result view and leaves the previous pager setup
            // untouched.
            if (!flashSaleActivityUiModelList.isEmpty()) {
                setupTabLayout(binding.flashSaleTabs)
                setupTabViewPager(binding.tabViewpager, flashSaleActivityUiModelList)
            }
        })

        // Starts the check-in challenge lookup once the view exists, because the coroutine runs in
        // the view lifecycle scope and writes to the binding.
        startChallengeDryRun("checkin_shp")
    }

    override fun onDestroyView() {
        // Detaches the mediator and removes the listeners before dropping the binding, so nothing
        // keeps calling into views that are about to be released.
        tabLayoutMediator?.detach()
        binding.flashSaleTabs.clearOnTabSelectedListeners()
        binding.noResultView.release()
        binding.collapsingToolbar.setOnScrimVisibilityChangedListener(null)

        // After this line, any access through binding throws until the next onCreateView.
        _binding = null
        super.onDestroyView()
    }

    /*
     * Navigation events
     */

    override fun onRefresh() {
        // A refresh from a list page reloads every activity; the result comes back through the
        // LiveData observer.
        refreshFlashSaleActivities()
    }

    /**
     * Releasing an upward swipe moves to the next tab, wrapping from the last to the first.
     */
    override fun OnUpSwipeRelease() {
        switchToNextTab()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The icon expands only when the fragment becomes visible again, and only if it was
        // collapsed.
        if (!hidden) {
            expandChallengeView()
        }
    }

    /**
     * Page scrolling hides the check-in icon while it moves and shows it again once the scroll
     * finishes.
     */
    override fun onPageScrollComplete() {
        expandChallengeView()
    }

    override fun onPageScrollStarted() {
        collapseChallengeView()
    }

    /*
    * Data refresh
    * */

    private fun refreshFlashSaleActivities() {
        // Records the current tab and the activity id shown there before fetching, so
        // switchToDestinationTab can return to it only if the same activity is still at that
        // index.
        destinationTabIndex = binding.tabViewpager.currentItem
        destinationFlashSaleActivityId = getFlashSaleActivityIdAtIndex(destinationTabIndex)

        // The result arrives through the LiveData observer, which rebuilds the pager and calls
        // switchToDestinationTab.
        flashSaleViewModel.fetchFlashSaleActivities()
    }

    // updates the view according to the fetched list
    // list is empty -> show no result view
    // list is not empty -> show tab layout and page content
    private fun resetLoadingAndEmptyView(flashSaleActivityUiModelList: List<FlashSaleActivityUiModel>) {
        // The no-network toast appears on every list emission while offline, whether or not the
        // list is empty.
        if (!NetworkUtils.isNetworkAvailable) {
            ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1)
        }

        // The loading view becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        binding.includeLayoutLoadingView.root.visibility = View.INVISIBLE

        if (ArrayUtils.isEmpty(flashSaleActivityUiModelList)) {
            showNoResultView(true)
        } else {
            showNoResultView(false)
        }
    }

    /**
     * An empty list hides the app bar and pager but keeps their space with INVISIBLE, while the
     * no-result view is removed from layout with GONE when it is not needed.
     */
    override fun showNoResultView(isShown: Boolean) {
        binding.appbar.visibility = if (isShown) View.INVISIBLE else View.VISIBLE
        binding.tabViewpager.visibility = if (isShown) View.INVISIBLE else View.VISIBLE
        binding.noResultView.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    /*
     * Setup views
     */

    private fun setupToolbar(toolbar: Toolbar) {
        // Only the share item is handled; any other item returns false, so the click is left for
        // other handlers.
        toolbar.inflateMenu(R.menu.shp_menu_share_white)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.mi_share -> {
                    // Fills the share message with a fixed app URI for the flash-sale index and
                    // hands the text to the generic share sheet.
                    val shareMessage = getString(R.string.shp_flash_sale_share_message_activity_page,
                        "yecshopping://appact/flashsale/index")
                    ShareManager.shareToGeneric(requireContext(), shareMessage)
                }
                else -> return@setOnMenuItemClickListener false
            }
            // Returns true to mark the share click as consumed.
            true
        }

        // Tints the white back icon with the color from the theme attribute shpIconFlagshipBorder.
        toolbar.navigationIcon = DrawableUtils.getTintDrawable(
            requireContext(),
            R.drawable.shp_ic_back_white,
            requireContext().getStyledAttrs()
                .getColorRes(R.attr.shpIconFlagshipBorder)
        )
        // Back navigation goes through the activity's back press, so it follows the same path as
        // the system back button.
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    /**
     * The no-result view has its own toolbar with back navigation and title, because the app bar
     * is hidden while it shows.
     */
    private fun setupNoResultView(noResultView: NoResultView) {
        noResultView.setToolbarVisible(true)
        noResultView.setToolbarWithBackNavigation(activity)
        noResultView.setToolbarTitle(getString(R.string.shp_flash_sale))
        noResultView.setImage(R.drawable.shp_ic_no_flash_sale)
        noResultView.setText(R.string.shp_flash_sale_no_activity)
        noResultView.setButtonVisible(true)
        noResultView.setButtonText(R.string.shp_flash_sale_no_activity_action)
        noResultView.setButtonOnClickListener(View.OnClickListener {
            // The button pushes the deals screen only when the host is an ECShoppingActivity that
            // reports itself valid; otherwise the click does nothing.
            val activity: ECShoppingActivity? = activity as? ECShoppingActivity
            if (activity == null || !activity.isActivityValid()) {
                return@OnClickListener
            }
            activity.pushChildFragment(
                ECDealsMainFragment.newInstance(),
                R.anim.shp_enter,
                R.anim.shp_exit)
        })
    }

    /**
     * The title is stored in the shared scrim listener before the listener is attached, so the
     * first onShown already has a title.
     */
    private fun setupCollapsingToolbarLayout(collapsingToolbarLayout: ECCollapsingToolbarLayout) {
        scrimVisibilityChangedListener.setCollapsingToolbarTitle(getString(R.string.shp_flash_sale))

        // The content and status-bar scrims use the same color and fade in or out over 200 ms.
        collapsingToolbarLayout.setScrimAnimationDuration(200)
        collapsingToolbarLayout.setOnScrimVisibilityChangedListener(scrimVisibilityChangedListener)
        collapsingToolbarLayout.setContentScrimResource(R.color.shp_text_price)
        collapsingToolbarLayout.setStatusBarScrimResource(R.color.shp_text_price)
        // Posts a layout request to run after the current pass, so the layout is measured again
        // with the settings made here.
        collapsingToolbarLayout.post { collapsingToolbarLayout.requestLayout() }
    }

    // setup the tab below the collapsingToolbarLayout
    private fun setupTabLayout(tabLayout: TabLayout) {
        // Clearing first stops repeated list emissions from stacking several selection listeners;
        // the listener must exist before the mediator attaches, because the tabs are selected as
        // the mediator populates them.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(TabSelectedListener(this))
    }

    // Setup the initial tab and the current item including the product to move to the top
    private fun setupTabViewPager(
        viewPager: ViewPager2,
        flashSaleActivityUiModelList: List<FlashSaleActivityUiModel>?
    ) {
        // Guards against a null or empty list, although the observer already skips empty lists.
        if (flashSaleActivityUiModelList.isNullOrEmpty()) return

        // Reorders the products and picks the destination tab before the adapter is built, so the
        // adapter receives the list with the chosen product already first.
        setupDefaultTabAndMoveProductToTop(flashSaleActivityUiModelList)

        // A new adapter on each emission recreates the pages from the latest list.
        viewPager.adapter = FlashSalePagerAdapter(this, flashSaleActivityUiModelList)
        // pre-load only the left and the right page (total of three pages)
        viewPager.offscreenPageLimit = 1

        // Detaches the old mediator before replacing it, so two mediators never drive the same
        // TabLayout.
        tabLayoutMediator?.detach()
        // The mediator's labels read from the list captured here, so they match the adapter built
        // from the same list.
        tabLayoutMediator = TabLayoutMediator(binding.flashSaleTabs, binding.tabViewpager) { tab, position ->
            val startTimeText = flashSaleActivityUiModelList[position].startTimeText
            val startTimeInfo = flashSaleActivityUiModelList[position].startTimeInfo
            tab.text = getFormattedTabTitle(startTimeText, startTimeInfo)
        }
        tabLayoutMediator?.attach()

        // Runs after the mediator attaches, so the chosen page and its tab are selected together.
        switchToDestinationTab(viewPager)
    }

    private fun switchToDestinationTab(viewPager: ViewPager2) {
        // A pager without an adapter counts as zero pages, which leaves the current item
        // unchanged.
        val totalFlashSaleActivitiesCount = viewPager.adapter?.itemCount ?:0

        // tab 0 is already the current page, so only a later tab needs switching
        if (1 <= destinationTabIndex && totalFlashSaleActivitiesCount > destinationTabIndex
            && destinationFlashSaleActivityId == getFlashSaleActivityIdAtIndex(destinationTabIndex)) {
            // For example, if a refresh starts on tab 2 showing activity "B" and the new list
            // still has "B" at index 2, the pager moves to 2; if another activity is now there, it
            // stays on tab 0.
            viewPager.currentItem = destinationTabIndex
        }
    }

    // loop back to the first tab if the currently selected tab is the last one
    private fun switchToNextTab() {
        // With 3 tabs and tab 2 selected, (2 + 1) % 3 = 0 selects the first tab.
        val nextTab = (binding.flashSaleTabs.selectedTabPosition + 1) % binding.flashSaleTabs.tabCount
        binding.flashSaleTabs.getTabAt(nextTab)?.select()
    }

    // set default tab and move the selected product to the top
    private fun setupDefaultTabAndMoveProductToTop(flashSaleActivityUiModelList: List<FlashSaleActivityUiModel>) {
        // Works on the list the observer delivered, so any reordering of products is visible to
        // the adapter built afterwards.
        val totalFlashSaleActivitiesCount = flashSaleActivityUiModelList.size

        // If no activity matches the requested id, destinationTabIndex and
        // destinationFlashSaleActivityId keep their earlier values, which is 0 and null on the
        // first build.
        if (!defaultTabWithActivityId.isNullOrEmpty()) {
            for (i in 0 until totalFlashSaleActivitiesCount) {
                if (defaultTabWithActivityId != getFlashSaleActivityIdAtIndex(i)) continue

                // set the expected tab as the current tab
                destinationTabIndex = i
                destinationFlashSaleActivityId = defaultTabWithActivityId

                // since we only need one tab to be the default one,
                // we will break the process here to avoid other tabs from being set as
                // the destination.
                break
            }
        }

        // if the top product id exists, find the product in the destination tab
        // and move the product to the top
        if (!topFlashSaleProductId.isNullOrEmpty()) {
            // The bounds check matters because destinationTabIndex may still hold an index from an
            // earlier, longer list.
            if (0 <= destinationTabIndex && totalFlashSaleActivitiesCount > destinationTabIndex) {
                val products = flashSaleActivityUiModelList[destinationTabIndex].products

                if (!products.isNullOrEmpty()) {
                    val flashSaleProduct = products.firstOrNull { it.searchProductId == topFlashSaleProductId }

                    // if the expected product can be found, move it to the first position
                    if (flashSaleProduct != null) {
                        // Reorders the product list in place by removing the match and inserting
                        // it at index 0, so [A, B, C] becomes [C, A, B] when C's searchProductId
                        // matches; only the first match moves.
                        products.remove(flashSaleProduct)
                        products.add(0, flashSaleProduct)
                    }
                }
            }
        }

        // clear the params once tabs are set up
        // so that the product won't be moved to the top again
        defaultTabWithActivityId = null
        // Later refreshes call this method again, and with both ids cleared they keep the refresh
        // destination and the server's product order.
        topFlashSaleProductId = null
    }

    /*
     * Update view for custom background
     * */

    private fun showDefaultBanner(shouldShowDefaultBanner: Boolean) {
        // The icon, title and description together form the default banner, shown whenever no
        // custom background image is displayed.
        binding.appbarIcon.visibility = if (shouldShowDefaultBanner) View.VISIBLE else View.GONE
        binding.appbarTitle.visibility = if (shouldShowDefaultBanner) View.VISIBLE else View.GONE
        binding.appbarDescription.visibility = if (shouldShowDefaultBanner) View.VISIBLE else View.GONE
    }

    /**
     * Holds the fragment through a weak reference and checks isFragmentValid before touching the
     * binding, because image loading can finish after the fragment or its view is gone.
     */
    private class BannerImageLoaderListener(
        fragment: FlashSaleMainFragment
    ) : IImageLoaderListener {
        private val mainFlashSaleListFragmentWeakReference = WeakReference<FlashSaleMainFragment>(fragment)

        override fun onImageLoaded(view: ImageView, image: Bitmap) {
            // Returns quietly if the fragment has already been collected.
            val mainFlashSaleListFragment = mainFlashSaleListFragmentWeakReference.get() ?: return

            if (!mainFlashSaleListFragment.isFragmentValid()) return

            // On success the custom image replaces the default banner.
            mainFlashSaleListFragment.showDefaultBanner(false)
            mainFlashSaleListFragment.binding.activityCustomBackground.visibility = View.VISIBLE
        }

        /**
         * On failure the default banner comes back and the custom image view becomes INVISIBLE.
         */
        override fun onImageFailed(view: ImageView) {
            val mainFlashSaleListFragment = mainFlashSaleListFragmentWeakReference.get() ?: return

            if (!mainFlashSaleListFragment.isFragmentValid()) return

            mainFlashSaleListFragment.showDefaultBanner(true)
            mainFlashSaleListFragment.binding.activityCustomBackground.visibility = View.INVISIBLE
        }
    }

    /**
     * Weakly references the fragment so the TabLayout's listener list does not keep the fragment
     * alive.
     */
    private class TabSelectedListener(
        fragment: FlashSaleMainFragment
    ) : TabLayout.OnTabSelectedListener {

        private val flashSaleMainFragmentWeakReference = WeakReference(fragment)

        override fun onTabSelected(tab: TabLayout.Tab) {
            val flashSaleMainFragment = flashSaleMainFragmentWeakReference.get() ?: return

            // Reads the current list from the LiveData, with an empty list when there is no value,
            // and returns if the tab position is beyond it.
            val flashSaleActivityUiModelList = flashSaleMainFragment.flashSaleViewModel.flashSaleActivityUiModelListLiveData.value
                ?: listOf()
            if (flashSaleActivityUiModelList.size <= tab.position) {
                return
            }
            val flashSaleActivityUiModel = flashSaleActivityUiModelList[tab.position]

            // Only the banner update needs a valid fragment; the screen tracking below runs even
            // when this check fails.
            if (flashSaleMainFragment.isFragmentValid()) {
                // An activity without a banner URL shows the default banner; one with a URL makes
                // the image visible at once and lets BannerImageLoaderListener settle the final
                // state.
                if (flashSaleActivityUiModel.bannerUrl.isNullOrEmpty()) {
                    flashSaleMainFragment.binding.activityCustomBackground.visibility = View.INVISIBLE
                    flashSaleMainFragment.showDefaultBanner(true)
                } else {
                    // A new loader listener is set before each load, so the callback from this
                    // load decides which banner shows.
                    flashSaleMainFragment.binding.activityCustomBackground.visibility = View.VISIBLE
                    flashSaleMainFragment.binding.activityCustomBackground.setImageLoaderListener(
                        BannerImageLoaderListener(flashSaleMainFragment))
                    flashSaleMainFragment.binding.activityCustomBackground.loadURL(flashSaleActivityUiModel.bannerUrl)
                }
            }

            /*
            * I13N tracking
            * */
            val flurryParams = ECScreenParams()
                .contentName(flashSaleActivityUiModel.startTimeI13NText)
                .put("content_status",
                    if (flashSaleActivityUiModel.isStarted) "已開賣" else "未開賣"
                )

            // Logs one screen view for each selected tab, with the tab's tracking text and a
            // status value chosen by isStarted.
            YI13NTracker.logScreen(
                YI13NTracker.SCREENNAME_FLASH_SALE_LIST,
                flurryParams
            )
        }

        /**
         * A tab switch unselects the old tab, so each switch logs one segment click event.
         */
        override fun onTabUnselected(tab: TabLayout.Tab) {
            YI13NTracker.logEvent("flashsale_segment_click")
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /*
    * Challenge (membership check-in)
    * */

    internal fun startChallengeAction(actionType: String) {
        // Runs in the view lifecycle scope, so the request is cancelled if the view is destroyed,
        // and failures go to the shared exception handler.
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineExceptionHandler()) {
            val actionResult = flashSaleViewModel.doAction(actionType)

            // NOT_FOUND only shows an error toast and leaves the icon as it is; any other result
            // marks the check-in as done.
            if (actionResult == ActionResult.NOT_FOUND) {
                ViewUtils.showFujiToast(R.string.shp_action_error, 1)
            } else {
                updateChallengeUIByAction(actionResult)
            }
        }
    }

    /**
     * Loads the challenge for the given action type and shows or hides
     * the check-in icon according to the dry-run result.
     */
    private fun startChallengeDryRun(actionType: String) {
        // The challenge is fetched first because both the click handler and the choice of dry-run
        // result depend on it.
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineExceptionHandler()) {
            val challenge = flashSaleViewModel.fetchChallengeDryRun(actionType)

            // The click handler captures this challenge object, so its messages reflect the state
            // at load time.
            setupChallengeView(binding.ivChallenge, challenge)

            // The dry run is requested only for an ongoing challenge that has not reached its
            // execution limit; the other two cases are decided locally without calling it.
            val dryRunResult = when {
                !challenge.isOngoing() -> ActionResult.NOT_FOUND
                challenge.isReachMaxExecutionTimes() -> ActionResult.REACH_MAX_EXECUTIONS
                else -> flashSaleViewModel.doActionDryRun(actionType)
            }

            // Hides the icon when no challenge applies; every other result goes to
            // updateChallengeUIByDryRun, which sets the icon's state.
            if (dryRunResult == ActionResult.NOT_FOUND) {
                binding.ivChallenge.visibility = View.GONE
            } else {
                updateChallengeUIByDryRun(dryRunResult)
            }
        }
    }

    /**
     * The icon's activated state chooses the branch: activated performs the check-in, and
     * otherwise a toast explains why nothing happens.
     */
    private fun setupChallengeView(challengeView: ImageView, challenge: Challenge) {
        challengeView.setOnClickListener {
            // Once the check-in action returns, updateChallengeUIByAction deactivates the icon, so
            // later taps take the message branch.
            if (challengeView.isActivated) {
                startChallengeAction("checkin_shp")
                YI13NTracker.logEvent(
                    "flashsale_member_click",
                    ECFlurryParams().targetType("start")
                )
            } else {
                // Chooses the limit-reached message when the captured challenge hit its limit, and
                // the already-done message otherwise.
                val messageRes = if (challenge.isReachMaxExecutionTimes()) {
                    R.string.shp_action_checkin_reach_max_execution_times
                } else {
                    R.string.shp_action_checkin_already_done
                }
                ViewUtils.showFujiToast(
                    getString(messageRes),
                    getString(R.string.shp_action_check_details),
                    null,
                    View.OnClickListener {
                        // The toast's action opens the check-in details only when the host is an
                        // ECShoppingActivity.
                        if (activity != null && activity is ECShoppingActivity) {
                            (activity as ECShoppingActivity).pushChildFragment(MembershipCheckInFragment.newInstance(), R.anim.shp_enter, R.anim.shp_exit)
                        }
                    },
                    3,
                    2000
                )
                YI13NTracker.logEvent(
                    "flashsale_member_click",
                    ECFlurryParams().targetType("complete")
                )
            }
        }
    }

    /**
     * A positive experiencePoint means the check-in is still available, so the icon is activated
     * and plays its enter animation; zero or less shows the done icon.
     */
    private fun updateChallengeUIByDryRun(dryRunResult: ActionResult) {
        if (ActionResult.NOT_FOUND == dryRunResult) {
            binding.ivChallenge.visibility = View.GONE
            return
        }

        binding.ivChallenge.visibility = View.VISIBLE

        // Activation is what lets the click handler start the check-in and lets collapse and
        // expand animations run.
        if (dryRunResult.experiencePoint > 0) {
            binding.ivChallenge.isActivated = true
            binding.ivChallenge.setImageResource(R.drawable.shp_ic_challenge_checkin_n)

            ChallengeUtils.playEnterAnimation(binding.ivChallenge)

            YI13NTracker.logEvent(
                "flashsale_member_display",
                ECFlurryParams().targetType("start")
            )
        } else {
            // A deactivated icon stays visible but only shows a message when tapped.
            binding.ivChallenge.isActivated = false
            binding.ivChallenge.setImageResource(R.drawable.shp_ic_challenge_checkin_d)

            YI13NTracker.logEvent(
                "flashsale_member_display",
                ECFlurryParams().targetType("complete")
            )
        }
    }

    /**
     * Deactivates the icon and switches it to the done image before any toast is chosen, so the
     * icon shows the check-in as used for every result except NOT_FOUND.
     */
    private fun updateChallengeUIByAction(actionResult: ActionResult) {
        binding.ivChallenge.isActivated = false

        binding.ivChallenge.setImageResource(R.drawable.shp_ic_challenge_checkin_d)

        // A positive experiencePoint shows a success toast with the gain, for example 5 becomes
        // "+5".
        if (actionResult.experiencePoint > 0) {
            ViewUtils.showFujiToast(
                getString(R.string.shp_action_checkin_success),
                "+" + actionResult.experiencePoint,
                null,
                ResourcesCompat.getDrawable(resources, R.drawable.shp_ic_smiley, null),
                null,
                2,
                2000
            )
        } else if (actionResult.experiencePoint == 0) {
            // Zero experiencePoint means the check-in was already done, and the toast offers a
            // link to the check-in details; a negative value shows no toast at all.
            ViewUtils.showFujiToast(
                getString(R.string.shp_action_checkin_already_done),
                getString(R.string.shp_action_check_details),
                null,
                View.OnClickListener {
                    if (activity != null && activity is ECShoppingActivity) {
                        (activity as ECShoppingActivity).pushChildFragment(MembershipCheckInFragment.newInstance(), R.anim.shp_enter, R.anim.shp_exit)
                    }
                },
                3,
                2000
            )
        }
    }
}
