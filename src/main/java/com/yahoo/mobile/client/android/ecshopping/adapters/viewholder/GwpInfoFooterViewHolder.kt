/*
 * Renders a footer row's notices as one bulleted, multi-line text. bind walks the notices in
 * order, wraps each in a bullet span and joins them with line breaks, making only the last one
 * bold, then assigns the finished text to the notice view in one step.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemGwpInfoFooterBinding
import com.yahoo.mobile.client.android.ecshopping.uimodels.GwpInfoUiModel
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt

class GwpInfoFooterViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_gwp_info_footer, parent, false)) {

    private val binding = ShpListitemGwpInfoFooterBinding.bind(itemView)

    fun bind(uiModel: GwpInfoUiModel.Footer) {
        val spannable = SpannableStringBuilder()
        // An empty notices list appends nothing, so the view's text is cleared. With one notice,
        // lastIndex is 0, so that single notice takes the bold branch.
        uiModel.notices.forEachIndexed { index, s ->
            val bulletSpan = SpannableString.valueOf(s).apply {
                setSpan(BulletSpan(8.dpInt), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // No newline follows the last notice, so the text ends without a trailing empty line.
            if (index < uiModel.notices.lastIndex) {
                spannable.append(bulletSpan)
                spannable.append("\n")
            } else {
                // The last notice is shown in bold
                spannable.append(
                    bulletSpan, StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding.notice.text = spannable
    }
}
