/*
 * Inflates a questionnaire row, gives eventHub the row and its close button as clickable views,
 * and fills the title and subtitle from a config in bindTo. The text views are private, so bindTo
 * is the only way to set their text.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig

class QuestionnaireViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_srp_questionnaire)) {

    private val closeButton: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ymnc_questionnaire_close) }
    private val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_questionnaire_title) }
    private val subTitleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_questionnaire_subtitle) }

    init {
        eventHub {
            // Reading closeButton here resolves its lazy lookup during construction.
            clickableViews = arrayOf(itemView, closeButton)
        }
    }

    /**
     * A null config returns without touching either view, so any text left from an earlier bind
     * stays in place.
     */
    fun bindTo(config: MNCQuestionnaireConfig?) {
        config?.let {
            titleView.text = it.title
            subTitleView.text = it.subTitle
        }
    }
}
