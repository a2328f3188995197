/*
 * Builds a ViewPager2 with one ChatListingsPickerFragment per id in sellerIds, plus a search view
 * whose searches open a search page holding another picker. Every picker is built by createPicker,
 * which passes it selectedListingIds and the multipleSelection flag. createPicker also sets this
 * fragment as the picker's event listener and containerSendListener as its send listener. A send
 * from any picker hands a copy of the picked ids to the owner's SendButtonEventListener, then pops
 * this fragment. The owner's listener must be set through
 * setOnSendSelectedListingsButtonClickListener before a send, or the ids go nowhere.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentChatListingsPickerBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

/**
 * Picks listings to send into a chat: a tab of the user's own listings and, with showRecent and a
 * peer, a tab of the peer's listings. All tabs and their search pages share one set of picked
 * listing ids; a send hands them to [SendButtonEventListener] and closes the picker.
 */
class ChatListingsPickersContainerFragment : AucFragment(), ChatListingsPickerFragment.ChatListingsPickerEventListener {

    /**
     * Callbacks raised by the pickers; this fragment implements them to relay, and also accepts
     * one instance from its owner.
     */
    interface SendButtonEventListener {
        fun onSendButtonFound(button: CapsuleButton)
        fun onSendSelectedListingsButtonClicked(selectedListings: Set<String>)
    }

    private var _binding: AucFragmentChatListingsPickerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; touching it outside that window throws.
     */
    private val binding get() = _binding!!
    private var sendButtonEventListener: SendButtonEventListener? = null
    /**
     * Passed to each picker by createPicker; as a linked set it keeps pick order and ignores
     * duplicate ids.
     */
    private val selectedListingIds: MutableSet<String> = linkedSetOf()
    /**
     * Falls back to true when the argument is absent.
     */
    private val multipleSelection by lazy { requireArguments().getBoolean(ARG_MULTIPLE_SELECTION, true) }

    /**
     * The sellers whose listings the tabs show, in tab order.
     */
    private val sellerIds: List<String> by lazy {
        // Example: own ecid a and peer b with showRecent true give [a, b]. With showRecent false,
        // or with the peer equal to a, the result is [a]. Without a valid ecid the own id is
        // dropped, so the list is [b] or empty.
        val arguments = requireArguments()
        val peerUserId = arguments.getString(ARG_PEER_USER_ID)
        // The user's ecid, taken only when the account manager reports it as valid.
        val ownEcid = ECAccountManager.getInstance().takeIf { it.withValidEcid() }?.ecid
        listOfNotNull(ownEcid, peerUserId?.takeIf { arguments.getBoolean(ARG_SHOW_RECENT) && it != ownEcid })
    }

    /**
     * Given to every picker; it relays the button and the picked ids to the owner's listener, then
     * pops the top fragment.
     */
    private val containerSendListener = object : SendButtonEventListener {
        override fun onSendButtonFound(button: CapsuleButton) {
            sendButtonEventListener?.onSendButtonFound(button)
        }

        override fun onSendSelectedListingsButtonClicked(selectedListings: Set<String>) {
            // toSet builds a new set, so the owner gets a snapshot that is independent of the
            // picker's set.
            sendButtonEventListener?.onSendSelectedListingsButtonClicked(selectedListings.toSet())
            dismiss()
        }
    }

    private val onSearchViewPerformed = object : MNCSearchView.IMNCSearchPerformListener {
        override fun showSearchPage(condition: MNCSearchConditionData) {
            // A search is limited to the seller of the current tab; e.g. on tab 1 with sellerIds
            // [a, b], the condition's seller becomes b. With no seller at that index, the
            // condition stays as typed.
            sellerIds.getOrNull(binding.viewPager.currentItem)?.let { sellerId ->
                condition.seller = MNCSeller.buildSeller { setId(sellerId) }
            }
            // The results picker is pushed onto the navigation stack inside a search page
            // container.
            onShowChildChatListingsPickerFragment(createPicker(condition))
        }

        override fun showCustomPage(actionData: Any) {}
    }

