/*
 * Shows a seller's booth search results by embedding a child MNCSearchFragment in
 * R.id.fragment_container_search and configuring it. newInstance packs the seller id, search
 * condition, button color and button flag into arguments, which the lazy properties read back.
 * onCreate reuses a restored child or adds a new one, and wires search-performed handling, click
 * and impression tracking, the next tab button and the item decorator. onCreateView fills the
 * shared search condition's custom filters, and hiding, menu visibility and back presses are
 * forwarded to the child. Impressions collected as items display are flushed in onStop.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.listener.AucDefaultSrpPerformListener
import com.yahoo.mobile.client.android.ecauction.search.BoothSearchItemDecorator
import com.yahoo.mobile.client.android.ecauction.search.MonocleMetroExpressDelegate
import com.yahoo.mobile.client.android.ecauction.search.SearchAssistant
import com.yahoo.mobile.client.android.ecauction.tracking.AucBoothFragmentTracker
import com.yahoo.mobile.client.android.ecauction.tracking.ImpressionTrackingManager
import com.yahoo.mobile.client.android.ecauction.util.MonocleUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.util.extension.applyCmsSearchFilter
import com.yahoo.mobile.client.android.libs.ecmix.searchview.findSearchViewController
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.removeNextTabButton
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Booth search listing page
 *
 * @property sellerEcid seller ecid
 */
class BoothSearchFragment : AucFragment() {

    /**
     * Falls back to an empty string when the argument is absent; the value is only handed to
     * BoothSearchItemDecorator.
     */
    private val sellerEcid: String by lazy { requireArguments().getString(ARG_SELLER_ECID, "") }

    /**
     * Background color of the next tab button.
     * `null` means to use a transparent background color.
     */
    @get:ColorInt
    private val nextButtonColor: Int? by lazy {
        // A null color stored by newInstance reads back as getInt's default 0, which takeIf turns
        // into null; an explicit 0 color also becomes null, so both mean transparent.
        requireArguments().getInt(ARG_NEXT_BUTTON_COLOR).takeIf { it != 0 }
    }

    /**
     * Whether to display next tab button in background color.
     *
     * @return `true` if the next tab button should be displayed, otherwise `false`
     */
    private val showNextButton: Boolean by lazy {
        // Defaults to false when the argument is missing, so the next tab button is set up only
        // when a caller asks for it.
        requireArguments().getBoolean(ARG_SHOW_NEXT_BUTTON)
    }

    /**
     * Lazy because requireActivity() needs an attached fragment; the first use is in onCreate,
     * after attachment.
     */
    private val onSrpSearchPerformed by lazy {
        object : AucDefaultSrpPerformListener(requireActivity()) {
            override fun getSearchFragment(): MNCSearchFragment? = this@BoothSearchFragment.searchFragment

            override fun showSearchPage(condition: MNCSearchConditionData) {
                // The condition passed on to the search page has the next tab button removed
                // before the default listener handles it.
                super.showSearchPage(condition.removeNextTabButton())
            }
        }
    }

    /**
     * Looked up by container id on each access. A commit runs asynchronously, so this can be null
     * until the add transaction executes, and the members that forward to it then do nothing.
     */
    private val searchFragment: MNCSearchFragment?
        get() = childFragmentManager.findFragmentById(R.id.fragment_container_search) as? MNCSearchFragment

    override fun getSearchConditionData(): MNCConditionData {
        // Prefers the live condition held by the child and falls back to the base class value when
        // there is no child yet.
        return searchFragment?.searchCondition ?: super.getSearchConditionData()
    }

