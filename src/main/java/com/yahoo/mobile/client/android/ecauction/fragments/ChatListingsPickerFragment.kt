/*
 * Lets the user search listings and tick some of them for a chat, then send the ticked set. The
 * fragment hosts a child MNCSearchFragment and keeps the ticked ids in one mutable set. That set
 * is shared by reference with the ChatSearchItemDecorator and with any nested picker opened from a
 * new search. The decorator reports each count change back through onCheckedCountChanged, which
 * updates the send button and count text. Build it with newInstance and attach the listeners
 * before its view is created, because onCreate needs the search-condition argument.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.listener.AucDefaultSrpPerformListener
import com.yahoo.mobile.client.android.ecauction.search.ChatSearchItemDecorator
import com.yahoo.mobile.client.android.ecauction.tracking.BroadcastTracker.Companion.SCREEN_NAME_CHAT_STREAM
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.updateUiSpec
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * A chat listings picker purposed to search and select listings for chat items.
 */
class ChatListingsPickerFragment : Fragment(),
    ChatSearchItemDecorator.OnSearchListingsPickerCheckBoxCheckedChangeListener {

    /**
     * Lazy because requireActivity only works once the fragment is attached. onViewCreated reads
     * it first, when that holds.
     */
    private val onSrpSearchPerformed by lazy {
        object : AucDefaultSrpPerformListener(requireActivity()) {
            override fun getSearchFragment(): MNCSearchFragment? {
                return this@ChatListingsPickerFragment.searchFragment
            }

            override fun notifySearchConditionChanged(condition: MNCSearchConditionData) {
                this@ChatListingsPickerFragment.searchConditionData = condition
            }

            /**
             * A new search opens a nested picker for the new condition instead of reloading this
             * one. It gets the same selected-id set instance, so ticks made on either page show on
             * both. Nothing happens when no event listener is set.
             */
            override fun showSearchPage(condition: MNCSearchConditionData) {
                listener?.let {
                    newInstance(condition, _selectedListingIds, multipleSelection).apply {
                        setChatListingsPickerEventListener(it)
                        setOnSendSelectedListingsButtonClickListener(sendButtonEventListener)
                        setHasOptionsMenu(false)
                    }.also { fragment ->
                        it.onShowChildChatListingsPickerFragment(fragment)
                    }
                }
            }
        }
    }
    /**
     * Defaults to true both when there are no arguments and when the key is absent.
     */
    private val multipleSelection: Boolean by lazy {
        arguments?.getBoolean(ARG_KEY_MULTIPLE_SELECTION, true) ?: true
    }
    private var listener: ChatListingsPickerEventListener? = null
    private var sendButtonEventListener: ChatListingsPickersContainerFragment.SendButtonEventListener? = null
    /**
     * Shared by reference with the item decorator and with nested pickers. Replacing it via
     * setSelectedListingIds, rather than changing its contents, breaks that sharing.
     */
    private var _selectedListingIds: MutableSet<String> = mutableSetOf()
    private var selectedListingsCountTv: TextView? = null
    private var sendCb: CapsuleButton? = null
    /**
     * Assigned in onCreate from the arguments, and replaced whenever the search listener reports a
     * changed condition.
     */
    private lateinit var searchConditionData: MNCSearchConditionData

    /**
     * Looked up in the child fragment manager on each access rather than cached. It is null before
     * the child has been added.
     */
    private val searchFragment: MNCSearchFragment?
        get() = childFragmentManager.findFragmentById(R.id.fragment_container_search) as? MNCSearchFragment

    /**
     * Falls back to the chat stream's space id when no search fragment is attached.
     */
    val mncTrackingParams: MNCTrackingParams
        get() = searchFragment?.trackingParams
            ?: MNCTrackingParams.buildTrackingParams {
                setSpaceId(SCREEN_NAME_CHAT_STREAM.name, SCREEN_NAME_CHAT_STREAM.spaceId)
            }

    val selectedListingIds: Set<String>
        get() = _selectedListingIds

    fun getSearchConditionData(): MNCSearchConditionData? =
        if (::searchConditionData.isInitialized) searchConditionData else null

    /**
     * Returns false when there is no search fragment, leaving back handling to the caller.
     */
    fun onBackPressed(): Boolean = searchFragment?.onBackPressed() == true

    /**
     * Also calls onCheckedCountChanged with 0, so the button and text return to their empty state.
     */
    private fun clearSelectedListings() {
        _selectedListingIds.clear()
        onCheckedCountChanged(_selectedListingIds.size)
    }

    interface ChatListingsPickerEventListener {
        fun onShowChildChatListingsPickerFragment(chatListingsPickerFragment: ChatListingsPickerFragment?)
        fun onSearchConditionDataChanged(searchConditionData: MNCSearchConditionData?)
    }

    /**
     * With 3 ticked, the button is activated and enabled, and the text is the count string
     * formatted with 3. With 0, the button is disabled and the selection hint is shown. Safe-calls
     * skip views that do not exist yet.
     */
    override fun onCheckedCountChanged(selectedCount: Int) {
        val hasSelectedItem = selectedCount > 0
        sendCb?.isActivated = hasSelectedItem
        sendCb?.isEnabled = hasSelectedItem
        selectedListingsCountTv?.text = if (hasSelectedItem) {
            getString(R.string.auc_chat_listings_picker_selected_items_count, selectedCount)
        } else {
            getString(R.string.auc_chat_listings_picker_selection_hint)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fails fast when the fragment was not built through newInstance, since every later step
        // needs this condition.
        searchConditionData = requireArguments().getParcelable(ARG_KEY_SEARCH_CONDITION)
            ?: throw IllegalStateException("searchConditionData is missing")
        // Adjusts the condition's UI spec here so that the MNCSearchFragment created from this
        // same object in onViewCreated uses the picker's scroll gap, bottom space and empty
        // message.
        searchConditionData.updateUiSpec {
            it.backToTopGap =
                resources.getInteger(R.integer.listings_picker_monocle_scroll_to_top_gap)
            it.bottomSpaceResId = R.layout.auc_listitem_listings_picker_monocle_bottom_space
            it.emptyViewMessage = getString(R.string.auc_listings_picker_no_items_available_for_selling)
            it.showEmptyViewMsgBox = false
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.auc_fragment_search_listings_picker_page, container, false)

    /**
     * Drops the outer listeners so they are not held past this fragment's life.
     */
    override fun onDestroy() {
        listener = null
        sendButtonEventListener = null
        super.onDestroy()
    }

    /**
     * Unregisters the three callbacks attached in onViewCreated. They capture this fragment and
     * its views, which are being released.
     */
    override fun onDestroyView() {
        searchFragment?.apply {
            setSearchExtListener(null)
            setSearchItemDecorator(null)
            setSearchPerformListener(null)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Resyncs the button and text with the set, which a nested picker sharing it may have
        // changed while this one was in the background.
        onCheckedCountChanged(_selectedListingIds.size)

        // Reports the current condition to the listener on every resume, so it tracks whichever
        // picker is now in front.
        onSearchConditionChanged(searchConditionData)
    }

    private fun onSearchConditionChanged(searchConditionData: MNCSearchConditionData?) {
        listener?.onSearchConditionDataChanged(searchConditionData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts disabled until something is ticked. FastClickUtils drops rapid repeat
        // taps so the selection is not sent twice.
        val sendCb = view.findViewById<CapsuleButton>(R.id.cb_send).also {
            it.isActivated = false
            it.isEnabled = false
            it.setOnClickListener {
                if (FastClickUtils.isFastClick()) {
                    return@setOnClickListener
                }
                sendButtonEventListener?.onSendSelectedListingsButtonClicked(_selectedListingIds)

                (parentFragment as? ChatListingsSearchPageContainerFragment)?.dismissParentFragment()
            }

            // Only reaches the listener if setOnSendSelectedListingsButtonClickListener was called
            // before the view was created.
            sendButtonEventListener?.onSendButtonFound(it)
        }
        this.sendCb = sendCb
        selectedListingsCountTv = view.findViewById<TextView>(R.id.tv_selected_listings_count).also {
            // The count text is hidden in single-selection mode.
            it.visibility = if (multipleSelection) View.VISIBLE else View.GONE
        }

        (searchFragment ?: MNCSearchFragment.newInstance(searchConditionData).also {
            // Created and added only when no child exists yet. An existing child, such as one
            // restored by the fragment manager, is reused.
            it.setHasOptionsMenu(false)
            childFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.auc_no_anim, R.anim.auc_no_anim)
                add(R.id.fragment_container_search, it)
                commit()
            }
        }).also {
            // Listeners and the decorator are set on the existing child and the new child alike,
            // since the fragment manager does not restore them.
            it.setSearchPerformListener(onSrpSearchPerformed)
            it.setSearchItemDecorator(ChatSearchItemDecorator(this, _selectedListingIds, multipleSelection))
            it.setSearchExtListener(object : IMNCSearchExtListener {
                override fun onDataReload(conditionData: MNCSearchConditionData, reason: String) {
                    // Only a pull-to-refresh clears the selection. Reloads for any other reason
                    // keep the ticked ids.
                    if ("pull_to_refresh" == reason) {
                        clearSelectedListings()
                    }
                }

                override fun onItemClicked(view: View, itemData: Any, position: Int) {
                }

                override fun onItemDisplay(view: View, itemData: Any, position: Int) {
                }
            })
        }
    }

    /**
     * Call before the view is created so resume and search callbacks can reach it. Pass null to
     * detach.
     */
    fun setChatListingsPickerEventListener(listener: ChatListingsPickerEventListener?) {
        this.listener = listener
    }

    /**
     * Call before the view is created so onSendButtonFound is delivered.
     */
    fun setOnSendSelectedListingsButtonClickListener(
        sendButtonEventListener: ChatListingsPickersContainerFragment.SendButtonEventListener?
    ) {
        this.sendButtonEventListener = sendButtonEventListener
    }

    private fun setSelectedListingIds(selectedListingIds: MutableSet<String>) {
        _selectedListingIds = selectedListingIds
    }

    companion object {
        private const val ARG_KEY_SEARCH_CONDITION = "arg_search_condition"
        private const val ARG_KEY_MULTIPLE_SELECTION = "arg_multiple_selection"

        /**
         * The condition and the selection mode travel in the arguments bundle. The selected-id set
         * is only kept as a reference on the instance, so the caller's set and the picker's stay
         * the same object.
         */
        @JvmStatic
        fun newInstance(
            searchConditionData: MNCSearchConditionData,
            selectedListingIds: MutableSet<String>,
            multipleSelection: Boolean = true
        ) = ChatListingsPickerFragment()
            .also {
                it.arguments = Bundle().apply {
                    putParcelable(ARG_KEY_SEARCH_CONDITION, searchConditionData)
                    putBoolean(ARG_KEY_MULTIPLE_SELECTION, multipleSelection)
                }
                it.setSelectedListingIds(selectedListingIds)
            }
    }
}
