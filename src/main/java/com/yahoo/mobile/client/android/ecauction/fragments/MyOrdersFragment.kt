/*
 * Builds a paged Record of order entities once per fragment in onCreate, from a database-backed
 * repository for the chosen buyer or seller view. The record and the adapter are kept while the
 * view is rebuilt. Each new view observes the record's paged list into the adapter, along with
 * three request-state event streams. The first load drives the full-screen loader, a refresh
 * drives the pull-to-refresh spinner, and failed refreshes or requests show the common error. Pull
 * to refresh and an account switch event both call record.refresh(). The view type decides which
 * party each row names and how its status text reads.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.adapters.OrdersListingDiffCallback
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMyOrdersBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemMyOrdersOrderRecordItemBinding
import com.yahoo.mobile.client.android.ecauction.database.MyOrdersDatabase
import com.yahoo.mobile.client.android.ecauction.database.entity.OrderEntity
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.Record
import com.yahoo.mobile.client.android.ecauction.models.RequestState
import com.yahoo.mobile.client.android.ecauction.models.repositories.MyOrdersDbRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.getOrderStatusText
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The orders of the user as buyer or as seller, newest first, page by page from the orders API
 * through the my-orders database. A tap opens the order; pull to refresh reloads the list. An error
 * code that the opening permission check found is shown once.
 */
class MyOrdersFragment : AucFragment() {

    private var _binding: AucFragmentMyOrdersBinding? = null
    private val binding: AucFragmentMyOrdersBinding
        get() = checkNotNull(_binding)

    /**
     * Set in onCreate from the arguments and also read by the adapter when binding rows, so rows
     * follow the fragment's view type.
     */
    private lateinit var viewType: ECConstants.OrderViewType
    /**
     * Created once in onCreate, so its paged list and events outlive a destroyed view and are
     * observed again by the next one.
     */
    private lateinit var record: Record<OrderEntity>
    /**
     * A field rather than part of the view, so the submitted list is kept while the view is
     * rebuilt.
     */
    private val adapter = OrdersAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        /**
         * The cast throws if the argument is missing, since null cannot be cast to the non-null
         * enum type.
         */
        viewType = args.getSerializable(ARG_VIEW_TYPE) as ECConstants.OrderViewType
        record = MyOrdersDbRepository(
            viewType = viewType,
            database = MyOrdersDatabase.create(requireContext()),
            ordersRepository = OrdersRepository()
        ).getOrders()
        val errorCode = args.getString(ARG_ERROR_CODE).orEmpty()
        /**
         * Runs only on first creation. After a configuration change savedInstanceState is
         * non-null, so the same error is not shown twice.
         */
        if (savedInstanceState == null && errorCode.isNotEmpty()) {
            ErrorHandleUtils.errorHandling(errorCode, activity, TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentMyOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The filter options are not offered on this list.
        binding.spinnerFilterOptionMyOrderList.isVisible = false
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The spinner is turned off again by the refresh state events below.
        binding.swipeRefresh.setOnRefreshListener { record.refresh() }
        // Observed with the view's lifecycle, so updates stop with a destroyed view and start
        // again for the next one.
        record.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // Acts only when contentIfNotHandled returns content. The loader shows while the first
        // load is loading and hides for any other state.
        record.initRequestStateEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { binding.loader.isVisible = it.isLoading }
        }
        record.refreshStateEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { state ->
                _binding?.swipeRefresh?.isRefreshing = state.isLoading
                if (state.status == RequestState.Status.FAILED) ErrorHandleUtils.errorHandlingWithCommonError()
            }
        }
        // A failed state on this stream shows the common error; loading and success states change
        // nothing on screen.
        record.requestStateEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { if (it.status == RequestState.Status.FAILED) ErrorHandleUtils.errorHandlingWithCommonError() }
        }
    }

    override fun onStart() {
        super.onStart()
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Events posted while the fragment is stopped are not received, so an account switch in
        // that time does not refresh the list.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Another account's orders are listed after an account switch.
     */
    @Subscribe
    fun onEvent(eventObject: ECEventObject) {
        if (eventObject.eventType == ECEventObject.EcEventType.ACTION_ACCOUNT_SWITCH) {
            // Reloads the whole list through the record.
            record.refresh()
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * An inner class so it can read the fragment's viewType. Rows are diffed with
     * OrdersListingDiffCallback whenever a new paged list is submitted.
     */
    private inner class OrdersAdapter : PagedListAdapter<OrderEntity, OrdersAdapter.ViewHolder>(OrdersListingDiffCallback()) {

        inner class ViewHolder(val binding: AucListitemMyOrdersOrderRecordItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(AucListitemMyOrdersOrderRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            /**
             * Skips a position whose entity, or whose order, is null.
             */
            val order = getItem(position)?.order ?: return
            with(holder.binding) {
                // The buyer view names the seller and the seller view names the buyer; a missing
                // party leaves the text null.
                tvOrderTarget.text = if (viewType == ECConstants.OrderViewType.BUYER) order.seller?.nickname else order.buyer?.nickname
                tvOrderPrice.text = StringUtils.getPrice(order.price)
                tvOrderTimestamp.text = TimesUtils.getMessageTimeString(root.context, order.createTime, true)
                tvOrderStatus.text = order.getOrderStatusText(viewType)
                // Takes the first image of each listing and drops listings without one, so three
                // listings where one has no image give two images.
                threeViewImage.setImages(ArrayList(order.listings.mapNotNull { it.image?.firstOrNull()?.singleImage?.url }))
                root.setOnClickListener {
                    // newInstance may return null, and then nothing is pushed; the same happens
                    // when no navigation controller is found.
                    ECMyOrderDetailFragment.newInstance(ECMyOrderDetailFragment.PageType.ORDER_LIST, viewType, order.id)
                        ?.let { detail -> findNavigationController(activity)?.pushChildFragment(detail) }
                }
            }
        }
    }

    companion object {
        private const val TAG = "MyOrdersFragment"
        private const val ARG_VIEW_TYPE = "ARG_VIEW_TYPE"
        private const val ARG_ERROR_CODE = "ARG_ERROR_CODE"

        @JvmStatic
        @JvmOverloads
        fun newInstance(type: ECConstants.OrderViewType, errorCode: String = ""): MyOrdersFragment {
            return MyOrdersFragment().apply {
                // An empty errorCode, the default, shows no error in onCreate.
                arguments = bundleOf(ARG_VIEW_TYPE to type, ARG_ERROR_CODE to errorCode)
            }
        }
    }
}
