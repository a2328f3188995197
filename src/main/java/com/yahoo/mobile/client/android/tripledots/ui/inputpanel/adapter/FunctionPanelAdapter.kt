/*
 * Shows input panel functions in a RecyclerView as tiles, each with an image or a text icon, a
 * title and an optional count badge. New lists arrive through replaceFunctions, updateFunctions or
 * submitList, and each is kept in functions so later partial updates can build on it. DiffUtil
 * pairs old and new items by tag and redraws a tile only when the item is no longer equal. A tap
 * on a tile sends the holder's position back through a lambda to the adapter, which looks up the
 * item and passes it to the listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.FunctionPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.replaceFunctions

class FunctionPanelAdapter(
        private val iconSizeInDp: Int,
        private val eventListener: FunctionPanel.EventListener?
) : ListAdapter<TDSInputPanelFunction, FunctionPanelAdapter.ViewHolder>(diffCallBack) {

    companion object {

        /**
         * Matching by tag means a function whose tag stays the same but whose fields change, such
         * as its badge count, is redrawn in place rather than removed and inserted.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSInputPanelFunction>() {

            // Items are identified by their tag.
            override fun areItemsTheSame(oldItem: TDSInputPanelFunction,
                                         newItem: TDSInputPanelFunction): Boolean {
                return oldItem.tag == newItem.tag
            }

            override fun areContentsTheSame(oldItem: TDSInputPanelFunction,
                                                  newItem: TDSInputPanelFunction): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Holds the last list given to submitList, and is set at once even though ListAdapter may show
     * the new list only after its diff finishes; it stays null until the first submit.
     */
    var functions: List<TDSInputPanelFunction>? = null
        private set

    fun replaceFunctions(functions: List<TDSInputPanelFunction>) {
        // Copying the list keeps later changes to the caller's list out of the list the adapter
        // diffs against and stores.
        submitList(functions.toList())
    }

    override fun submitList(list: List<TDSInputPanelFunction>?) {
        super.submitList(list)
        // Set after the super call so it always matches the list last handed to ListAdapter, which
        // updateFunctions then builds on.
        functions = list
    }

    fun updateFunctions(updatedFunctions: Set<TDSInputPanelFunction>) {
        // If nothing has been submitted yet, an empty list is shown and the updated functions are
        // dropped.
        submitList(functions?.replaceFunctions(updatedFunctions) ?: emptyList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(
                getItem(position)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.tds_listitem_input_panel_function,
                                parent,
                                false
                        ),
                iconSizeInDp
        ) { viewHolderPosition ->
            eventListener?.takeIf { viewHolderPosition != RecyclerView.NO_POSITION }?.apply {
                val function = getItem(viewHolderPosition)
                onFunctionPanelClicked(function, viewHolderPosition)
            }
        }
    }

    class ViewHolder(itemView: View,
                     iconSizeInDp: Int,
                     val onClickListener: (adapterPosition: Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        companion object {
            /**
             * Counts above MAX_BADGE_COUNT show this text; for example 150 shows "99+" while 99
             * shows "99".
             */
            const val OVER_MAX_BADGE_COUNT_TEXT = "99+"
            const val DEFAULT_NUMBER_ICON_TEXT = "－"
            const val MAX_BADGE_COUNT = 99
        }

        private val functionVg = itemView.findViewById<ViewGroup>(R.id.tds_vg_function_panel)
        val iconIv: ImageView = itemView.findViewById(R.id.tds_iv_function_panel_icon)
        val textIconTv: TextView = itemView.findViewById(R.id.tds_tv_function_panel_text_icon)
        private val titleTv: TextView = itemView.findViewById(R.id.tds_tv_function_panel_title)
        val badgeTv: TextView = itemView.findViewById(R.id.tds_tv_function_panel_badge)

        init {
            // Width and height get the same converted value, so the icon is always square.
            iconIv.layoutParams.apply {
                width = iconSizeInDp.getDpInt()
                height = iconSizeInDp.getDpInt()
            }
            // The position is read when the tap happens, not when the item is bound, so a moved
            // item still reports its current position.
            functionVg.getThrottle().setOnClickListener {
                onClickListener(adapterPosition)
            }
        }

        fun bindData(function: TDSInputPanelFunction) {

            // Without an iconId the tile is in text-icon mode: the image is hidden and the text
            // icon is shown, so only one of the two is ever visible.
            val isTextIcon = function.iconId == null

            // Icon for function panel
            iconIv.visibility = if (isTextIcon.not()) View.VISIBLE else View.GONE
            function.iconId?.apply {
                iconIv.setImageResource(this)
            }

            // Activate
            if (function.isActivated) {
                iconIv.isActivated = true
                textIconTv.isActivated = true
            } else {
                iconIv.isActivated = false
                textIconTv.isActivated = false
            }

            // Icon Text for function panel
            textIconTv.apply {
                visibility = if (isTextIcon) View.VISIBLE else View.GONE
                // An empty iconText falls back to the dash placeholder, so a text icon is never
                // blank.
                text = if (function.iconText.isNotEmpty())
                    function.iconText
                else
                    DEFAULT_NUMBER_ICON_TEXT
            }

            // Title
            titleTv.text = function.title

            // Badge
            badgeTv.apply {
                // A count of zero or less hides the badge, while any positive count shows it,
                // capped as described above.
                visibility = if (function.badgeCount > 0) View.VISIBLE else View.GONE
                text = if (function.badgeCount > MAX_BADGE_COUNT)
                    OVER_MAX_BADGE_COUNT_TEXT
                else
                    function.badgeCount.toString()
            }

        }
    }
}
