/*
 * Shows search results for listings that can be shared in chat by hosting a search fragment in a
 * child frame. onCreate reads the search condition from the arguments and adjusts its UI spec in
 * place: chat theme, list mode and no display switcher. It then builds the child search fragment
 * with a decorator tied to the activity-scoped product picker view model, a search-performed
 * listener and an empty view presenter, and commits it into search_fragment_frame. When a new
 * search runs, the listener opens another instance of this fragment through newInstance. Back
 * presses go to the child before this fragment.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.search.StoDefaultSrpPerformListener
import com.yahoo.mobile.client.android.ecstore.ui.ChatSearchItemDecorator
import com.yahoo.mobile.client.android.ecstore.ui.ChatSearchItemDecorator.OnSelectedChangedListener
import com.yahoo.mobile.client.android.ecstore.viewmodel.ChatProductPickerViewModel
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * This is a search result page for listings that can be shared in chat.
 */
class ChatListingSearchResultFragment : StoFragment(), OnSelectedChangedListener {

    /**
     * Assigned in onCreate, so onBackPressed must not run before onCreate.
     */
    private lateinit var searchFragment: MNCSearchFragment

    /**
     * Scoped to the activity, so the decorator shares selection state with other fragments of the
     * same activity.
     */
    private val productPickerViewModel by activityViewModels<ChatProductPickerViewModel>()

    private val emptyViewPresenter = EmptyViewPresenter()

    /**
     * Lazy so that requireActivity runs only on first use, in onCreate, when the fragment is
     * attached.
     */
    private val onSrpSearchPerformed by lazy {
        object : StoDefaultSrpPerformListener(requireActivity()) {
            override fun getSearchFragment(): MNCSearchFragment? =
                this@ChatListingSearchResultFragment.getSearchFragment()

            override fun onCreateSearchFragment(conditionData: MNCSearchConditionData): Fragment {
                // Each new search condition opens a new instance of this fragment rather than
                // reusing the current one.
                return newInstance(conditionData)
            }
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.sto_chat_listing_search_result)
    }

    override fun onBackPressed(): Boolean {
        // This fragment handles the back press only when the child search fragment returns false.
        return searchFragment.onBackPressed() || super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEnableSearchMenu(false)

        // Throws IllegalStateException when the argument is absent, so the fragment must be
        // created through newInstance.
        val conditionData = requireArguments().getParcelable<MNCSearchConditionData>(ARG_SEARCH_CONDITION)
            ?: error("conditionData is missing")

        // Changed before the condition is passed on, so setSearchConditionData and the child
        // fragment both get the chat theme and list mode.
        conditionData.uiSpec.apply {
            forceThemeId = R.style.Theme_ECStore_Monocle_Chat_Light
            showDisplaySwitcher = false
            setDisplayMode(MNCDisplayMode.List, false)
        }

        setSearchConditionData(conditionData)

        searchFragment = MNCSearchFragment.newInstance(conditionData).apply {
            setSearchItemDecorator(ChatSearchItemDecorator(productPickerViewModel))
            setSearchPerformListener(onSrpSearchPerformed)
            setEmptyViewPresenter(emptyViewPresenter)
            setHasOptionsMenu(false)
        }

        childFragmentManager.beginTransaction().apply {
            replace(R.id.search_fragment_frame, searchFragment)
            setCustomAnimations(
                R.anim.ecsuper_enter,
                R.anim.ecsuper_exit,
                R.anim.ecsuper_pop_enter,
                R.anim.ecsuper_pop_exit
            )
        }.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sto_fragment_search_result, container, false)
    }

    override fun onSelectedCountChanged(count: Int) {
        // empty implementation
    }

    /**
     * Reads whatever is in the frame at call time and returns null if the frame is empty or holds
     * another fragment type.
     */
    private fun getSearchFragment(): MNCSearchFragment? {
        return childFragmentManager.findFragmentById(R.id.search_fragment_frame) as? MNCSearchFragment
    }

    companion object {

        private const val ARG_SEARCH_CONDITION = "search_condition"

        /**
         * Puts the condition data in the arguments bundle under ARG_SEARCH_CONDITION, which
         * onCreate requires.
         */
        fun newInstance(conditionData: MNCSearchConditionData): ChatListingSearchResultFragment {
            return ChatListingSearchResultFragment().apply {
                arguments = bundleOf(ARG_SEARCH_CONDITION to conditionData)
            }
        }
    }
}
