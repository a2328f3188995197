/*
 * Turns one suggestion action into a tappable text row and reports taps to a listener as an
 * AssistActionType. bindTo stores the type that the click handler reads later, so a tap before
 * binding, or after binding null, reports nothing. More and DeleteAll each set their own label and
 * a drawable on opposite sides. Any other type, or null, leaves the previous text and icon in
 * place.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.AssistActionType

class AssistActionViewHolder(parent: ViewGroup) {

    interface OnAssistActionClickListener {
        fun onActionTextClicked(type: AssistActionType)
    }

    val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.ymnc_item_suggestion_action, parent, false)
    val action: TextView = itemView.findViewById(R.id.ymnc_assist_suggestion_action)
    var listener: OnAssistActionClickListener? = null
    var type: AssistActionType? = null

    init {
        action.setOnClickListener {
            // The type is read at tap time, so rebinding changes what is reported without
            // replacing the click listener.
            type?.let {
                listener?.onActionTextClicked(it)
            }
        }
    }

    fun bindTo(type: AssistActionType?) {
        this.type = type
        if (type != null) {
            when (type) {
                AssistActionType.More -> {
                    action.text = string(R.string.ymnc_search_assist_action_more)
                    val icon = ContextCompat.getDrawable(action.context, R.drawable.ymnc_icon_arrow_down)
                    // The arrow goes in the right (end) slot, while DeleteAll puts its icon in the
                    // left slot.
                    action.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                }
                AssistActionType.DeleteAll -> {
                    action.text = string(R.string.ymnc_search_assist_action_delete_all)
                    val icon = ContextCompat.getDrawable(action.context, R.drawable.ymnc_vt_icon_delete)
                    action.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                }
                else -> {
                }
            }
        }
    }
}