    fun setOnSendSelectedListingsButtonClickListener(listener: SendButtonEventListener?) {
        sendButtonEventListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the base fragment's search menu and tab bar for this page.
        setEnableSearchMenu(false)
        setIsShowTabBar(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentChatListingsPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvChatContainerTitle.setText(R.string.auc_chat_listings_picker_title)
        binding.ivChatListingsPickerClose.setOnClickListener { dismiss() }
        // The search view stays hidden until the search button reveals it and focuses its input
        // with the keyboard shown.
        binding.searchView.isVisible = false
        binding.searchView.setSearchPerformListener(onSearchViewPerformed)
        binding.btnChatListingsPickerSearch.setOnClickListener {
            binding.searchView.isVisible = true
            binding.searchView.requestInputBoxFocusAndShowKeyboard()
        }
        binding.viewPager.adapter = PagerAdapter(this)
        // The tab strip shows only when there are two sellers; a single list needs no tabs.
        binding.tabs.isVisible = sellerIds.size > 1
        // Position 0 is titled as the user's own listings, and any other position as the peer's.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.auc_chat_listings_picker_my_listings else R.string.auc_chat_listings_picker_peer_listings)
        }.attach()
    }

    override fun onDestroyView() {
        // The listener and adapter are detached before the binding is dropped, so the search view
        // and pager keep no link to this fragment past its view.
        binding.searchView.setSearchPerformListener(null)
        binding.viewPager.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onShowChildChatListingsPickerFragment(chatListingsPickerFragment: ChatListingsPickerFragment?) {
        // A null picker is ignored.
        chatListingsPickerFragment ?: return
        // Hides the search box before pushing the search page; the safe call covers a view that is
        // already gone.
        _binding?.searchView?.isVisible = false
        activity?.findNavigationController()?.pushChildFragment(
            ChatListingsSearchPageContainerFragment.newInstance(chatListingsPickerFragment)
        )
    }

    override fun onSearchConditionDataChanged(searchConditionData: MNCSearchConditionData?) {}

    /**
     * Every picker, whether a tab or a search result, is built here, so each reports to this
     * container and gets the same selection set and selection mode.
     */
    internal fun createPicker(condition: MNCSearchConditionData): ChatListingsPickerFragment =
        ChatListingsPickerFragment.newInstance(condition, selectedListingIds, multipleSelection).also {
            it.setChatListingsPickerEventListener(this)
            it.setOnSendSelectedListingsButtonClickListener(containerSendListener)
        }

    private fun dismiss() {
        // Pops the navigation stack's top fragment; does nothing without an activity or
        // controller.
        activity?.findNavigationController()?.popFragment()
    }

    private inner class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * One page per seller id, so from 0 to 2 pages.
         */
        override fun getItemCount() = sellerIds.size

        override fun createFragment(position: Int): Fragment = createPicker(
            SearchConditionDataHelper.newInstance().apply {
                // Each tab's picker starts from a fresh search condition bound to the seller at
                // that position.
                seller = MNCSeller.buildSeller { setId(sellerIds[position]) }
            }
        )
    }

    companion object {
        private const val ARG_PEER_USER_ID = "arg_peer_user_id"
        private const val ARG_CHANNEL_ID = "arg_channel_id"
        private const val ARG_SHOW_RECENT = "arg_show_recent"
        private const val ARG_MULTIPLE_SELECTION = "arg_multiple_selection"

        @JvmStatic
        fun newInstance(peerUserId: String?, channelId: String?, showRecent: Boolean, multipleSelection: Boolean) =
            ChatListingsPickersContainerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PEER_USER_ID, peerUserId)
                    putString(ARG_CHANNEL_ID, channelId)
                    putBoolean(ARG_SHOW_RECENT, showRecent)
                    putBoolean(ARG_MULTIPLE_SELECTION, multipleSelection)
                }
            }
    }
}
