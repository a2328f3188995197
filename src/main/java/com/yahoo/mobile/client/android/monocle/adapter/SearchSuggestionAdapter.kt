/*
 * Supplies a dropdown list of search suggestions, picking one of six row layouts for each item
 * from its suggestion type and reusing view holders kept in each row view's tag. setData replaces
 * the items and the typed keyword, and getView then builds or rebinds one row per item. Clicks
 * inside holders go to private forwarders, which pass them on to whatever listeners the owner has
 * set. Clicking the history header's action text flips a history editing flag that is kept both
 * here and inside the header item's own data, then redraws. The filter does no narrowing: it hands
 * back the current list unchanged.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistActionViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistActionViewHolder.OnAssistActionClickListener
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistCategoryViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistEmptyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistPopularItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSectionHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSectionHeaderViewHolder.OnSectionHeaderClickListener
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSuggestionItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.AssistActionType
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData

/**
 * A SearchSuggestionAdapter translates suggestions into a view.
 */
class SearchSuggestionAdapter : BaseAdapter(), Filterable {

    /**
     * Both ids are keys for View.setTag(int, Object), so one row view can carry its holder and its
     * data item side by side without either replacing the other.
     */
    companion object {
        /**
         * Store in view tag to tell which ViewHolder the view generates from
         */
        private val holderTagId = R.id.ymnc_assist_tag_viewholder
        /**
         * Store in view tag to tell what data the view represents
         */
        private val dataTagId = R.id.ymnc_assist_tag_suggestion_data
    }

    /**
     * Holders never receive this field directly, only the onSuggestionItemClicked forwarder.
     * Replacing it later therefore also takes effect for rows that were created earlier.
     */
    internal var suggestionItemListener: OnSuggestionItemClickListener? = null
    /**
     * Set the section header action click event listener.
     */
    var sectionHeaderListener: OnSectionHeaderClickListener? = null
    /**
     * Set the action text click event listener.
     */
    var assistActionClickListener: OnAssistActionClickListener? = null

    /**
     * Current search text for highlight matched text
     */
    private var typingKeyword: String? = null
    /**
     * Underlying data set
     */
    private val dataSet = mutableListOf<MNCSuggestionItemData>()
    /**
     * Whether we're in history editing mode or not
     */
    private var isHistoryEditMode: Boolean = false

    /**
     * Supported view holder types
     */
    enum class ViewHolderType {
        /**
         * getItemViewType returns these ordinals and getView maps them back with values()[...],
         * while getViewTypeCount is values().size, currently 6. A new entry therefore raises the
         * type count with no other change.
         */
        Empty,
        Action,
        PopularKeywords,
        SectionHeader,
        SuggestionItem,
        Category
    }

    /**
     * Set the suggestion item click event listener.
     */
    fun setSuggestionItemListener(listener: OnSuggestionItemClickListener?) {
        suggestionItemListener = listener
    }

    /**
     * Clear underlying data set
     */
    fun clearData() {
        dataSet.clear()
        setHistoryEditingMode(false)
        notifyDataSetChanged()
    }

    /**
     * An empty list still reports one row. That row is drawn with the Empty layout.
     */
    override fun getCount(): Int {
        // always show at least 1 item
        return Math.max(1, dataSet.size)
    }

