/*
 * A compound view for editing one lottery prize: a name field with a live character counter, a
 * quantity field guarded by a MaxQuantityInputFilter, a title chosen by the view's tag, and a
 * remove button. Each edit goes to the LotteryPrizeEventListener together with this view, so the
 * receiver can tell which row changed. bindData needs the tag set to an Int first. It detaches the
 * watchers while writing text, so those writes never reach the listener. clear detaches the
 * watchers and drops the listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryPrize

class LotteryPrizeEditView : ConstraintLayout,
    MaxQuantityInputFilter.EventListener {

    var listener: LotteryPrizeEventListener? = null

    private val prizeTitle by lazy { findViewById<TextView>(R.id.tds_prize_item_title) }
    private val lotteryPrizeNameEt by lazy { findViewById<EditText>(R.id.tds_prize_item_name) }
    private val lotteryPrizeQuantityEt by lazy { findViewById<EditText>(R.id.tds_prize_item_quantity) }
    private val itemRemoveView by lazy { findViewById<TextView>(R.id.tds_prize_item_close) }
    private val memoTextCountView by lazy { findViewById<TextView>(R.id.tds_lottery_edit_memo_text_count) }

    /**
     * Titles indexed by the view's tag. Assigned in the three-argument constructor, which the
     * other two delegate to.
     */
    private val prizeTitleArray: Array<String>
    // Watcher for editText for prize name change
    private val nameChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The counter updates on every keystroke, before the listener hears of the change.
            memoTextChanged(s.toString());
            listener?.onNameTextChanged(s.toString(), this@LotteryPrizeEditView)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    };

    // Watcher for editText for prize quantity change
    private val quantityChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            listener?.onQuantityChanged(s.toString(), this@LotteryPrizeEditView)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    };

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.tds_view_lottery_prize, this)
        prizeTitle.text = context.getString(R.string.tds_lottery_edit_prize_item_title, 1)
        // Builds a one-element array, so it replaces any filters already on the field. The filter
        // gets 1 and 999, plus this view as its event listener.
        lotteryPrizeQuantityEt.filters =
            arrayOfNulls<InputFilter>(1).map { MaxQuantityInputFilter(1, 999, this) }
                .toTypedArray()

        memoTextCountView.text = string(R.string.tds_channel_attr_panel_memo_count, 0, MEMO_MAX_LENGTH)

        prizeTitleArray = resources.getStringArray(R.array.tds_lottery_prize_title)
    }

    private fun memoTextChanged(s: String) {
        val count = s.length
        memoTextCountView.text = string(R.string.tds_channel_attr_panel_memo_count, count, MEMO_MAX_LENGTH)

        // Over the limit only the colour changes; a 21-character name shows a count of 21 against
        // 20 in red, and the text itself is not shortened here.
        if (count <= MEMO_MAX_LENGTH) {
            memoTextCountView.setTextColor(color(R.color.tds_text_secondary))
        } else {
            memoTextCountView.setTextColor(color(R.color.tds_palette_price_red))
        }
    }

    fun bindData(item: LotteryPrize) {
        //When data binding again, we first remove old watchers firstly, and then add back
        lotteryPrizeNameEt.removeTextChangedListener(nameChangedWatcher)
        // Called directly because the name watcher is detached, so setText below will not update
        // the counter.
        memoTextChanged(item.name)
        lotteryPrizeNameEt.setText(item.name, TextView.BufferType.EDITABLE)
        lotteryPrizeNameEt.addTextChangedListener(nameChangedWatcher)


        lotteryPrizeQuantityEt.removeTextChangedListener(quantityChangedWatcher)
        // A quantity of zero or less shows an empty field rather than "0".
        if (item.quantity > 0) {
            lotteryPrizeQuantityEt.setText(item.quantity.toString(), TextView.BufferType.EDITABLE)
        } else {
            lotteryPrizeQuantityEt.setText("", TextView.BufferType.EDITABLE)
        }
        lotteryPrizeQuantityEt.addTextChangedListener(quantityChangedWatcher)

        // The cast throws if the tag is not an Int. An index past the array keeps the previous
        // title, which at first is the constructor's item-1 title.
        val index = tag as Int
        if (index < prizeTitleArray.size) {
            prizeTitle.text = prizeTitleArray[index]
        }

        // Set on each bind. A click reports this view, not a position.
        itemRemoveView.setOnClickListener {
            listener?.onItemRemoved(this)
        }
    }

    /**
     * Edits go unreported after this until bindData adds the watchers back. The remove click
     * listener stays, but it finds listener null.
     */
    fun clear() {
        lotteryPrizeNameEt.removeTextChangedListener(nameChangedWatcher)
        lotteryPrizeQuantityEt.removeTextChangedListener(quantityChangedWatcher)
        listener = null
    }

    /**
     * Callback from the quantity field's input filter, passed straight on to the listener.
     */
    override fun notInRanged() {
        listener?.quantityNotInRanged()
    }

    interface LotteryPrizeEventListener {
        fun onNameTextChanged(name: String, view: View)
        fun onQuantityChanged(quantity: String, view: View)
        fun onItemRemoved(view: View)
        fun quantityNotInRanged()
    }

    companion object {
        private const val MEMO_MAX_LENGTH = 20
    }
}
