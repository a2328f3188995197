/*
 * Picks products to send in a chat. On view creation, the peer's user id is resolved to a store
 * id, a search condition limited to that seller is built, and a one-page ViewPager2 shows an
 * MNCSearchFragment for it. Keyword searches from the search view reuse the seller of that
 * condition. The selection is kept in an activity-scoped view model, which is handed to each
 * page's item decorator; its selected ids drive the Send button, which passes the ids to the
 * listener.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentChatProductPickerBinding
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.ecstore.ui.ChatSearchItemDecorator
import com.yahoo.mobile.client.android.ecstore.viewmodel.ChatProductPickerViewModel
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView
import kotlinx.coroutines.launch

/**
 * Picks products of the store the user chats with, to send them in the chat: the store's products
 * (searchable by keyword) with a check box each; Send hands the picked ids to the listener and closes.
 */
class ChatListingProductPickerFragment : DialogFragment() {

    /**
     * Called only with a non-empty id list, because Send ignores an empty selection.
     */
    interface OnSendButtonClickListener {
        fun onSendButtonClicked(productIds: List<String>)
    }

    private var _binding: StoFragmentChatProductPickerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; showProducts reads _binding directly and
     * returns if the view is gone.
     */
    private val binding get() = _binding!!

    /**
     * The view model is shared with the activity, so a selection outlives this dialog. onCreate
     * therefore clears it on first creation only, and keeps it when savedInstanceState is non-null
     * after recreation.
     */
    private val viewModel by activityViewModels<ChatProductPickerViewModel>()
    private var onSendButtonClickListener: OnSendButtonClickListener? = null
    private var storeCondition: MNCSearchConditionData? = null

    fun setOnSendButtonClickListener(listener: OnSendButtonClickListener?) {
        onSendButtonClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
        if (savedInstanceState == null) {
            viewModel.clear()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentChatProductPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivProductPickerCancel.setOnClickListener { dismiss() }
        binding.ivProductPickerSearch.setOnClickListener {
            // Each tap toggles the search view between shown and hidden.
            binding.productPickerSearchView.isVisible = !binding.productPickerSearchView.isVisible
        }
        binding.productPickerSearchView.setSearchPerformListener(object : MNCSearchView.IMNCSearchPerformListener {
            // The condition from the search view is changed in place, taking its seller from
            // storeCondition at the time of the search.
            override fun showSearchPage(condition: MNCSearchConditionData) {
                // A keyword searches within the store only.
                showProducts(condition.apply { seller = storeCondition?.seller })
            }

            override fun showCustomPage(actionData: Any) = Unit
        })
        binding.btnSend.setOnClickListener {
            // A null value counts as empty, so nothing is sent and the dialog stays open.
            val productIds = viewModel.selectedProductIds.value.orEmpty()
            if (productIds.isNotEmpty()) {
                onSendButtonClickListener?.onSendButtonClicked(productIds)
                dismiss()
            }
        }
        // Keeps Send disabled until at least one product is selected.
        viewModel.selectedProductIds.observe(viewLifecycleOwner) { ids ->
            binding.btnSend.isEnabled = ids.isNotEmpty()
        }

        // A missing argument becomes an empty string, which is still passed to the lookup.
        val peerUserId = requireArguments().getString(ARG_PEER_USER_ID).orEmpty()
        viewLifecycleOwner.lifecycleScope.launch {
            // The first store returned for the peer is used. When there is none, the seller stays
            // null, and the products are still shown with that condition.
            val storeId = GraphQLRepository.getStoresByIMUUID(peerUserId, false)?.firstOrNull()?.storeId
            storeCondition = MNCSearchConditionData().apply {
                seller = storeId?.let { id -> MNCSeller.buildSeller { setId(id) } }
            }
            storeCondition?.let { showProducts(it) }
        }
    }

    private fun showProducts(condition: MNCSearchConditionData) {
        val binding = _binding ?: return
        // Each call installs a new adapter bound to the given condition, so a new search replaces
        // the page fragment.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 1

            override fun createFragment(position: Int): Fragment =
                MNCSearchFragment.newInstance(condition).apply {
                    setSearchItemDecorator(ChatSearchItemDecorator(viewModel))
                    setHasOptionsMenu(false)
                }
        }
        // A mediator is attached again on every call so that the single tab follows the new
        // adapter.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, _ ->
            tab.setText(R.string.sto_chat_product_picker_tab_store)
        }.attach()
    }

    override fun onDestroyView() {
        // The binding is released before the view is destroyed so it does not keep references to
        // the old views.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PEER_USER_ID = "peerUserId"
        private const val ARG_CHANNEL_ID = "channelId"

        fun newInstance(peerUserId: String, channelId: String?): ChatListingProductPickerFragment =
            ChatListingProductPickerFragment().apply {
                arguments = bundleOf(ARG_PEER_USER_ID to peerUserId, ARG_CHANNEL_ID to channelId)
            }
    }
}