    override fun getItem(position: Int): Any? {
        // getOrNull makes the single placeholder row of an empty list return null rather than
        // throw.
        return dataSet.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return ViewHolderType.values().size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // This check must come first. getCount reports position 0 for an empty list, and
            // dataSet[0] would throw.
            dataSet.isEmpty() -> {
                ViewHolderType.Empty.ordinal
            }
            else -> {
                when (dataSet[position].type) {
                    MNCSuggestionType.PopularKeyword -> {
                        ViewHolderType.PopularKeywords.ordinal
                    }
                    MNCSuggestionType.SectionHeader -> {
                        ViewHolderType.SectionHeader.ordinal
                    }
                    MNCSuggestionType.Action -> {
                        ViewHolderType.Action.ordinal
                    }
                    MNCSuggestionType.Category -> {
                        ViewHolderType.Category.ordinal
                    }
                    else -> {
                        ViewHolderType.SuggestionItem.ordinal
                    }
                }
            }
        }
    }

    /**
     * Generate view for this item.
     *
     * @param position index of suggestion item in the list
     * @param convertView clean view we can reuse
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view: View? = convertView
        // Converts the ordinal back to the enum, so getView always picks the same branch that
        // getItemViewType reported.
        val viewType = ViewHolderType.values()[getItemViewType(position)]
        when (viewType) {
            ViewHolderType.SuggestionItem -> {
                // The as? cast yields null when convertView is absent or holds a holder of another
                // class, and in that case a fresh holder is built.
                var viewHolder = convertView?.getTag(holderTagId) as? AssistSuggestionItemViewHolder
                if (viewHolder == null) {
                    viewHolder = AssistSuggestionItemViewHolder(parent)
                    // The listener is attached only when the holder is created. A reused holder
                    // keeps the forwarder it already has.
                    viewHolder.suggestionItemListener = onSuggestionItemClicked
                    viewHolder.itemView.setTag(holderTagId, viewHolder)
                }
                // A null keyword is passed as an empty string for highlighting. The edit mode flag
                // is passed on every rebind, so notifyDataSetChanged alone is enough to redraw
                // rows in or out of edit mode.
                val suggestion = dataSet[position]
                // bind data to specific viewHolder
                viewHolder.bindTo(suggestion, typingKeyword ?: "", isHistoryEditMode)

                // Storing the item on the row lets code that receives only the View, such as
                // onSuggestionItemClick(v), read back which suggestion was tapped.
                viewHolder.itemView.setTag(dataTagId, suggestion)
                view = viewHolder.itemView
            }
            ViewHolderType.Empty -> {
                var viewHolder = convertView?.getTag(holderTagId) as? AssistEmptyViewHolder
                if (viewHolder == null) {
                    viewHolder = AssistEmptyViewHolder(parent)
                    viewHolder.itemView.setTag(holderTagId ,viewHolder)
                }
                view = viewHolder.itemView
            }
            ViewHolderType.Category -> {
                val suggestion = dataSet[position]
                var viewHolder = convertView?.getTag(holderTagId) as? AssistCategoryViewHolder
                if (viewHolder == null) {
                    viewHolder = AssistCategoryViewHolder(parent)
                    viewHolder.suggestionItemListener = onSuggestionItemClicked
                    viewHolder.itemView.setTag(holderTagId, viewHolder)
                }
                viewHolder.bindTo(suggestion)
                viewHolder.itemView.setTag(dataTagId, suggestion)
                view = viewHolder.itemView
            }
            ViewHolderType.PopularKeywords -> {
                var viewHolder = convertView?.getTag(holderTagId) as? AssistPopularItemViewHolder
                if (viewHolder == null) {
                    viewHolder = AssistPopularItemViewHolder(parent)
                    viewHolder.suggestionItemListener = onSuggestionItemClicked
                    viewHolder.itemView.setTag(holderTagId, viewHolder)
                }
                val suggestion = dataSet[position]
                viewHolder.bindTo(suggestion)
                view = viewHolder.itemView
            }
            ViewHolderType.Action -> {
                var viewHolder = convertView?.getTag(holderTagId) as? AssistActionViewHolder
                if (viewHolder == null) {
                    viewHolder = AssistActionViewHolder(parent)
                    viewHolder.itemView.setTag(holderTagId, viewHolder)
                    viewHolder.listener = onAssistActionClickListener
                }
                // Any actionData that is not an AssistActionType is bound as null.
                val action = dataSet[position].actionData as? AssistActionType
                viewHolder.bindTo(action)
                view = viewHolder.itemView
            }
            ViewHolderType.SectionHeader -> {
                val suggestion = dataSet[position]
                // only history section header is allowed to display
                val type = (suggestion.actionData as? SectionHeaderData)?.type
                // Only history headers get a real layout. Any other header type gets a new blank
                // View on every call, and that view carries no holder tag, so it is never reused
                // as a holder.
                when (type) {
                    MNCSuggestionType.History -> {
                        var viewHolder = convertView?.getTag(holderTagId) as? AssistSectionHeaderViewHolder
                        if (viewHolder == null) {
                            // The holder is built with the History type fixed. Reuse is safe only
                            // because this branch is the single place that creates these holders.
                            viewHolder = AssistSectionHeaderViewHolder(MNCSuggestionType.History, parent)
                            viewHolder.itemView.setTag(holderTagId, viewHolder)
                            viewHolder.listener = onSectionHeaderClickListener
                        }

                        viewHolder.bindTo(suggestion)
                        viewHolder.itemView.setTag(dataTagId, suggestion)

                        view = viewHolder.itemView
                    }
                    else -> {
                        // display nothing
                        view = View(parent.context)
                    }
                }
            }

        }

        return view
    }

    /**
     * Load new data
     * @param suggestionItems List of specific suggestion data
     */
    fun setData(typingKeyword: String?, suggestionItems: List<MNCSuggestionItemData>?) {
        // The keyword is stored before notifyDataSetChanged so that rebound rows highlight against
        // the new text. Unlike clearData, this method leaves history edit mode as it is.
        this.typingKeyword = typingKeyword

        // Items are copied into the adapter's own list. Later adds or removals on the caller's
        // list are not seen here.
        dataSet.clear()
        if (suggestionItems != null) {
            dataSet.addAll(suggestionItems)
        }

        notifyDataSetChanged()
    }

    /**
     * Set whether we're in history editing mode or not
     */
    fun setHistoryEditingMode(enable: Boolean) {
        // This only sets the flag. It neither redraws nor updates the header item, both of which
        // switchHistoryEditingMode does.
        isHistoryEditMode = enable
    }

    /**
     * Switch history editing mode
     * We may enter or quit history editing mode.
     * This function is called when the action text in the
     * history section header is clicked.
     */
    fun switchHistoryEditingMode() {
        // The order matters: the flag flips first, the header data then receives the new value,
        // and only then are the rows redrawn. For example, false becomes true, the header's
        // isEditing is set to true, and every suggestion row rebinds with edit mode on.
        setHistoryEditingMode(!isHistoryEditMode)

        val sectionHeader = getHistorySectionHeader()
        // If no history header is present, the safe-call extension writes nothing, but the flag
        // still flips.
        sectionHeader?.switchHistoryEditMode(isHistoryEditMode)
        notifyDataSetChanged()
    }

    /**
     * Click event on suggestion item
     */
    private val onSuggestionItemClicked: OnSuggestionItemClickListener = object : OnSuggestionItemClickListener {
        override fun onSuggestionItemClick(v: View) {
            suggestionItemListener?.onSuggestionItemClick(v)
        }

        override fun onSuggestionDeleteClick(suggestionText: String) {
            suggestionItemListener?.onSuggestionDeleteClick(suggestionText)
        }

    }

    /**
     * Click event on the action text in section header
     */
    private val onSectionHeaderClickListener: OnSectionHeaderClickListener = object : OnSectionHeaderClickListener {
        // The owner is told before the toggle runs, so during its callback isHistoryEditMode still
        // holds the old value.
        override fun onActionTextClicked(type: MNCSuggestionType) {
            sectionHeaderListener?.onActionTextClicked(type)

            when (type) {
                MNCSuggestionType.History -> {
                    switchHistoryEditingMode()
                }
                else -> {}
            }
        }
    }

    /**
     * Click event on assist action text
     */
    private val onAssistActionClickListener: OnAssistActionClickListener = object : OnAssistActionClickListener {
        override fun onActionTextClicked(type: AssistActionType) {
            assistActionClickListener?.onActionTextClicked(type)
        }
    }

    /**
     * Get current history section header
     * @return null if there is none
     */
    private fun getHistorySectionHeader(): MNCSuggestionItemData? {
        return dataSet.find { it.isHistorySectionHeader() }
    }

    /**
     * Get remove all action item
     * @return null if there is none
     */
    private fun getDeleteAction(): MNCSuggestionItemData? {
        return dataSet.find { it.isDeleteAction() }
    }

    /**
     * Remove history by keyword
     */
    fun removeHistoryData(keyword: String) {
        // This finds the first History or Merchant entry whose primary text equals the keyword. If
        // several match, only that first one is removed.
        val history = dataSet.find {
            (it.type == MNCSuggestionType.History
                    || it.type == MNCSuggestionType.Merchant)
                    && it.displayPrimaryText == keyword
        }

        if (history != null) {
            dataSet.remove(history)

            val historyExists = dataSet.any {
                it.type == MNCSuggestionType.History
                        || it.type == MNCSuggestionType.Merchant
            }

            // Example: for the list [history header, entry A, delete-all action], removing A
            // leaves no history, so both the header and the action are dropped. The list is then
            // empty and getCount shows the single Empty row.
            if (!historyExists) {
                // no more history items
                // remove header and delete action
                getHistorySectionHeader()?.let { dataSet.remove(it) }
                getDeleteAction()?.let { dataSet.remove(it) }
            }

            // The redraw runs only when a matching entry was actually removed.
            notifyDataSetChanged()
        }
    }

    /**
     * Search suggestion filter
     */
    private val suggestionFilter: Filter = object : Filter() {
        // Gives the text shown for a chosen result. Primary text is preferred, then secondary
        // text, then an empty string, which is also used for anything that is not a suggestion
        // item.
        override fun convertResultToString(resultValue: Any?): CharSequence {
            (resultValue as? MNCSuggestionItemData)?.let { suggestion ->
                return if (suggestion.displayPrimaryText.isNotEmpty()) {
                    suggestion.displayPrimaryText
                } else {
                    suggestion.displaySecondaryText ?: ""
                }
            }

            return ""
        }

        // The constraint is ignored. The results hold the adapter's own list object, not a copy.
        override fun performFiltering(constraint: CharSequence): FilterResults {
            return FilterResults().also { results ->
                results.values = dataSet
                results.count = dataSet.size
            }
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // The count is a list size, so it is never negative and this always redraws.
            if (results.count >= 0) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Every call returns the same Filter instance.
     */
    override fun getFilter(): Filter {
        return suggestionFilter
    }
}
