/*
 * Keeps one repository and one PagingDataAdapter for the fragment's whole life. Each time the
 * filter changes, it feeds the adapter from a fresh Pager, cancelling the previous collection job
 * first. The list is reloaded in place through adapter.refresh() after pull to refresh, after a
 * successful shelf or delete command, and on an UPDATE_POST_DATAMODEL event. Row menus build their
 * options from the item's status and run the repository's suspending commands in the view's
 * lifecycle scope. The fragment stays registered with EventBus from onCreate to onDestroy,
 * including while it has no view.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.FilterOptionSpinnerAdapter
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentPostedItemsBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemPostedItemBinding
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECPostedItem
import com.yahoo.mobile.client.android.ecauction.models.repositories.PostedListingRepository
import com.yahoo.mobile.client.android.ecauction.tasks.PostedListingsPagingSource
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The seller's posted listings, page by page, for the filter chosen in the spinner. Each row opens
 * the listing; its menu puts it on or off the shelf or deletes it. Pull to refresh reloads.
 */
class PostedItemListFragment : AucFragment() {

    /**
     * The constants are declared in spinner order, and a selected position is mapped back to a
     * filter by its index in values().
     */
    enum class PostedItemFilterType(val titleRes: Int) {
        FILTER_ALL(R.string.auc_posted_item_filter_all),
        FILTER_GOINGTO(R.string.auc_posted_item_filter_goingto),
        FILTER_ONSHELF(R.string.auc_posted_item_filter_onshelf),
        FILTER_OFFSHELF(R.string.auc_posted_item_filter_offshelf),
        FILTER_ILLEGAL(R.string.auc_posted_item_filter_illegal),
        FILTER_OUT_OF_STOCK(R.string.auc_posted_item_filter_out_of_stock)
    }

    private var _binding: AucFragmentPostedItemsBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Shared by the paging sources, which load through it, and by the shelf and delete commands.
     */
    private val repository = PostedListingRepository()
    private val adapter = PostedItemAdapter()
    /**
     * Starts at FILTER_ALL and keeps its value while the view is rebuilt.
     */
    private var filterType = PostedItemFilterType.FILTER_ALL
    /**
     * The job collecting the current pager; loadListings cancels it before starting the next one.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, so update events arrive even while the view is
        // gone; the refresh then reaches the adapter field.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentPostedItemsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.postedItemRv.layoutManager = LinearLayoutManager(requireContext())
        binding.postedItemRv.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { adapter.refresh() }
        // Any refresh state that is not loading, whether finished or failed, stops the spinner.
        // _binding is used because the listener can fire when no view exists.
        adapter.addLoadStateListener { states ->
            if (states.refresh !is LoadState.Loading) _binding?.swipeRefresh?.isRefreshing = false
        }
        // The spinner labels come from the enum titles in declaration order.
        val spinnerAdapter = FilterOptionSpinnerAdapter(requireContext(), PostedItemFilterType.values().map { getString(it.titleRes) })
        binding.spinnerFilterOptionPostedItemList.adapter = spinnerAdapter
        binding.spinnerFilterOptionPostedItemList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Tells the spinner adapter the chosen position, then changes the filter and
                // starts a new pager.
                spinnerAdapter.setSelectedPosition(position)
                filterType = PostedItemFilterType.values()[position]
                loadListings()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Loads with the current filter when the view is created. Any selection the spinner
        // reports afterwards starts another pager, which cancels this one.
        loadListings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** A new pager for the current filter: the paging source counts its offset from the start. */
    private fun loadListings() {
        // Copied so the paging source factory keeps using this filter even after filterType
        // changes.
        val type = filterType
        // Cancelling stops the old collection, so pages for an earlier filter no longer reach the
        // adapter.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // The first load and each later page both hold 20 items; without placeholders, rows
            // appear only as they load.
            Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false, initialLoadSize = PAGE_SIZE)) {
                // The factory runs again on each refresh and creates a new source with the same
                // filter.
                PostedListingsPagingSource(type, repository)
            }.flow.collectLatest { adapter.submitData(it) }
        }
    }

    /** A changed post reloads the list. */
    @Subscribe
    fun onEvent(event: ECEventObject) {
        if (event.eventType == ECEventObject.EcEventType.UPDATE_POST_DATAMODEL) {
            // Reloads through the current pager and filter instead of building a new pager.
            adapter.refresh()
        }
    }

    private fun showItemMenu(anchor: View, item: ECPostedItem) {
        val popup = PopupMenu(anchor.context, anchor)
        // Status 2 offers taking the listing off the shelf; every other status offers putting it
        // on the shelf.
        if (item.status == STATUS_ONSHELF) {
            popup.menu.add(0, MENU_OFFSHELF, 0, R.string.auc_posted_item_filter_offshelf)
        } else {
            popup.menu.add(0, MENU_ONSHELF, 0, R.string.auc_posted_item_filter_onshelf)
        }
        popup.menu.add(0, MENU_DELETE, 0, R.string.auc_posted_item_command_delete)
        popup.setOnMenuItemClickListener {
            // Any item id other than on or off shelf, which here means delete, first asks for
            // confirmation.
            when (it.itemId) {
                MENU_ONSHELF -> runCommand { repository.onShelfListing(item) }
                MENU_OFFSHELF -> runCommand { repository.offShelfListing(item) }
                else -> AlertDialog.Builder(anchor.context)
                    .setMessage(R.string.auc_posted_item_list_command_delete_warning)
                    .setPositiveButton(R.string.auc_posted_item_command_delete) { _, _ -> runCommand { repository.deleteListing(item) } }
                    .setNegativeButton(R.string.auc_cancel, null)
                    .show()
            }
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }

    /** Runs one listing command, then reloads the list; a failed command leaves it as it was. */
    private fun runCommand(command: suspend () -> Unit) {
        // Tied to the view's lifecycle, so a command still running when the view is destroyed is
        // cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            // runCatching turns a thrown exception into a failure. A cancellation counts as one
            // too, and it is filtered out below so that no dialog appears for it.
            runCatching { command() }.onSuccess { adapter.refresh() }.onFailure { error ->
                if (error !is CancellationException) {
                    // Shows the error's localized message with a single OK button.
                    AlertDialog.Builder(requireContext())
                        .setMessage(error.localizedMessage)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            }
        }
    }

    /**
     * An inner class so its holders can reach the fragment's strings, item menu and navigation.
     */
    private inner class PostedItemAdapter :
        PagingDataAdapter<ECPostedItem, PostedItemViewHolder>(DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PostedItemViewHolder(
            AucListitemPostedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: PostedItemViewHolder, position: Int) {
            // A position without an item yet is left unbound.
            getItem(position)?.let { holder.bind(it) }
        }
    }

    private inner class PostedItemViewHolder(private val itemBinding: AucListitemPostedItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: ECPostedItem) {
            itemBinding.postedItemImg.loadUri(item.imageUrl)
            itemBinding.productName.text = item.title
            itemBinding.price.text = item.listItemCurrentPrice
            itemBinding.soldNum.text = item.soldQuantity.toString()
            itemBinding.stockNum.text = item.totalQuantity.toString()
            // Status 2 shows on shelf, 4 shows illegal, and 3, 5 and 6 show off shelf; any other
            // status shows no text.
            itemBinding.postedItemStatusText.text = when (item.status) {
                STATUS_ONSHELF -> getString(R.string.auc_posted_item_filter_onshelf)
                STATUS_ILLEGAL -> getString(R.string.auc_posted_item_filter_illegal)
                3, 5, 6 -> getString(R.string.auc_posted_item_filter_offshelf)
                else -> ""
            }
            // The menu is anchored to the more button of the row.
            itemBinding.ivPostedItemShowMore.setOnClickListener { showItemMenu(it, item) }
            itemBinding.root.setOnClickListener {
                // Opens the listing by its id. Nothing happens when there is no activity or no
                // navigation controller.
                activity?.findNavigationController()?.pushChildFragment(ProductItemContainerFragment.newInstance(item.id))
            }
        }
    }

    companion object {
        /**
         * Used both for each page and for the first load.
         */
        private const val PAGE_SIZE = 20
        /**
         * These values are compared with ECPostedItem.status. The menu ids below only need to
         * differ from each other.
         */
        private const val STATUS_ONSHELF = 2
        private const val STATUS_ILLEGAL = 4
        private const val MENU_ONSHELF = 1
        private const val MENU_OFFSHELF = 2
        private const val MENU_DELETE = 3

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ECPostedItem>() {
            override fun areItemsTheSame(oldItem: ECPostedItem, newItem: ECPostedItem) = oldItem.id == newItem.id
            // Only the status and the two quantities are compared, so a row is rebound when one of
            // them changes.
            override fun areContentsTheSame(oldItem: ECPostedItem, newItem: ECPostedItem) =
                oldItem.status == newItem.status && oldItem.soldQuantity == newItem.soldQuantity &&
                    oldItem.totalQuantity == newItem.totalQuantity
        }

        /**
         * Takes no arguments, so the list always starts with FILTER_ALL.
         */
        @JvmStatic
        fun newInstance() = PostedItemListFragment()
    }
}
