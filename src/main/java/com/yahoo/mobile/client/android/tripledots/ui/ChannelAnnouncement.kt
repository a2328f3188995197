/*
 * Shows a list of announcements in a vertical RecyclerView inflated into this frame, in one of two
 * modes: collapsed keeps only the first announcement, and expanded shows all of them followed by a
 * shared footer item whose title comes from setRule. setData stores the list, hides the view when
 * it is null or empty, then rebuilds the adapter list through setExpandedStatus. Assigning
 * listener hands it to the adapter and attaches the layout manager. Once enableDeletion(true) has
 * attached the touch helper, a swipe reports the swiped announcement's id to that listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.AnnouncementAdapter
import com.yahoo.mobile.client.android.tripledots.model.Announcement

class ChannelAnnouncement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Held in the companion, so one footer object is shared by every ChannelAnnouncement, and
         * a title set through setRule on one instance is seen by all of them.
         */
        private val footer = Announcement(id = "footer")
    }

    enum class ExpandedStatus {
        EXPAND,
        COLLAPSE;
    }

    var listener: AnnouncementAdapter.EventListener? = null
        set(value) {
            field = value
            // Each assignment reruns setup, which passes the new listener to the adapter and sets
            // a fresh layout manager.
            setup()
        }

    private var announcements: List<Announcement>? = null

    private val announcementsRv by lazy {
        findViewById<RecyclerView>(R.id.tds_rv_fragment_channel_announcement)
    }
    private val announcementAdapter = AnnouncementAdapter()

    private val swipeHandler = object : SwipeToDeleteCallback(context) {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Adapter positions line up with announcements because the footer, when present, is
            // last. For example, with three announcements expanded, swiping position 3 (the
            // footer) gives getOrNull(3) = null and nothing is reported. An announcement with a
            // null id is skipped as well.
            announcements?.getOrNull(viewHolder.adapterPosition)?.let { announcement ->
                listener?.onAnnouncementDelete(listOf(announcement.id ?: return))
            }
        }
    }

    init {
        inflate(context, R.layout.tds_view_channel_announcement, this)
    }

    private fun setup() {
        with(announcementAdapter) {
            this.listener = this@ChannelAnnouncement.listener
        }
        announcementsRv.layoutManager = LinearLayoutManager(
            announcementsRv.context,
            RecyclerView.VERTICAL,
            false
        )
        announcementsRv.adapter = announcementAdapter
    }

    fun enableDeletion(enable: Boolean) {
        // Passing false attaches nothing and leaves any helper attached earlier in place.
        if (enable) {
            ItemTouchHelper(swipeHandler).attachToRecyclerView(announcementsRv)
        }
    }

    fun getExpandStatus(): ExpandedStatus = announcementAdapter.expandedStatus

    override fun onFinishInflate() {
        super.onFinishInflate()
        announcementsRv.adapter = announcementAdapter

        val dividerDrawable = drawable(
            R.drawable.tds_announcement_divider, announcementsRv.context
        )
        val dividerInset = announcementsRv.context.resources.getDimensionPixelSize(
            R.dimen.common_space_16
        )
        val insetDivider = InsetDrawable(dividerDrawable, dividerInset, 0, dividerInset, 0)
        announcementsRv.addItemDecoration(
            MiddleDividerItemDecoration(
                announcementsRv.context,
                RecyclerView.VERTICAL,
                insetDivider
            )
        )
        announcementsRv.itemAnimator = null
    }

    fun setData(announcements: List<Announcement>?) {
        this.announcements = announcements

        visibility = if (!announcements.isNullOrEmpty()) View.VISIBLE else View.GONE

        // Re-applies the adapter's current mode, so the new list is shown collapsed or expanded as
        // before.
        setExpandedStatus(announcementAdapter.expandedStatus)
    }

    fun setExpandedStatus(expandedStatus: ExpandedStatus) {
        announcementAdapter.expandedStatus = expandedStatus

        var data = announcements?.toMutableList() ?: mutableListOf()

        if (data.isNotEmpty()) {
            // The shown list is cleared before the new list is submitted.
            announcementAdapter.submitList(null)
            when (expandedStatus) {
                ExpandedStatus.EXPAND -> {
                    data.add(footer)
                }
                ExpandedStatus.COLLAPSE -> {
                    // Keeps only the first announcement, so three announcements give one item
                    // collapsed and four (three plus the footer) expanded. An empty list skips
                    // both branches and submits an empty list with no footer.
                    data = data.subList(0, 1)
                }
            }
        }

        announcementAdapter.submitList(data)
    }

    fun setRule(rule: String) {
        footer.title = rule
        // The footer is the last adapter item only in expanded mode, so index itemCount - 1 is
        // refreshed only then. In collapsed mode, only the shared footer's title changes.
        if (announcementAdapter.expandedStatus == ExpandedStatus.EXPAND) {
            // Refresh the footer item on the next tick
            Handler().post(object : Runnable {
                override fun run() {
                    announcementAdapter.notifyItemChanged(announcementAdapter.itemCount - 1)
                }
            })
        }
    }
}
