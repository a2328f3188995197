/*
 * Shows two OrdersPageFragment tabs in a ViewPager2, the buyer page at position 0 and the seller
 * page at position 1. Each page loads the user's orders with the peer through
 * OrderListPagingSource. Each page keeps its own checked order ids, and its send button calls the
 * parent's onSendSelectedOrders. That hands the ids and the role to sendListener, then pops the
 * picker. The peer id travels from newInstance's arguments to the container, then into
 * TabPagerAdapter, then into each page's arguments.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.getFormatDateTimeStringFromEpochSecond
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentChatOrdersPickerBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentChatOrdersPickerPageBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemChatOrdersPickerOrderItemBinding
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.android.ecauction.tasks.OrderListPagingSource
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Picks orders made with the chat's peer to send into the chat: one tab of the orders where the
 * user bought from the peer, one where the user sold to the peer.
 */
class ChatOrderPickersContainerFragment : AucFragment() {

    private var _binding: AucFragmentChatOrdersPickerBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Set by the owner; with no listener, a send still pops the picker.
     */
    private var sendListener: TabPagerAdapter.OnSendSelectedOrdersButtonClickListener? = null

    fun setOnSendSelectedOrdersButtonClickListener(listener: TabPagerAdapter.OnSendSelectedOrdersButtonClickListener?) {
        sendListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsShowTabBar(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentChatOrdersPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvChatContainerTitle.setText(R.string.auc_chat_orders_picker_title)
        binding.ivChatOrdersPickerClose.setOnClickListener { dismiss() }
        binding.viewPager.adapter = TabPagerAdapter(this, requireArguments().getString(ARG_PEER_USER_ID))
        // The PAGE_BUYER position (0) is titled as buyer, and the other position as seller.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.setText(if (position == TabPagerAdapter.PAGE_BUYER) R.string.auc_chat_orders_picker_as_buyer else R.string.auc_chat_orders_picker_as_seller)
        }.attach()
    }

    override fun onDestroyView() {
        // The adapter is cleared before the binding, so the ViewPager2 keeps no adapter tied to
        // this fragment after its view is gone.
        binding.viewPager.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Called by a page with a copy of its checked ids; isBuyer tells which tab they came from.
     */
    internal fun onSendSelectedOrders(selectedOrders: Set<String>, isBuyer: Boolean) {
        sendListener?.onSendSelectedOrdersButtonClicked(selectedOrders, isBuyer)
        dismiss()
    }

    private fun dismiss() {
        activity?.findNavigationController()?.popFragment()
    }

    /**
     * A fixed two-page adapter in which each page's role is derived from its position.
     */
    class TabPagerAdapter(fragment: Fragment, private val peerUserId: String?) : FragmentStateAdapter(fragment) {

        interface OnSendSelectedOrdersButtonClickListener {
            fun onSendSelectedOrdersButtonClicked(selectedOrders: Set<String>, isBuyer: Boolean)
        }

        override fun getItemCount() = 2

        /**
         * Position 0 gives isBuyer true, and position 1 gives false.
         */
        override fun createFragment(position: Int): Fragment = OrdersPageFragment.newInstance(peerUserId, position == PAGE_BUYER)

        companion object {
            const val PAGE_BUYER = 0
        }
    }

    /**
     * The orders of one role with the peer, newest first; checked orders go out on send.
     */
    class OrdersPageFragment : Fragment() {

        private var _binding: AucFragmentChatOrdersPickerPageBinding? = null
        /**
         * Non-null only between onCreateView and onDestroyView.
         */
        private val binding get() = _binding!!
        /**
         * Order ids checked on this page, kept in check order. The set lives with the fragment
         * rather than the view, and is cleared on pull to refresh.
         */
        private val selectedOrderIds = linkedSetOf<String>()
        private val isBuyer by lazy { requireArguments().getBoolean(ARG_IS_BUYER) }
        /**
         * Created with the fragment, so it outlives each view; onDestroyView detaches it from the
         * RecyclerView.
         */
        private val ordersAdapter = OrdersAdapter()
        /**
         * Kept so onDestroyView can remove the same lambda, which reads binding and must not run
         * after the view is gone.
         */
        private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            _binding = AucFragmentChatOrdersPickerPageBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
            binding.recyclerView.adapter = ordersAdapter
            binding.emptyContent.noResultText.setText(R.string.auc_chat_orders_picker_empty)
            binding.emptyContent.btnEmptyContentAction.isVisible = false
            binding.swipeRefresh.setOnRefreshListener {
                // The selection is cleared before reloading, since refreshed pages may no longer
                // hold the checked orders; the button and hint then update before the reload
                // starts.
                selectedOrderIds.clear()
                updateSelection()
                ordersAdapter.refresh()
            }
            // Sends a snapshot of the ids; it reaches the container only when this page's parent
            // is a ChatOrderPickersContainerFragment.
            binding.cbSend.setOnClickListener {
                (parentFragment as? ChatOrderPickersContainerFragment)?.onSendSelectedOrders(selectedOrderIds.toSet(), isBuyer)
            }
            // Maps the refresh state onto the UI. Loading started by a swipe shows only the swipe
            // spinner, and Loading otherwise shows the loader. NotLoading with zero items, or
            // Error, shows the empty content.
            val listener: (CombinedLoadStates) -> Unit = { states ->
                val refresh = states.refresh
                binding.loader.isVisible = refresh is LoadState.Loading && !binding.swipeRefresh.isRefreshing
                if (refresh !is LoadState.Loading) {
                    // Any finished refresh, whether it succeeded or failed, stops the swipe
                    // spinner.
                    binding.swipeRefresh.isRefreshing = false
                }
                binding.emptyContent.root.isVisible = refresh is LoadState.NotLoading && ordersAdapter.itemCount == 0 ||
                    refresh is LoadState.Error
            }
            loadStateListener = listener
            ordersAdapter.addLoadStateListener(listener)
            // Sets the button and hint from the current selection, which may be non-empty when the
            // view is rebuilt.
            updateSelection()
            val viewType = if (isBuyer) ECConstants.OrderViewType.BUYER else ECConstants.OrderViewType.SELLER
            val peerUserId = requireArguments().getString(ARG_PEER_USER_ID)
            // A new pager is built for each view, with pages of PAGE_SIZE (20) orders, and each
            // PagingSource gets its own OrdersRepository.
            val flow = Pager(PagingConfig(PAGE_SIZE)) { OrderListPagingSource(OrdersRepository(), viewType, peerUserId) }.flow
            // Collection is bound to the view's lifecycle, and collectLatest cancels a pending
            // submit when a newer PagingData arrives.
            viewLifecycleOwner.lifecycleScope.launch {
                flow.collectLatest { ordersAdapter.submitData(it) }
            }
        }

        override fun onDestroyView() {
            // The lambda is removed before the binding is dropped, so later load states don't
            // reach a destroyed view.
            loadStateListener?.let { ordersAdapter.removeLoadStateListener(it) }
            loadStateListener = null
            binding.recyclerView.adapter = null
            _binding = null
            super.onDestroyView()
        }

        private fun updateSelection() {
            val count = selectedOrderIds.size
            // The send button is enabled and activated only with at least one checked order. E.g.
            // 3 checked shows the count string with 3, while 0 shows the selection hint.
            binding.cbSend.isEnabled = count > 0
            binding.cbSend.isActivated = count > 0
            binding.tvSelectedListingsCount.text = if (count > 0) {
                getString(R.string.auc_chat_listings_picker_selected_items_count, count)
            } else {
                getString(R.string.auc_chat_listings_picker_selection_hint)
            }
        }

        private inner class OrdersAdapter : PagingDataAdapter<ECOrder, OrderViewHolder>(ORDER_DIFF) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderViewHolder(
                AucListitemChatOrdersPickerOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
                // A null item, such as a placeholder, leaves the holder unbound.
                getItem(position)?.let { holder.bind(it) }
            }
        }

