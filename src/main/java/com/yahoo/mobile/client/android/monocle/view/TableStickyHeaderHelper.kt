/*
 * Pins a copy of the current section header row in a FrameLayout above a RecyclerView, and pushes
 * it upward as the next section row scrolls into its place. attach() must run first, because it
 * fills every lateinit field and registers a data observer and a scroll listener. Both of those
 * call updateStickyHeader(). That method scans backward from the first visible item to find the
 * section the user is in. displaySectionAsStickyHeader() then either rebinds the pinned holder or
 * only shifts it. lastSectionAdapterPosition is the state they share: it records which adapter
 * position the pinned holder currently shows.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class TableStickyHeaderHelper {
    /**
     * Set true by attach() and false by detach(); this class never reads it.
     */
    var isAttached = false

    private lateinit var recyclerView: RecyclerView

    private lateinit var containerView: FrameLayout

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var viewHolderFactory: TableViewHolderFactory

    /**
     * -1 means the pinned holder has to be bound on the next update.
     */
    private var lastSectionAdapterPosition: Int = -1
    private lateinit var sectionHolder: TableViewHolder

    /**
     * Only the full onChanged() callback is overridden. It clears the cached position so the
     * pinned holder is rebound, because the row at the old position may now hold other content.
     */
    private val onAdapterDataChanged = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            lastSectionAdapterPosition = -1
            updateStickyHeader()
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateStickyHeader()
        }
    }

    /**
     * Shifts the pinned header up by how far the next section row has entered its height. For
     * example, a header height of 48 and a next-section top of 30 give a translationY of -18, so
     * the header's bottom meets that row's top. If the next section has no laid-out holder (it is
     * off screen), the method returns and leaves the current translation as it is.
     */
    private fun applyStickyHeaderOffset(nextSectionPosition: Int) {
        if (!::sectionHolder.isInitialized) return
        val sectionHolder = sectionHolder
        val nextSectionHolder = recyclerView.findViewHolderForAdapterPosition(nextSectionPosition) ?: return

        val currentSectionHeight = sectionHolder.itemView.height
        val nextSectionTop = nextSectionHolder.itemView.top
        when {
            nextSectionTop < currentSectionHeight -> sectionHolder.itemView.translationY = (nextSectionTop - currentSectionHeight).toFloat()
            else -> sectionHolder.itemView.translationY = 0f
        }
    }

    /**
     * When the section is unchanged, this only adjusts the offset against the following section.
     * When the section is new, it binds the pinned holder to that adapter item and clears any
     * earlier shift.
     */
    private fun displaySectionAsStickyHeader(sectionPosition: Int) {
        if (sectionPosition == lastSectionAdapterPosition) {
            // The previously displayed section remains the same, so check if the next section is close to it.
            val nextSectionPosition = findNextSectionAdapterPosition()
            if (nextSectionPosition != -1) {
                applyStickyHeaderOffset(nextSectionPosition)
            }
        } else {
            val adapter = recyclerView.adapter as? TableAdapter ?: return
            viewHolderFactory.bindViewHolder(sectionHolder, sectionPosition, adapter[sectionPosition])
            lastSectionAdapterPosition = sectionPosition

            // Reset the translation if the new section is different from the old one.
            sectionHolder.itemView.translationY = 0f
        }
    }

    /**
     * findFirstVisibleItemPosition() gives -1 when nothing is visible, so max() clamps the start
     * to 0. The method walks down to the nearest section-type row. For example, with the first
     * visible item at 7 and section rows at 0 and 5, it returns 5. It returns -1 when no section
     * row is at or above the start.
     */
    private fun findCurrentSectionAdapterPosition(): Int {
        val position = max(0, layoutManager.findFirstVisibleItemPosition())
        val adapter = recyclerView.adapter as? TableAdapter ?: return -1
        val sectionViewType = viewHolderFactory.sectionViewType
        for (i in position downTo 0) {
            if (adapter.getItemViewType(i) == sectionViewType) {
                return i
            }
        }
        return -1
    }

    private fun findNextSectionAdapterPosition(): Int {
        // With nothing bound yet, there is no section to search past.
        if (lastSectionAdapterPosition == -1) return -1
        val adapter = recyclerView.adapter as? TableAdapter ?: return -1
        val sectionViewType = viewHolderFactory.sectionViewType
        for (i in lastSectionAdapterPosition + 1 until adapter.itemCount) {
            if (adapter.getItemViewType(i) == sectionViewType) {
                return i
            }
        }
        return -1
    }

    /**
     * The container is hidden when the adapter is empty or no section row precedes the visible
     * items; otherwise it is shown and updated.
     */
    private fun updateStickyHeader() {
        val adapter = recyclerView.adapter as? TableAdapter ?: return
        if (adapter.itemCount == 0) {
            containerView.visibility = View.GONE
            return
        } else {
            containerView.visibility = View.VISIBLE
        }

        val sectionPosition = findCurrentSectionAdapterPosition()
        if (sectionPosition != -1) {
            displaySectionAsStickyHeader(sectionPosition)
        } else {
            containerView.visibility = View.GONE
        }
    }

    /**
     * Registers the data observer only if an adapter is already set at this point. It throws
     * IllegalStateException unless the layout manager is a LinearLayoutManager.
     */
    fun attach(
        recyclerView: RecyclerView,
        containerView: FrameLayout,
        uiSpec: TableUiSpec
    ) {
        isAttached = true

        this.recyclerView = recyclerView
        this.containerView = containerView

        this.viewHolderFactory = uiSpec.viewHolderFactory
        val sectionViewType = viewHolderFactory.sectionViewType
        this.sectionHolder = viewHolderFactory.createViewHolder(containerView, sectionViewType)

        // The container keeps only the pinned holder's view, which is created once and rebound for
        // each section.
        containerView.removeAllViews()
        containerView.addView(sectionHolder.itemView)

        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: throw IllegalStateException("Not a LinearLayoutManager")

        recyclerView.adapter?.registerAdapterDataObserver(onAdapterDataChanged)
        recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Removes both listeners; the pinned view stays inside the container.
     */
    fun detach() {
        isAttached = false

        recyclerView.adapter?.unregisterAdapterDataObserver(onAdapterDataChanged)
        recyclerView.removeOnScrollListener(onScrollListener)
    }
}
