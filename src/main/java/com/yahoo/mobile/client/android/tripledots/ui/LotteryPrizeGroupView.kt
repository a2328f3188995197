/*
 * Shows an editable list of prize rows above a trailing add button, and reports each row's edits
 * to one group listener together with that row's position. bindData keeps the row views in a
 * position-keyed cache and rebinds any row already cached. It creates and inserts missing rows
 * just before the last child. Each row's tag holds its position, which the event callbacks read
 * back.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.util.forEach
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryPrize

class LotteryPrizeGroupView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LotteryPrizeEditView.LotteryPrizeEventListener {

    /**
     * Maps a list position to the row view bound there; an entry here means the row is already a
     * child and only needs rebinding.
     */
    private val viewHolderArray: SparseArray<LotteryPrizeEditView> = SparseArray()
    var listener: LotteryPrizeGroupListener? = null

    init {
        inflate(context, R.layout.tds_view_lottery_prize_group, this)

        findViewById<Button>(R.id.tds_btn_lottery_prize_item_add).setOnClickListener {
            listener?.onLotteryItemAdded()
        }
    }

    /**
     * Binds prize i to row i. Example: with only the add button present (childCount 1), the first
     * new row goes in at index 0 and the second at index 1, so the button stays last.
     */
    fun bindData(list: List<LotteryPrize>) {

        list.forEachIndexed { index, item ->
            val haveCustomAttrs = (attrs?.attributeCount ?: 0) > 0
            // Reuse an existing item view for this position, otherwise create one
            val viewHolder = viewHolderArray[index]?:
                if (haveCustomAttrs) {
                    LotteryPrizeEditView(context, attrs, defStyleAttr)
                } else {
                    LotteryPrizeEditView(context)
                }

            viewHolder.listener = this
            // The callbacks below cast this tag back to Int to report the row's position.
            viewHolder.tag = index
            viewHolder.bindData(item)

            // Only a freshly created row is added and cached, so a reused row is never added
            // twice.
            if (viewHolderArray[index] == null) {
                // Insert before the trailing "add" button
                addView(viewHolder, childCount - 1)
                viewHolderArray.put(index, viewHolder)
            }
        }

        // Drop item views that no longer have a matching prize
        if (list.size < viewHolderArray.size()) {
            for (i in list.size..viewHolderArray.size()) {
                removeView(viewHolderArray[i])
                viewHolderArray.delete(i)
            }
        }
    }

    /**
     * Clears each row, empties the cache, removes every child without requesting a layout pass,
     * and detaches the listener so later events are not forwarded.
     */
    fun clear() {
        viewHolderArray.forEach { key, value -> value.clear() }
        viewHolderArray.clear()
        removeAllViewsInLayout()

        listener = null
    }

    /**
     * The index comes from the tag set in bindData, not from the view's child position.
     */
    override fun onItemRemoved(view: View) {
        listener?.onLotteryItemRemoved(view.tag as Int)
    }

    override fun onNameTextChanged(name: String, view: View) {
        listener?.onValueChanged(view.tag as Int, Field.NAME, name)
    }

    override fun onQuantityChanged(quantity: String, view: View) {
        listener?.onValueChanged(view.tag as Int, Field.QUANTITY, quantity)
    }

    override fun quantityNotInRanged() {
        listener?.quantityNotInRanged()
    }

    /**
     * The host receives row positions rather than views; for onValueChanged, the Field argument
     * says which input changed.
     */
    interface LotteryPrizeGroupListener {
        fun onLotteryItemRemoved(index: Int)
        fun onLotteryItemAdded()
        fun onValueChanged(index: Int, type: Field, value: String)
        fun quantityNotInRanged()
    }

    fun setLotteryPrizeGroupListener(listener: LotteryPrizeGroupListener) {
        this.listener = listener
    }

    enum class Field {
        NAME, QUANTITY
    }
}