        private inner class OrderViewHolder(private val itemBinding: AucListitemChatOrdersPickerOrderItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(order: ECOrder) = with(itemBinding) {
                // A null id becomes an empty string so it can be stored in, and looked up in, the
                // selection set.
                val orderId = order.id.orEmpty()
                threeViewImage.setOrderImages(order)
                // Shows the other party: the seller when this page is the buyer's, and the buyer
                // otherwise.
                tvOrderTarget.text = (if (isBuyer) order.seller?.nickname else order.buyer?.nickname)
                tvOrderSubtitle.text = order.listings.firstOrNull()?.title
                // The price is formatted with thousands commas and prefixed by a dollar sign.
                tvOrderPrice.text = "$" + StringUtils.getNumberStringWithComma(order.price)
                tvOrderStatus.text = orderId
                tvOrderTimestamp.text = order.createTime.getFormatDateTimeStringFromEpochSecond(TimesUtils.DATE_FORMAT_UI)
                // The listener is removed before isChecked is set, so restoring a recycled
                // holder's state doesn't add or remove ids for the order it showed before.
                checkboxOrdersPicker.setOnCheckedChangeListener(null)
                checkboxOrdersPicker.isChecked = orderId in selectedOrderIds
                checkboxOrdersPicker.setOnCheckedChangeListener { _, checked ->
                    if (checked) selectedOrderIds.add(orderId) else selectedOrderIds.remove(orderId)
                    updateSelection()
                }
                // Tapping the row toggles the checkbox, which runs the listener above and updates
                // the selection.
                root.setOnClickListener { checkboxOrdersPicker.toggle() }
            }
        }

        companion object {
            private const val ARG_IS_BUYER = "arg_is_buyer"
            private const val PAGE_SIZE = 20

            private val ORDER_DIFF = object : DiffUtil.ItemCallback<ECOrder>() {
                // Items match by id, and their contents are compared with ECOrder's equality.
                override fun areItemsTheSame(oldItem: ECOrder, newItem: ECOrder) = oldItem.id == newItem.id
                override fun areContentsTheSame(oldItem: ECOrder, newItem: ECOrder) = oldItem == newItem
            }

            fun newInstance(peerUserId: String?, isBuyer: Boolean) = OrdersPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PEER_USER_ID, peerUserId)
                    putBoolean(ARG_IS_BUYER, isBuyer)
                }
            }
        }
    }

    companion object {
        private const val ARG_PEER_USER_ID = "arg_peer_user_id"

        @JvmStatic
        fun newInstance(peerUserId: String) = ChatOrderPickersContainerFragment().apply {
            arguments = Bundle().apply { putString(ARG_PEER_USER_ID, peerUserId) }
        }
    }
}
