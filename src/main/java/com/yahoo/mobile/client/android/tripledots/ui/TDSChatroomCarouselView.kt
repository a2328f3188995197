/*
 * A horizontal carousel of chat channels: the view inflates its layout, hosts a RecyclerView fed
 * by ChatroomCarouselAdapter, and gets item lists from ChatroomCarouselDataSource through a
 * listener. setup must run before any other call, because the adapter and data source are created
 * there. Each new list is submitted to the adapter, and any pending scroll request is applied only
 * after the list is committed. Scrolling near the end asks the data source for the next page.
 * Clicks on the header, channel and recommendation holders go to the configured listener, together
 * with the state exported from the data source.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.adapter.ChatroomCarouselAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateButtonSelectedPayload
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselDataSourceListener
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselTabsDataSource
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselChannelViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselRecommendViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.model.ChannelLaunchState
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.utils.blockFastClick

class TDSChatroomCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created in setup; refreshData, scrollToChannel or a click before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ChatroomCarouselAdapter

    @VisibleForTesting
    internal val titleTextView: TextView

    @VisibleForTesting
    val recyclerView: RecyclerView

    /**
     * Created in setup together with the adapter, so the same precondition applies.
     */
    private lateinit var dataSource: ChatroomCarouselDataSource

    /**
     * Assigned only when the carousel config supplies a listener; while it is null, click and
     * data-loaded events are dropped without notice.
     */
    @VisibleForTesting
    internal var listener: TDSChatroomCarouselViewListener? = null

    /**
     * Landing channel from the tab state, consumed and cleared after the next submitted list
     * commits, even when no item matches it.
     */
    @VisibleForTesting
    internal var pendingScrollToChannelId: String? = null

    /**
     * Set to 0 by refreshData so the refreshed list opens at its start; cleared once applied.
     */
    @VisibleForTesting
    internal var pendingScrollToPosition: Int? = null

    /**
     * True while a next page is requested; reset by each item update and on detach. In functional
     * tests it is registered as a busy resource.
     */
    @VisibleForTesting
    internal val _isLoading = MutableLiveData<Boolean>()

    /**
     * Never reset, so onHeaderShown fires at most once for this view instance.
     */
    private var isHeaderLayoutCompleted = false

    private val onCarouselItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            when {
                // Header clicks export the data source state with the tab observer attached and
                // flag the launch as internal.
                event.holder is ChatroomCarouselHeaderViewHolder -> {
                    // Target to handle header item click event
                    val state = dataSource.exportState(tabDataSourceObserver)
                    listener?.onHeaderClicked(
                        ChannelLaunchState.exportState(
                            chatroomCarouselState = state,
                            launchFromInternal = true
                        )
                    )
                }
                else -> {
                    // Target to handle channel item click event
                    val configuration = event.holder.configuration
                    val carouselItem = configuration.data
                    // Only Channel items open a channel; blockFastClick is applied only after this
                    // check passes.
                    if (carouselItem !is CarouselItem.Channel) return
                    val tdsChannel = carouselItem.channel
                    event.view.blockFastClick()
                    val state = dataSource.exportState(tabDataSourceObserver)
                    listener?.onChannelClicked(
                        tdsChannel,
                        ChannelLaunchState.exportState(
                            chatroomCarouselState = state,
                            launchFromInternal = true
                        )
                    )
                }
            }
        }
    }

    /**
     * Passed to exportState. On each tab change it resyncs the data source and remembers the
     * landing channel for the next list.
     */
    private val tabDataSourceObserver = object : ChatroomCarouselTabsDataSource.Observer {
        override fun onChanged(state: ChatroomCarouselTabsDataSource.State) {
            dataSource.syncState(state)
            pendingScrollToChannelId = state.landingChannelId
        }
    }

    init {
        inflate(context, R.layout.tds_view_chatroom_carousel, this)
        titleTextView = findViewById(R.id.tds_tv_chatroom_carousel_view_title)
        recyclerView = findViewById(R.id.tds_rv_chatroom_carousel_view)
        // Spaces items using the common space dimension.
        recyclerView.addItemDecoration(
            LinearItemDecoration(
                context,
                R.dimen.tds_common_space_8,
                dividerPosition = 3,
                orientation = 0
            )
        )
        // Horizontal and not reversed. onLayoutCompleted is overridden to detect the first layout
        // in which the header is visible.
        recyclerView.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)

                if (isHeaderLayoutCompleted) return

                // With no visible items both bounds are NO_POSITION (-1), so only -1 is checked;
                // it finds no holder and nothing is reported.
                for (position in (this.findFirstVisibleItemPosition())..(this.findLastVisibleItemPosition())) {
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
                    if (viewHolder is ChatroomCarouselHeaderViewHolder) {
                        listener?.onHeaderShown(viewHolder.itemView)
                        isHeaderLayoutCompleted = true
                        break
                    }
                }
            }
        }

        // The TAG key ties _isLoading to the busy-resource mechanism, and only in functional
        // tests.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isLoading")
                    .busyOn(_isLoading, true)
            }
        }
    }

    /**
     * Clearing the flag here keeps a detached view from leaving the busy resource stuck at true.
     */
    override fun onDetachedFromWindow() {
        _isLoading.value = false
        super.onDetachedFromWindow()
    }

    /**
     * Uses the adapter's event hub, so the adapter must exist first. Header and channel holders
     * share one handler; recommendation holders get a handler that captures this listener.
     */
    private fun setEventListener(listener: TDSChatroomCarouselViewListener) {
        this.listener = listener

        adapter.eventHub {
            setOnClickListener(
                ChatroomCarouselHeaderViewHolder::class.java,
                onCarouselItemClicked
            )
            setOnClickListener(
                childOf(ChatroomCarouselChannelViewHolder::class.java),
                onCarouselItemClicked
            )
            setOnClickListener(
                ChatroomCarouselRecommendViewHolder::class.java,
                onCarouselRecommendedItemClicked(listener)
            )
        }
    }

    /**
     * Returns without a trigger if no layout manager is set. Every scroll listener is cleared
     * first, so repeated calls leave exactly one trigger.
     */
    private fun setOnLoadMoreNeeded(onLoadMoreNeeded: () -> Unit) {
        val layoutManager = recyclerView.layoutManager
        val scrollTrigger = PreloadTrigger(
            layoutManager ?: return,
            adapter,
            onLoadMoreNeeded = onLoadMoreNeeded
        )
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(scrollTrigger)
    }

    fun refreshData(filter: TDSChannelListFilter) {
        dataSource.refreshData(filter)
        pendingScrollToPosition = 0
    }

    /**
     * Order matters here. The adapter must exist before setEventListener and setOnLoadMoreNeeded,
     * because both read it. Calling setup again replaces the adapter and the data source.
     */
    @MainThread
    fun setup(
        lifecycleOwner: LifecycleOwner,
        carouselConfig: TDSChatroomCarouselConfig,
        errorHandler: TDSErrorHandler
    ) {
        setTitle(carouselConfig.title)
        adapter = ChatroomCarouselAdapter(
            lifecycleOwner.lifecycleScope,
            carouselConfig.campaignDataSource
        )
        recyclerView.adapter = adapter
        carouselConfig.listener?.let { listener ->
            setEventListener(listener)
        }

        dataSource = ChatroomCarouselDataSource(
            carouselConfig,
            errorHandler,
            lifecycleOwner.lifecycleScope
        )
        dataSource.setup(lifecycleOwner)
        dataSource.setListener(object : ChatroomCarouselDataSourceListener {
            override fun onItemsUpdated(items: List<CarouselItem>) {
                val layoutManager = recyclerView.layoutManager
                // The old scroll offset can lie past the end of the new list. For example, if the
                // last visible position is 15 and the new list has 10 items, the carousel jumps
                // back to position 0.
                if (layoutManager is LinearLayoutManager &&
                    layoutManager.findLastVisibleItemPosition() >= items.size
                ) {
                    recyclerView.scrollToPosition(0)
                }

                // An empty list hides the title together with the empty carousel.
                titleTextView.visibility = if (items.isEmpty()) {
                    GONE
                } else {
                    VISIBLE
                }

                // The callback runs after the list is committed, so these positions refer to the
                // new items. If both requests are pending, the position scroll runs last and
                // decides the final offset.
                adapter.submitList(items) {
                    pendingScrollToChannelId?.run {
                        scrollToChannel(this)
                        pendingScrollToChannelId = null
                    }
                    pendingScrollToPosition?.run {
                        recyclerView.scrollToPosition(this)
                        pendingScrollToPosition = null
                    }
                }
                // Only Channel items are reported; header and recommendation items are filtered
                // out.
                listener?.onDataLoaded(
                    items.mapNotNull {
                        if (it is CarouselItem.Channel) it.channel else null
                    }.toMutableList()
                )
                _isLoading.value = false
            }
        })

        // Every preload request marks the view busy until the next onItemsUpdated call.
        setOnLoadMoreNeeded {
            _isLoading.value = true
            dataSource.preloadNextPage()
        }
    }

    fun setTitle(name: String) {
        titleTextView.text = name
    }

    @VisibleForTesting
    internal fun scrollToChannel(channelId: String): Boolean {
        val position = adapter.currentList.indexOfFirst { item ->
            item is CarouselItem.Channel && item.channelId == channelId
        }
        if (position != -1) {
            recyclerView.scrollToPosition(position)
            return true
        }

        return false
    }

    /**
     * Builds the click handler for recommendation items around the given listener.
     */
    private fun onCarouselRecommendedItemClicked(listener: TDSChatroomCarouselViewListener) =
        object : OnViewHolderClickListener {
            override fun onClicked(event: ViewHolderEvent) {
                val configuration = event.holder.configuration
                val carouselItemData = configuration.data
                if (carouselItemData !is CarouselItem.Recommendation) return
                val view = event.view
                // The position is captured at click time, and the success path checks it against
                // the current list before the partial rebind.
                val position = event.holder.adapterPosition
                // Receives the new follow state from the listener and applies it to the clicked
                // view or list item.
                val callback = object : TDSCallback<Boolean> {
                    override fun onSuccess(response: Boolean) {
                        // A TrackButton updates itself directly. Other views are updated by a
                        // partial rebind carrying the new selected state.
                        when (view) {
                            is TrackButton -> {
                                view.setIsLiked(response)
                                carouselItemData.isFollowed = response
                            }
                            else -> {
                                carouselItemData.isFollowed = response
                                val items = adapter.currentList
                                // Items are matched by identity. If an insertion moved the item
                                // from position 4 to 5, the lookup finds 5. A captured position of
                                // -1 also falls through to this search.
                                val currentPosition = if (items.getOrNull(position) === carouselItemData) {
                                    position
                                } else {
                                    items.indexOfFirst { it === carouselItemData }
                                }
                                // NO_POSITION is -1, the same value indexOfFirst returns when
                                // nothing matches, so an item that left the list is not rebound.
                                if (currentPosition != RecyclerView.NO_POSITION) {
                                    adapter.notifyItemChanged(
                                        currentPosition,
                                        UpdateButtonSelectedPayload(response)
                                    )
                                }
                            }
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        when (view) {
                            is TrackButton -> {
                                // Re-applies the button's current liked state so its display
                                // matches that state again after the failed call.
                                view.setIsLiked(view.isLiked())
                            }
                            else -> {
                                // DO nothing
                            }
                        }
                    }
                }
                // A TrackButton passes its current liked state to the listener; any other view
                // reports a plain recommendation click.
                when (view) {
                    is TrackButton -> {
                        listener.onRecommendationButtonClicked(
                            carouselItemData.channel,
                            view.isLiked(),
                            callback
                        )
                    }
                    else -> {
                        listener.onRecommendationClicked(carouselItemData.channel, callback)
                    }
                }
            }
        }

    companion object {
        /**
         * Also the key under which the busy resource is registered.
         */
        private const val TAG = "TDSChatroomCarouselView"
    }
}
