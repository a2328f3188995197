/*
 * Runs a full-screen search dialog: a search bar on top and a stack of child pages (search assist,
 * quick search result, search result) below it. The fragment is its own NavHost, and its
 * navController switches pages by hiding and showing children in the child fragment manager, not
 * by using the fragment back stack. It keeps a map of known pages and a list of hidden page keys
 * for going back. Keyword events from SearchViewModel pick the next page based on the search bar's
 * display mode. Hardware back and the close button go through OnBackPressedDispatchers whose
 * fallback pops the child back stack or cancels the dialog.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSSearchConfig
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.push
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.SearchViewModel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarView
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarViewListener
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation

/**
 * The view binding is attached in onViewCreated and detached in onDestroyView, so binding may only
 * be used while the view exists.
 */
internal class SearchFragment : DialogFragment(), NavHost,
    ViewBindingHolder<SearchFragment.ViewBindingImpl> by DefaultViewBindingHolder() {

    /**
     * Read from requireArguments in onCreate, so the fragment must be created with arguments and
     * this must not be read before onCreate.
     */
    private lateinit var fragmentArgs: FragmentArgs
    private val viewModel: SearchViewModel by viewModels()

    /**
     * Created lazily on first use and then reused, so push finds the same instance again in
     * fragmentMap.
     */
    private var quickSearchResultFragment: QuickSearchResultFragment? = null
    private var searchResultFragment: SearchResultFragment? = null
    /**
     * The page that is currently shown. Only push and popBackStack change it.
     */
    private var currentFragment: Fragment? = null

    /**
     * Built in onViewCreated; the focus listener pushes this same instance again later.
     */
    private lateinit var searchAssistFragment: SearchAssistFragment

    /**
     * Runs only when no enabled callback on the dispatcher handles back. push itself never calls
     * addToBackStack, so the child back stack count is zero unless other code adds entries, and
     * then the dialog is cancelled.
     */
    private val fallbackOnBackPressed = Runnable {
        val fragmentManager = childFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            dialog?.cancel()
        }
    }
    /**
     * Hardware back goes to this dispatcher and the search bar close button goes to the second
     * one; both share the same fallback.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)
    private val searchBarBackPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
        fragmentArgs = FragmentArgs(requireArguments())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overrides the dialog's back handling so that back presses reach backPressedDispatcher
        // and its callbacks instead of closing the dialog directly.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                backPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        inflater.inflate(R.layout.tds_fragment_search, container, false).also {
            return it
        }
    }

    override fun onDestroyView() {
        // The binding is released before super so that no view reference is kept after the view is
        // destroyed.
        detachViewBinding()
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // The inflater is cloned with a TDS-styled context so that views inflated with it resolve
        // the TDS theme attributes.
        return baseInflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding must be attached first, because initSearchBar and the observers below read
        // binding.searchBar.
        attachViewBinding(ViewBindingImpl(view))

        initSearchBar()
        // Always create a search assist page as default page
        searchAssistFragment = createSearchAssistFragment()
        // Quick search is turned on only for this first display; the focus listener shows the page
        // again with it turned off.
        searchAssistFragment.enableQuickSearch(true) // Initialize
        // On this first push currentFragment is null, so no back record is stored and the page is
        // added.
        navController.push(searchAssistFragment)

        with(binding.searchBar) {
            viewModel.searchBarBackPressedDispatcher = searchBarBackPressedDispatcher

            viewModel.keywordEvent.observe(viewLifecycleOwner) { event ->
                if (getText() != event.keyword) {
                    setText(event.keyword)
                    setSelection(event.keyword.length)
                }
                if (event.navigateToResultPage) {
                    when (displayMode) {
                        is SearchBarView.DisplayMode.Category -> {
                            // Switch to quick search result page
                            val quickSearchFragment = quickSearchResultFragment ?: QuickSearchResultFragment().apply {
                                val quickSearchFragmentArgs = QuickSearchResultFragment.FragmentArgs()
                                with(fragmentArgs) {
                                    quickSearchFragmentArgs.channelId = channelId
                                    quickSearchFragmentArgs.tab = (displayMode as SearchBarView.DisplayMode.Category).tab
                                    quickSearchFragmentArgs.entry = entry
                                }
                                arguments = quickSearchFragmentArgs.bundle
                            }

                            // If this page is already current, push returns at once.
                            navController.push(quickSearchFragment)
                            quickSearchResultFragment = quickSearchFragment
                        }

                        else -> {
                            // Switch to real search result page
                            switchToSearchResultFragmentIfRequired()
                        }
                    }

                }
            }

            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && currentFragment !is SearchAssistFragment) {
                    searchAssistFragment.enableQuickSearch(false)
                    navController.push(searchAssistFragment)
                }
            }

            viewModel.searchBarDisplayMode.observe(viewLifecycleOwner) {
                this.displayMode = it
            }
        }
    }

    private fun createSearchAssistFragment(): SearchAssistFragment {
        // Create a search assist page
        return SearchAssistFragment().apply {
            val searchAssistFragmentArgs = SearchAssistFragment.FragmentArgs()
            with(fragmentArgs) {
                searchAssistFragmentArgs.channelId = channelId
                searchAssistFragmentArgs.entry = entry
                searchAssistFragmentArgs.searchConfig = searchConfig
            }
            arguments = searchAssistFragmentArgs.bundle
        }
    }

    private fun initSearchBar() {
        with(binding.searchBar) {
            setListener(object : SearchBarViewListener {
                override fun onTextChanged(keyword: CharSequence) {
                    // Blank input also resets the keyword event to an empty string; the raw text
                    // is forwarded in every case.
                    if (keyword.isBlank()) {
                        viewModel.updateKeywordEvent("")
                    }
                    viewModel.updateSearchBarText(keyword.toString())
                }

                override fun onCleatTextClicked() {
                    viewModel.updateKeywordEvent("")
                }

                override fun onCloseClicked() {
                    searchBarBackPressedDispatcher.onBackPressed()
                }

                override fun onImeClosed(): Boolean {
                    // The keyboard is hidden and focus cleared before popping. popBackStack always
                    // returns true, so this reports the IME close as handled.
                    viewModel.popSearchResultRecord()
                    clearFocus()
                    KeyboardUtils.hideSoftInput(view = this@with)
                    return navController.popBackStack()
                }

                override fun onKeyClicked(keyCode: Int, event: KeyEvent): Boolean {
                    val inputText = getText()
                    val isInputNotEmpty = inputText.isNotBlank()
                    // A search fires only on key release of ENTER or SEARCH with non-blank text.
                    // false is returned so the key is never consumed.
                    val isKeyboardSearchClicked =
                        event.action == KeyEvent.ACTION_UP &&
                                (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                    if (isInputNotEmpty && isKeyboardSearchClicked) {
                        viewModel.updateKeywordEvent(inputText, true)
                    }
                    return false
                }
            })

            // Default is set here until the searchBarDisplayMode observer sets a mode.
            displayMode = SearchBarView.DisplayMode.Default
            fragmentArgs.searchConfig?.let {
                setHint(it.placeholder)
            }
            KeyboardUtils.showSoftInput(getInputEditText())
        }
    }

    private fun switchToSearchResultFragmentIfRequired() {
        KeyboardUtils.hideSoftInput(binding.searchBar.getInputEditText())

        // The result page is built once from this fragment's args; the local fragmentArgs hides
        // the field, so the field is reached through this.
        if (searchResultFragment == null) {
            val fragment = SearchResultFragment()
            val fragmentArgs = SearchResultFragment.FragmentArgs()
            with(this.fragmentArgs) {
                fragmentArgs.channelId = channelId
                fragmentArgs.entry = entry
                fragmentArgs.searchConfig = searchConfig
            }
            fragment.arguments = fragmentArgs.bundle
            searchResultFragment = fragment
        }

        searchResultFragment?.let {
            // The animation config only takes effect on the first push. A reused fragment goes
            // through push's show branch, which does not call config.
            navController.push(it) {
                applyDefaultAnimation()
            }
        }
    }

    override val navController: NavController = object : NavController {
        // Pages keyed by their hashCode string; entries are never removed.
        private val fragmentMap = mutableMapOf<String, Fragment>()
        // A stack of keys of hidden pages; the last entry is the page that back returns to.
        private val backRecords = mutableListOf<String>()

        override val onBackPressedDispatcher: OnBackPressedDispatcher
            get() = backPressedDispatcher

        override fun handleFallbackOnBackPressed() {
            fallbackOnBackPressed.run()
        }

        override fun popBackStack(popBackTag: String?): Boolean {
            // This special tag closes the whole dialog, whatever the stack holds.
            return if (popBackTag == "pop_back_tag_close_search_page") {
                // Close search page
                dialog?.cancel()
                true
            } else {
                // Manage it ourselves instead of the fragment manager
                // So we have the full control of it
                val fallbackToClosePage = backRecords.isEmpty()
                when {
                    fallbackToClosePage -> {
                        dialog?.cancel()
                    }
                    else -> {
                        val fragmentManager = childFragmentManager
                        val removeFromFragment = currentFragment
                        // The page being left is hidden but not recorded, so there is no forward
                        // navigation.
                        val addToFragmentKey = backRecords.removeAt(backRecords.lastIndex)
                        // A key with no map entry falls back to closing the dialog.
                        val addToFragment = fragmentMap[addToFragmentKey]
                        if (addToFragment != null) {
                            fragmentManager.beginTransaction().apply {
                                removeFromFragment?.let { hide(it) }
                                show(addToFragment)
                            }.commit()
                            currentFragment = addToFragment
                        } else {
                            // Fragment not found, fallback
                            dialog?.cancel()
                        }
                    }
                }
                true
            }
        }

        override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
            // Pushing the current page is a no-op, so no duplicate back record is stored.
            if (currentFragment == fragment) {
                return
            }

            // The same hashCode string is used as the map key and in backRecords; popBackStack
            // depends on the two matching.
            val tag = fragment.hashCode().toString()
            when {
                // A known page is shown, not added again. The same key can appear in backRecords
                // more than once: assist, results, assist again gives [assist, results].
                fragmentMap.containsValue(fragment) -> {
                    binding.searchBar.requestInputFocus()
                    val removeFromFragment = currentFragment

                    childFragmentManager.beginTransaction().apply {
                        removeFromFragment?.let {
                            backRecords.add(it.hashCode().toString())
                            hide(it)
                        }
                        show(fragment)
                    }.commit()
                }
                else -> {
                    fragmentMap[tag] = fragment

                    val removeFromFragment: Fragment? = currentFragment
                    childFragmentManager.beginTransaction().apply {
                        removeFromFragment?.let {
                            backRecords.add(it.hashCode().toString())
                            hide(it)
                        }
                        config(this)
                        // New pages are added into the container and never removed; pages leaving
                        // view are only hidden.
                        add(CONTAINER_ID, fragment)
                    }.commit()
                }
            }

            currentFragment = fragment
            // Focus follows the page type: the assist page takes input focus, any other page
            // clears it.
            if (fragment is SearchAssistFragment) {
                binding.searchBar.requestInputFocus()
            } else {
                binding.searchBar.clearFocus()
            }
        }
    }

    internal class ViewBindingImpl(view: View) : ViewBinding(view) {
        val searchBar = get(R.id.tds_searchBar) as SearchBarView
    }

    /**
     * Typed view over a Bundle; the default is an empty Bundle for building args to pass on.
     */
    internal class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId by StringArg()
        var entry by ParcelableArg<SearchEntry>()
        var searchConfig by ParcelableArg<TDSSearchConfig>()
    }

    companion object {
        private val CONTAINER_ID = R.id.tds_search_container
    }
}
