package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.factory.ECSuggestionWordFactory
import com.yahoo.mobile.client.android.ecauction.util.BidUtils
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A row of suggested words of one type (Q&A replies, order messages, bid shortcuts, chat
 * shortcuts, see [ECSuggestionWordFactory]); tapping one hands it with its type to the listener.
 */
class ECSuggestionWordAdapter : RecyclerView.Adapter<ECSuggestionWordAdapter.ViewHolder>() {

    /**
     * 6/7 Q&A buyer/seller replies, 8/9 order messages of buyer/seller, 10 to 17 bid shortcuts by
     * price range (15 has none), 18 chat message shortcuts.
     */
    @IntDef(6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SuggestionWordType

    interface OnSuggestionItemClickListener {
        fun onSuggestionItemClick(@SuggestionWordType suggestionType: Int, text: String)
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var listener: OnSuggestionItemClickListener? = null

    @SuggestionWordType
    private var type = 0

    private var words: List<String> = emptyList()

    private var request: Disposable? = null

    fun setOnSuggestionItemClickListener(listener: OnSuggestionItemClickListener?) {
        this.listener = listener
    }

    /**
     * Shows the words of [type] once they are loaded.
     */
    fun setSuggestionWordsType(@SuggestionWordType type: Int) {
        request?.dispose()
        this.type = type
        request = ECSuggestionWordFactory.create(type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                if (this.type == type) {
                    words = loaded
                    notifyDataSetChanged()
                }
            }, { Log.e(TAG, "suggestion words of type $type: $it") })
    }

    /**
     * Shows the bid shortcuts for a listing at [currentPrice]: the higher the price, the larger
     * the steps offered.
     */
    fun setPriceForIncrease(currentPrice: Int) {
        setSuggestionWordsType(
            when {
                currentPrice < BidUtils.PRICE_THRESHOLD_L1 -> 10
                currentPrice < BidUtils.PRICE_THRESHOLD_L2 -> 11
                currentPrice < BidUtils.PRICE_THRESHOLD_L3 -> 12
                currentPrice < BidUtils.PRICE_THRESHOLD_L4 -> 13
                currentPrice < BidUtils.PRICE_THRESHOLD_L5 -> 14
                currentPrice < BidUtils.PRICE_THRESHOLD_L6 -> 16
                else -> 17
            }
        )
    }

    fun reset() {
        request?.dispose()
        type = 0
        words = emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = words.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context).apply {
            val padding = resources.getDimensionPixelOffset(R.dimen.auc_common_margin)
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val word = words[position]
        holder.textView.text = word
        holder.textView.setOnClickListener { listener?.onSuggestionItemClick(type, word) }
    }

    private companion object {
        const val TAG = "ECSuggestionWordAdapter"
    }
}
