/*
 * Pages the user's live rooms through a Pager that combines a remote mediator with a local
 * database. MyLiveEventsMediator fills MyLiveEventsDatabase and reports the total count, while the
 * paging source reads rows back from the database query. Rows are mapped to Record models, with
 * one Header inserted in front. The page flow, the adapter and the database belong to the fragment
 * and outlive view recreation. The view binding and the load-state listener are attached per view,
 * and the database is closed in onDestroy.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecauction.adapters.AucLoadStateAdapter
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveMyReplayLiveRoomsBinding
import com.yahoo.mobile.client.android.ecauction.database.MyLiveEventsDatabase
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.uimodel.MyLiveEventUiModel
import com.yahoo.mobile.client.android.ecauction.tasks.MyLiveEventsMediator
import com.yahoo.mobile.client.android.ecauction.ui.MyLiveEventViewHolder
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

/**
 * The seller's own live videos (the second page of ECMyLivesFragment): rooms of type "studio" from
 * epoch 0 to now, paged by MyLiveEventsMediator into an in-memory MyLiveEventsDatabase, under a
 * header with the total count. A tap opens the room in the live player.
 */
class MyLiveEventsFragment : AucFragment() {

    private var _binding: AucFragmentLiveMyReplayLiveRoomsBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Written by the mediator callback and read when separators are inserted, so the header shows
     * the count known when that PagingData was transformed; it stays 0 until the mediator reports.
     */
    private var totalCount = 0
    /**
     * Kept on the fragment so a recreated view reuses the loaded pages; its load-state listener is
     * re-added per view and removed in onDestroyView to avoid duplicates.
     */
    private var pagingDataAdapter: MyLiveEventsAdapter? = null

    /**
     * Held as a Lazy so onDestroy can check isInitialized and skip building a database just to
     * close it.
     */
    private val databaseDelegate = lazy { MyLiveEventsDatabase.create(requireContext()) }
    private val database by databaseDelegate