    override fun onBackPressed(): Boolean {
        // Returns false without a child so the caller handles the back press itself.
        return searchFragment?.onBackPressed() ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSearchViewNeedExpand = true

        // Uses the caller's condition, or a fresh default one when the argument is absent.
        val searchCondition = arguments?.getParcelable<MNCSearchConditionData>(ARG_SEARCH_CONDITION)
            ?: SearchConditionDataHelper.newInstance()
        // Set on the shared config object and not reset anywhere in this class.
        MNCConfigManager.isEnableFilterBarPromoButton = true
        searchConditionData = searchCondition
        // The cast holds because the value assigned on the previous line is an
        // MNCSearchConditionData.
        MonocleUtils.enableSearchDD(searchConditionData as MNCSearchConditionData)
        // A child restored with this fragment is set up again rather than added beside a new one.
        val restoredFragment = this.searchFragment
        // Listeners and the decorator are plain object references that are not saved with fragment
        // state, so they are attached again even to a restored child.
        val searchFragment = (restoredFragment ?: MNCSearchFragment.newInstance(searchCondition)).apply {
            applyCmsSearchFilter()
            setSearchPerformListener(onSrpSearchPerformed)
            setSearchExtListener(object : IMNCSearchExtListener {
                override fun onItemClicked(view: View, itemData: Any, position: Int) {
                    ImpressionTrackingManager.logBoothPageItemClicked(itemData)
                }

                override fun onItemDisplay(view: View, itemData: Any, position: Int) {
                    ImpressionTrackingManager.addBoothImpressionModel(position, itemData)
                    // The product with id "bottom_space" marks the footer row that holds the next
                    // tab button, so only that row is restyled, and only when showNextButton is
                    // true.
                    if (showNextButton && itemData is MNCProduct && itemData.id == "bottom_space") {
                        // Setup the next tab button to be fit to background color.
                        (view.findViewById<View>(R.id.next_button) as? CapsuleButton)?.let { nextButton ->
                            (nextButton.layoutParams as FrameLayout.LayoutParams).apply {
                                // Start and end margins are cleared, and the params are assigned
                                // back so the layout change is applied.
                                marginStart = 0
                                marginEnd = 0
                                nextButton.layoutParams = this
                            }
                            // Binds the yellow capsule color, the optional background color (null
                            // for transparent) and the promotion label.
                            NextTabButtonViewHolder(nextButton).bindTo(
                                NextTabButtonViewHolder.Config(
                                    color(R.color.auc_capsule_button_yellow),
                                    nextButtonColor,
                                    string(R.string.ecsuper_next_tab_button_promotion),
                                ),
                            )
                            // Clicks are throttled. If the parent is not an AucBoothFragment, the
                            // click does nothing.
                            nextButton.getThrottle().setOnClickListener {
                                // Let the booth fragment switch to its promotion page.
                                (this@BoothSearchFragment.parentFragment as? AucBoothFragment)?.switchToBoothPromotionPage()
                            }
                        }
                    }
                }

                override fun onDataReload(conditionData: MNCSearchConditionData, reason: String) {
                    // nothing
                }
            })
            // The decorator gets this fragment's context and the seller id from the arguments.
            setSearchItemDecorator(BoothSearchItemDecorator(this@BoothSearchFragment.requireContext(), sellerEcid))
        }
        // A new child is added only when none was restored, which keeps two search fragments from
        // sharing the container.
        if (restoredFragment == null) {
            childFragmentManager.commit {
                add(R.id.fragment_container_search, searchFragment)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Update the custom filters of the search condition.
        SearchAssistant.updateCustomFilters { customFilterOptions: List<MNCUiFilter> ->
            (searchConditionData as MNCSearchConditionData).apply {
                // Runs when SearchAssistant supplies the filters and mutates the same condition
                // object that onCreate assigned; similar-product display is switched off for booth
                // results.
                uiSpec.customFilterOptions = customFilterOptions
                uiSpec.showSimilarProduct = false
            }
        }

        // Asks the activity's search view to expand while this page is being created;
        // onHiddenChanged keeps it in step later.
        activity?.findSearchViewController()?.forceSearchViewExpand(true)

        return inflater.inflate(R.layout.auc_fragment_search_result_page, container, false).apply {
            // Remove the top and bottom padding of the layout
            setPadding(paddingLeft, 0, paddingRight, 0)
        }
    }

    override fun onDestroy() {
        // Clears the delegate's subscriptions before the base class finishes destroying the
        // fragment.
        MonocleMetroExpressDelegate.clearDisposable()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding this page hides its menu, which setMenuVisibility also forwards to the child, and
        // collapses the forced search view expansion; showing it reverses both.
        setMenuVisibility(!hidden)
        activity?.findSearchViewController()?.forceSearchViewExpand(!hidden)
    }

    override fun onInitSearchTrackingParams() {
        // Tags search tracking with the booth listing screen's name and space id.
        searchTrackingParams = MNCTrackingParams.buildTrackingParams {
            setSpaceId(
                AucBoothFragmentTracker.SCREEN_NAME_BOOTH_LISTING.name,
                AucBoothFragmentTracker.SCREEN_NAME_BOOTH_LISTING.spaceId,
            )
        }
    }

    override fun onScrollToTop() {
        context?.let {
            // Sends the scroll-to-top request as a local broadcast for any receiver registered on
            // that action; nothing is sent once the fragment is detached.
            LocalBroadcastManager.getInstance(it).sendBroadcast(
                Intent("action_request_scroll_to_top"),
            )
        }
    }

    override fun onStop() {
        // Impressions gathered in onItemDisplay are sent every time the page stops.
        ImpressionTrackingManager.flushBoothImpressions()
        super.onStop()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        // The child is updated first, so its menu follows this fragment's visibility.
        searchFragment?.setMenuVisibility(menuVisible)
        super.setMenuVisibility(menuVisible)
    }

    companion object {
        private const val ARG_SELLER_ECID = "arg_seller_ecid"
        private const val ARG_SEARCH_CONDITION = "arg_search_condition"
        private const val ARG_NEXT_BUTTON_COLOR = "arg_next_button_color"
        private const val ARG_SHOW_NEXT_BUTTON = "arg_show_next_button"

        @JvmStatic
        /**
         * Create and return a new instance of [BoothSearchFragment]
         *
         * @param sellerEcid                    seller ECID
         * @param condition                     associate [MNCSearchConditionData]
         * @param nextButtonColor               the background color of the next tab button, null means transparent
         * @param showNextButton                display next tab button if true, otherwise false
         */
        fun newInstance(
            sellerEcid: String,
            condition: MNCSearchConditionData,
            @ColorInt nextButtonColor: Int? = null,
            showNextButton: Boolean = false,
        ) = BoothSearchFragment().apply {
            // For example, newInstance(id, condition) with defaults stores a null color and false.
            // These read back as a null nextButtonColor and showNextButton false, so no footer
            // restyling happens.
            arguments = bundleOf(
                ARG_SELLER_ECID to sellerEcid,
                ARG_SEARCH_CONDITION to condition,
                ARG_NEXT_BUTTON_COLOR to nextButtonColor,
                ARG_SHOW_NEXT_BUTTON to showNextButton,
            )
        }
    }
}
