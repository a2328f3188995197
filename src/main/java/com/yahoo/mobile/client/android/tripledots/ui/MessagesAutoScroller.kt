/*
 * Holds one pending scroll target for a chat message RecyclerView and carries it out once a
 * RecyclerView is attached. Callers schedule a target with scheduleNextScrollTo and later trigger
 * it with consumeNextScrollTarget, or jump at once with scrollTo. Any completed scrollTo clears
 * the pending target. A target is a bottom position, an index, an index with a pixel offset, the
 * last read bubble, or a message id, and all but the bottom position are reduced to an index-based
 * scroll. The attached RecyclerView is dropped when the owner's lifecycle is destroyed, and after
 * that every scroll becomes a no-op until a new one is attached.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightItemPayload
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource

internal class MessagesAutoScroller(
    private val messageDataSource: MessageDataSource
) {
    private companion object {
        const val TAG = "MessagesAutoScroller"

        /**
         * Milliseconds to wait after a scroll before the item is told to highlight.
         */
        const val ANIMATE_HIGHLIGHT_DELAY = 200L
    }

    private var recyclerView: RecyclerView? = null
    private var nextScrollTarget: ScrollTarget? = null

    /**
     * Records the message id rather than its index, so the same bubble can be found again after
     * messages are added or removed.
     */
    var lastViewedScrollTarget: ScrollTarget.MessageId? = null

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            recyclerView = null
        }
    }

    /**
     * Posts, after ANIMATE_HIGHLIGHT_DELAY, a change to the item at index with a highlight
     * payload; an out-of-range index or a missing adapter does nothing.
     */
    private fun highlightItemAt(recyclerView: RecyclerView, index: Int) {
        recyclerView.adapter?.run {
            if (index >= 0 && itemCount > index) {
                recyclerView.postDelayed({
                    this.notifyItemChanged(index, HighlightItemPayload)
                }, ANIMATE_HIGHLIGHT_DELAY)
            }
        }
    }

    private fun scrollByIndex(
        recyclerView: RecyclerView,
        scrollTarget: ScrollTarget.Index
    ) {
        // Only LinearLayoutManager supports scrollToPositionWithOffset, so any other layout
        // manager throws.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: throw IllegalStateException("Unsupported layoutManager")
        val index = scrollTarget.index
        // The offset is a fraction of the visible height; an extent of 1000 px and
        // percentageFromTop 0.25 put the item 250 px below the top.
        val extraDistance =
            (recyclerView.computeVerticalScrollExtent() * scrollTarget.percentageFromTop).toInt()
        TDSLog.i(TAG, "scrollByIndex($scrollTarget)")
        layoutManager.scrollToPositionWithOffset(index, extraDistance)
        if (scrollTarget.animateHighlight) {
            highlightItemAt(recyclerView, index)
        }
    }

    private fun scrollByIndexWithOffset(
        recyclerView: RecyclerView,
        scrollTarget: ScrollTarget.IndexWithOffset
    ) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: throw IllegalStateException("Unsupported layoutManager")
        val index = scrollTarget.index
        TDSLog.i(TAG, "scrollByIndexWithOffset($scrollTarget)")
        layoutManager.scrollToPositionWithOffset(index, scrollTarget.offsetFromTop)
        if (scrollTarget.animateHighlight) {
            highlightItemAt(recyclerView, index)
        }
    }

    private fun scrollToBottom(recyclerView: RecyclerView) {
        // Smooth-scrolls to the last item; if there is no adapter or the list is empty, nothing
        // happens.
        recyclerView.adapter?.itemCount?.let { bottom ->
            if (bottom > 0) {
                val lastItemIndex = bottom - 1
                TDSLog.i(TAG, "scrollToBottom($lastItemIndex)")
                recyclerView.smoothScrollToPosition(lastItemIndex)
            }
        }
    }

    fun attachRecyclerView(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // Lets onDestroy release the RecyclerView reference when the owner is destroyed.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Consume the next scroll target and clear it.
     */
    fun consumeNextScrollTarget() {
        // With no attached RecyclerView the pending target stays stored for a later call.
        if (recyclerView == null) {
            return
        }
        nextScrollTarget?.let {
            TDSLog.i(TAG, "consumeNextScrollTarget($it)")
            scrollTo(it)
        }
    }

    fun saveLastViewedScrollTarget(layoutManager: LinearLayoutManager) {
        TDSLog.i(TAG, "saveLastViewedScrollTarget()")
        // Saves the first visible item; -1 means nothing is visible, so nothing is saved.
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position < 0) {
            TDSLog.w(TAG, "saveLastViewedScrollTarget(): Skip! position < 0")
            return
        }
        val view = layoutManager.findViewByPosition(position)

        // The view's top can be negative when the item is partly scrolled off, so restoring it
        // returns to the same pixel position; if the view is missing, 0 is used.
        val offsetFromTop = view?.top ?: 0
        // If the row has no message or id, the previously saved target is kept unchanged.
        messageDataSource.currentMessages.getOrNull(position)?.message?.messageId?.let {
            lastViewedScrollTarget = ScrollTarget.MessageId(
                id = it,
                offsetFromTop = offsetFromTop,
                animateHighlight = false
            )
        }
    }

    /**
     * Schedule a new scroll target and scroll to it when [consumeNextScrollTarget] was invoked.
     */
    fun scheduleNextScrollTo(scrollTarget: ScrollTarget) {
        TDSLog.i(TAG, "scheduleNextScrollTo($scrollTarget)")
        // A second call before consumption replaces the earlier target.
        nextScrollTarget = scrollTarget
    }

    /**
     * Scroll the RecyclerView immediately without waiting for the next [consumeNextScrollTarget]
     */
    fun scrollTo(scrollTarget: ScrollTarget) {
        // Without an attached RecyclerView nothing happens, and the pending target is not cleared.
        recyclerView?.let { target ->
            TDSLog.i(TAG, "scrollTo($scrollTarget)")
            when (scrollTarget) {
                is ScrollTarget.Bottom -> scrollToBottom(target)
                is ScrollTarget.Index -> scrollByIndex(target, scrollTarget)
                is ScrollTarget.IndexWithOffset -> scrollByIndexWithOffset(target, scrollTarget)
                is ScrollTarget.LastReadMessage -> {
                    // A null last-read index only logs an error, and the pending target is still
                    // cleared.
                    messageDataSource.getLastReadBubbleIndexOrNull()?.let { lastReadBubbleIndex ->
                        scrollByIndex(
                            target,
                            ScrollTarget.Index(
                                index = lastReadBubbleIndex,
                                animateHighlight = scrollTarget.animateHighlight
                            )
                        )
                    } ?: run {
                        TDSLog.e(
                            TAG,
                            "consumeNextScrollPosition(): Skip! lastReadBubbleIndex is null"
                        )
                    }
                }
                is ScrollTarget.MessageId -> {
                    // indexOfLast picks the latest row when several rows have the same message id.
                    val index = messageDataSource.currentMessages
                        .indexOfLast { msg -> msg.message?.messageId == scrollTarget.id }
                    if (index >= 0) {
                        scrollByIndexWithOffset(
                            target,
                            ScrollTarget.IndexWithOffset(
                                index = index,
                                offsetFromTop = scrollTarget.offsetFromTop,
                                animateHighlight = scrollTarget.animateHighlight
                            )
                        )
                    } else {
                        TDSLog.e(
                            TAG,
                            "consumeNextScrollPosition(): Skip! message not found"
                        )
                    }
                }
            }
            // Reached after any target kind, including the skipped ones, so a direct scrollTo also
            // discards a target scheduled earlier.
            nextScrollTarget = null
        }
    }
}