    @OptIn(ExperimentalPagingApi::class)
    private val pageFlow: Flow<PagingData<MyLiveEventUiModel>> by lazy {
        Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20),
            remoteMediator = MyLiveEventsMediator(database) { count -> totalCount = count },
            pagingSourceFactory = { database.getMyLiveEvents().pagingSource() }
        ).flow.map { pagingData ->
            pagingData.map<com.yahoo.mobile.client.android.ecauction.database.entity.MyLiveEventEntity, MyLiveEventUiModel> {
                MyLiveEventUiModel.Record(it.liveRoom)
            }.insertSeparators { before: MyLiveEventUiModel?, after: MyLiveEventUiModel? ->
                if (before == null && after != null) MyLiveEventUiModel.Header(totalCount) else null
            }
        }.cachedIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentLiveMyReplayLiveRoomsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = pagingDataAdapter ?: MyLiveEventsAdapter(::showLivePlayer).also { pagingDataAdapter = it }
        adapter.addLoadStateListener(loadStateListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        // The footer shows the append load state, and its retry action calls the adapter's retry.
        binding.recyclerView.adapter = adapter.withLoadStateFooter(AucLoadStateAdapter { adapter.retry() })
        binding.swipeRefresh.setOnRefreshListener { adapter.refresh() }
        // The empty page's button teaches how to go live.
        binding.emptyView.btnEmptyContentAction.setOnClickListener {
            LiveTutorialPagersFragment.newInstance()
                .show(childFragmentManager, LiveTutorialPagersFragment::class.java.simpleName)
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // collectLatest replaces the submitted data whenever the cached flow emits a new
            // PagingData.
            pageFlow.collectLatest { adapter.submitData(viewLifecycleOwner.lifecycle, it) }
        }
    }

    override fun onDestroyView() {
        pagingDataAdapter?.removeLoadStateListener(loadStateListener)
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the database only if something has opened it.
        if (databaseDelegate.isInitialized()) database.close()
    }

    private val loadStateListener: (CombinedLoadStates) -> Unit = { states ->
        _binding?.run {
            val refreshing = states.refresh is LoadState.Loading
            swipeRefresh.isRefreshing = refreshing
            // An empty result after a refresh, including a failed refresh with no rows, swaps the
            // list for the empty view.
            val isEmpty = !refreshing && (pagingDataAdapter?.itemCount ?: 0) == 0
            emptyView.root.visibility = if (isEmpty) View.VISIBLE else View.GONE
            recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }

    private fun showLivePlayer(room: ECLiveRoom) {
        // The Wi-Fi alert decides whether gotoLive runs; dismissing it does nothing.
        ECLiveUtils.doWifiAlert(requireContext(), object : ECLiveUtils.WifiAlertListener {
            override fun gotoLive() {
                activity?.findNavigationController()?.pushChildFragment(
                    LivePlayerForHelperFragment.newInstance(room), R.anim.auc_slide_enter_up, R.anim.auc_slide_exit_out
                )
            }

            override fun dismiss() {
            }
        })
    }

    /**
     * The header row with the count, then one row per room; nothing offers deleting a video, so
     * the delete controls stay hidden.
     */
    private class MyLiveEventsAdapter(private val onRoomClicked: (ECLiveRoom) -> Unit) :
        PagingDataAdapter<MyLiveEventUiModel, MyLiveEventViewHolder>(DIFF) {

        /**
         * peek reads an item without triggering a load; a null falls back to the record type.
         */
        override fun getItemViewType(position: Int): Int =
            peek(position)?.viewType ?: MyLiveEventUiModel.VIEW_TYPE_RECORD

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyLiveEventViewHolder =
            when (viewType) {
                // The template models only choose the holder type; they are never bound.
                MyLiveEventUiModel.VIEW_TYPE_HEADER -> MyLiveEventUiModel.Header(0)
                else -> MyLiveEventUiModel.Record(ECLiveRoom())
            }.createViewHolder(parent)

        override fun onBindViewHolder(holder: MyLiveEventViewHolder, position: Int) {
            val item = getItem(position)
            // A null item or a mismatched holder and item pair binds nothing.
            when {
                holder is MyLiveEventViewHolder.Header && item is MyLiveEventUiModel.Header -> holder.binding.run {
                    descriptionTv.text = root.context.getString(R.string.auc_my_live_events_total_count, item.totalItemCount)
                    tvDeleteAll.visibility = View.GONE
                }
                holder is MyLiveEventViewHolder.Record && item is MyLiveEventUiModel.Record -> holder.binding.run {
                    val room = item.liveRoom
                    ivLiveImage.loadUri(room.images?.getImageUrlByRule("crop00"))
                    tvLiveEventTitle.text = room.name
                    tvLiveEventDatetime.text = TimesUtils.getFormatDateTimeStringFromIsoInstant(room.beginTs, "yyyy/MM/dd HH:mm")
                    tvLiveEventLikeCounts.text = StringUtils.getThousandCountString(room.likes)
                    tvLiveEventViewCounts.text = StringUtils.getThousandCountString(room.totalPageViews)
                    // The video indicator shows only for rooms that are not on air.
                    ivVideoIndicator.visibility = if (room.isOnAir) View.GONE else View.VISIBLE
                    btnDelete.visibility = View.GONE
                    root.setOnClickListener { onRoomClicked(room) }
                }
            }
        }

        companion object {
            private val DIFF = object : DiffUtil.ItemCallback<MyLiveEventUiModel>() {
                // Records match by room id, and any two headers match. The header row is therefore
                // updated in place when its count changes, since areContentsTheSame compares the
                // items with equals.
                override fun areItemsTheSame(oldItem: MyLiveEventUiModel, newItem: MyLiveEventUiModel): Boolean =
                    if (oldItem is MyLiveEventUiModel.Record && newItem is MyLiveEventUiModel.Record) {
                        oldItem.liveRoom.id == newItem.liveRoom.id
                    } else {
                        oldItem is MyLiveEventUiModel.Header && newItem is MyLiveEventUiModel.Header
                    }

                override fun areContentsTheSame(oldItem: MyLiveEventUiModel, newItem: MyLiveEventUiModel): Boolean =
                    oldItem == newItem
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = MyLiveEventsFragment()
    }
}
