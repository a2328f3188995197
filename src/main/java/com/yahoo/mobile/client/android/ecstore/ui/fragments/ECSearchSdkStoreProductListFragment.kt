/*
 * Shows a product search result list by hosting a search fragment as a child in the
 * search_fragment_frame container, built from the search condition passed in the arguments. When
 * the view is created, it either reattaches listeners and a tracker to a child that already exists
 * or creates a new child with them. Product clicks are logged to Flurry, and a new search opens a
 * sub-category fragment. When enabled, a bottom "next tab" button switches the parent booth to its
 * promotion tab. Search condition, tracking params and back handling go to the child when it
 * exists and fall back to defaults otherwise.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentSearchResultBinding
import com.yahoo.mobile.client.android.ecstore.models.StoBoothTab
import com.yahoo.mobile.client.android.ecstore.search.StoDefaultSrpPerformListener
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.ui.NextTabButtonViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.removeNextTabButton
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.fragment.MNCSrpDefaultTracker
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ECSearchSdkStoreProductListFragment : StoFragment() {
    /**
     * newInstance leaves the key out when the color is null, and getInt then returns 0, so 0 is
     * read as "no color". A real color value of 0 also becomes null.
     */
    private val nextButtonColor: Int? by lazy {
        val intValue = requireArguments().getInt(ARG_NEXT_BUTTON_COLOR)
        if (intValue == 0) null else intValue
    }

    /**
     * Reads false when the argument is absent.
     */
    internal val showNextButton: Boolean by lazy {
        requireArguments().getBoolean(ARG_SHOW_NEXT_BUTTON)
    }

    private var _binding: StoFragmentSearchResultBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws because _binding
     * is null.
     */
    private val binding get() = _binding!!

    /**
     * Lazy, so it throws only when first read, and onViewCreated reads it only when no child
     * search fragment exists yet.
     */
    private val conditionData: MNCSearchConditionData by lazy {
        requireArguments().getParcelable<android.os.Parcelable>("search_condition") as? MNCSearchConditionData
            ?: throw IllegalStateException("missing conditionData")
    }

    /**
     * Lazy because requireActivity fails before the fragment is attached.
     */
    private val onSearchPerformed by lazy {
        object : StoDefaultSrpPerformListener(requireActivity()) {
            override fun getSearchFragment(): MNCSearchFragment? {
                return this@ECSearchSdkStoreProductListFragment.getSearchFragment()
            }

            override fun onCreateSearchFragment(conditionData: MNCSearchConditionData): Fragment {
                return ECSearchSdkStoreSubCategoryFragment.newInstance(conditionData)
            }

            /**
             * Passes the condition through removeNextTabButton before the default handling, so the
             * new search page is built from the stripped condition.
             */
            override fun showSearchPage(condition: MNCSearchConditionData) {
                super.showSearchPage(condition.removeNextTabButton())
            }
        }
    }

    private val onSearchExtraEvents = object : IMNCSearchExtListener {
        override fun onDataReload(conditionData: MNCSearchConditionData, reason: String) = Unit
        override fun onItemClicked(view: View, itemData: Any, position: Int) {
            when (itemData) {
                is MNCProduct -> {
                    // The seller may be null, in which case the content id and name are logged as
                    // null.
                    val seller = itemData.extra?.seller
                    val flurryParams = ECFlurryParams().apply {
                        setContentId(seller?.id)
                        setContentName(seller?.storeName)
                        setTargetId(itemData.id)
                        setTargetName(itemData.title)
                    }
                    FlurryTracker.logFlurryEvent("boothlisting_item_click", flurryParams)
                }
            }
        }

        override fun onItemDisplay(view: View, itemData: Any, position: Int) {
            // Runs when the item at index 2 is displayed; it sets menu visibility to the current
            // userVisibleHint.
            if (position == 2) {
                setMenuVisibility(userVisibleHint)
            }
            // The product with id "bottom_space" is the bottom slot whose layout onViewCreated
            // sets to the next-tab button when showNextButton is true.
            if (showNextButton && itemData is MNCProduct && itemData.id == "bottom_space") {
                (view.findViewById<View>(R.id.next_button) as? CapsuleButton?)?.let { button ->
                    (button.layoutParams as FrameLayout.LayoutParams).apply {
                        // Clears the horizontal margins so the button spans the slot. The params
                        // are then assigned back so the change is applied.
                        marginStart = 0
                        marginEnd = 0
                    }.let {
                        button.layoutParams = it
                    }

                    // A null nextButtonColor is passed through when no color argument was given.
                    NextTabButtonViewHolder(button).bindTo(
                        NextTabButtonViewHolder.Config(
                            color(R.color.sto_smurfette),
                            nextButtonColor,
                            string(R.string.ecsuper_next_tab_button_promotion)
                        )
                    )

                    // Clicks are throttled. The tab switch happens only if the parent is a
                    // StoBoothFragment; with any other parent the click does nothing.
                    button.getThrottle().setOnClickListener {
                        (parentFragment as? StoBoothFragment)?.switchTab(StoBoothTab.Type.PromotionList)
                    }
                }
            }
        }
    }

    /**
     * Returns an empty condition while no child search fragment exists.
     */
    override fun getSearchConditionData(): MNCConditionData =
        getSearchFragment()?.searchCondition ?: MNCSearchConditionData()

    /**
     * Without a child, builds params carrying the store listings screen name and its space id.
     */
    override fun getSearchTrackingParams(): MNCTrackingParams =
        getSearchFragment()?.getTrackingParams() ?: MNCTrackingParams.buildTrackingParams {
            val screenName = YI13NTracker.SCREENNAME_STORE_LISTINGS
            setSpaceId(screenName.name, screenName.spaceId)
        }

    override fun onBackPressed(): Boolean =
        getSearchFragment()?.onBackPressed() ?: super.onBackPressed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentSearchResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Ignores triggerFrom and copies the child's tracking params. It does nothing when there is no
     * child.
     */
    override fun onLogScreen(triggerFrom: String) {
        getSearchFragment()?.let {
            setSearchTrackingParams(it.getTrackingParams())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A child found here, such as one restored by the child fragment manager, gets the same
        // listeners and tracker as a newly created one.
        getSearchFragment()?.let {
            it.setSearchPerformListener(onSearchPerformed)
            it.setSearchExtListener(onSearchExtraEvents)
            it.setTracker(BoothProductListTracker(MNCSrpDefaultTracker(it)))
        }
        if (getSearchFragment() == null) {
            conditionData.let {
                if (showNextButton) {
                    // Changes uiSpec on the argument's condition object itself, before the child
                    // is created from it.
                    it.uiSpec.bottomSpaceResId = R.layout.ecsuper_item_next_tab_button
                }
                MNCSearchFragment.newInstance(it)
            }.also {
                it.setSearchPerformListener(onSearchPerformed)
                it.setSearchExtListener(onSearchExtraEvents)
                it.setTracker(BoothProductListTracker(MNCSrpDefaultTracker(it)))
            }.let {
                // commit runs later, so getSearchFragment can still return null right after this
                // call.
                childFragmentManager.beginTransaction()
                    .replace(R.id.search_fragment_frame, it)
                    .commit()
            }
        }
    }

    private fun getSearchFragment(): MNCSearchFragment? {
        // Returns null when not added, so callers made before attachment or after removal take
        // their fallback paths.
        return if (!isAdded) null else childFragmentManager.findFragmentById(R.id.search_fragment_frame) as? MNCSearchFragment
    }

    companion object {
        private const val ARG_NEXT_BUTTON_COLOR = "arg_next_button_color"
        private const val ARG_SHOW_NEXT_BUTTON = "arg_show_next_button"

        /**
         * For example, newInstance(cond, showNextButton = true) stores cond and true, and no color
         * key. nextButtonColor then reads null.
         */
        fun newInstance(
            conditionData: MNCSearchConditionData,
            @ColorInt nextButtonColor: Int? = null,
            showNextButton: Boolean = false
        ) =
            ECSearchSdkStoreProductListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("search_condition", conditionData)
                    if (nextButtonColor != null) {
                        putInt(ARG_NEXT_BUTTON_COLOR, nextButtonColor)
                    }
                    putBoolean(ARG_SHOW_NEXT_BUTTON, showNextButton)
                }
            }

    }
}
