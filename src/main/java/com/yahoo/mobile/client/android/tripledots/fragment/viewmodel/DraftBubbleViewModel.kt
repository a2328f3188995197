package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.DraftBubbleEditorFragmentConfig
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.uimodel.AddMessageSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.MessageBubbleUtils

/**
 * Holds the draft bubbles being edited and publishes them to the list with one trailing footer
 * bubble.
 */
class DraftBubbleViewModel(config: DraftBubbleEditorFragmentConfig) : ViewModel() {

    companion object {
        /**
         * Only switches the footer's title and layout; appendBubble does not refuse bubbles past
         * this count.
         */
        private const val MAX_DRAFT_BUBBLES_SIZE = 3
    }

    /**
     * Indicate where to scroll to when [RecyclerView] is invalidated.
     * If [scrollTarget] is null, stay where it is.
     *
     * see also: [consumeScrollTargetIfExists]
     */
    private var scrollTarget: ScrollTarget? = null

    private val draftBubbles = mutableListOf<MessageBubble>()

    private val _displayDraftBubbles = MutableLiveData<List<MessageBubble>>()

    // MutableLiveData instance is encapsulated so that we can ensure data is correct and
    // UI won't handle MutableLiveData.
    val displayDraftBubbles: LiveData<List<MessageBubble>> = _displayDraftBubbles

    /**
     * One reused footer instance, so it is always the last display item after drafts.
     */
    private val footerBubble = MessageBubble()

    init {
        importDraftBubblesFromConfig(config)
    }

    private fun importDraftBubblesFromConfig(config: DraftBubbleEditorFragmentConfig) {
        val newDraftBubbles = config.messageList.map {
            MessageBubble.createDraftBubble(message = it)
        }
        // Clearing first makes a re-import replace the drafts instead of appending to them.
        draftBubbles.run {
            clear()
            addAll(newDraftBubbles)
        }
        notifyDraftBubblesChanged()
    }

    private fun notifyDraftBubblesChanged() {
        // The footer is updated before the display list is built so the published list carries its
        // new spec.
        updateFooterBubble()

        // Ensure out data list is correct.
        MessageBubbleUtils.setupSessionPositions(draftBubbles, TDSChannelType.BROADCAST)

        // Make sure to call the Adapter's onBoundViewHolder() method.
        val displayBubbles: MutableList<MessageBubble> = draftBubbles
            .toMutableList()
            .apply {
                // A fresh copy with every bubble dirty makes observers rebind all rows; the
                // backing list is never handed out here.
                forEach { it.dirty = true }
            }

        // Add footer
        displayBubbles.add(footerBubble)
        // LiveData.setValue must run on the main thread.
        _displayDraftBubbles.value = displayBubbles
    }

    private fun updateFooterBubble() {
        // 0 drafts gives position -1; 1 or 2 give -2 on a single line; 3 or more give -2 over two
        // lines with the over-limit title.
        val addMessageSpec = when {
            draftBubbles.size == 0 -> AddMessageSpec(
                position = -1,
                singleLine = true,
                title = string(R.string.tds_btn_add_message_under_limit)
            )
            draftBubbles.size < MAX_DRAFT_BUBBLES_SIZE -> AddMessageSpec(
                position = -2,
                singleLine = true,
                title = string(R.string.tds_btn_add_message_under_limit)
            )
            else -> AddMessageSpec(
                position = -2,
                singleLine = false,
                title = string(R.string.tds_btn_add_message_over_limit)
            )
        }
        footerBubble.run {
            dirty = true
            this.addMessageSpec = addMessageSpec
        }
    }

    fun appendBubble(bubble: MessageBubble) {
        draftBubbles.add(bubble)
        scrollTarget = ScrollTarget.Bottom
        notifyDraftBubblesChanged()
    }

    fun consumeScrollTargetIfExists(recyclerView: RecyclerView) {
        if (scrollTarget == ScrollTarget.Bottom) {
            // draftBubbles excludes the footer, so lastIndex is the last draft row, not the
            // footer.
            recyclerView.scrollToPosition(draftBubbles.lastIndex)
        }
        // Cleared even when nothing scrolled, so later invalidations keep the current position.
        scrollTarget = null
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    val draftBubblesWithoutFooter: List<MessageBubble> get() = draftBubbles

    /**
     * The position counts drafts only; an out-of-range position throws before anything is
     * republished.
     */
    fun removeDraftBubbleAt(position: Int): MessageBubble {
        val removed = draftBubbles.removeAt(position)
        notifyDraftBubblesChanged()

        return removed
    }

    fun updateBubble(position: Int, bubble: MessageBubble) {
        draftBubbles[position] = bubble
        scrollTarget = ScrollTarget.Bottom
        notifyDraftBubblesChanged()
    }

    class Factory(private val config: DraftBubbleEditorFragmentConfig) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DraftBubbleViewModel::class.java)) {
                return DraftBubbleViewModel(config) as T
            }
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }

    }
}
