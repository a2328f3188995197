/*
 * Binds one search-suggestion row (assist, history, merchant or price-compare) from an
 * MNCSuggestionItemData and the keyword being typed. The row is a plain holder, not a
 * RecyclerView.ViewHolder: it inflates its own layout and exposes it as itemView. bindTo decides
 * which views are visible, fills the texts and the seller logo, and gets the styled primary text
 * from getStyleString. Row and delete clicks go to suggestionItemListener, which is read at click
 * time, so it can be assigned after construction.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionStyle
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.shouldShowBadge
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class AssistSuggestionItemViewHolder(parent: ViewGroup) {
    /**
     * Inflated with attachToRoot false, so the caller is responsible for adding itemView to a
     * parent.
     */
    val itemView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.ymnc_item_suggestion, parent, false)

    private val logoView: MNCUriImageView = itemView.findViewById(R.id.ymnc_assist_store_logo)
    private val badgeView: ImageView = itemView.findViewById(R.id.ymnc_assist_store_badge)
    private val primaryText: TextView = itemView.findViewById(R.id.ymnc_assist_primary_text)
    private val secondaryText: TextView = itemView.findViewById(R.id.ymnc_assist_secondary_text)
    private val newFeatureView: TextView = itemView.findViewById(R.id.ymnc_assist_new_feature)
    private val count: TextView = itemView.findViewById(R.id.ymnc_assist_count)
    private val deleteButton: MaterialButton =
        itemView.findViewById(R.id.ymnc_assist_search_delete)

    private val styledAttrs: StyledAttrs = getStyledAttrs(parent.context)
    /**
     * Resolved once from the theme; it is the fallback logo and also the badge image.
     */
    private val storeBadgeIcon = styledAttrs.getResourceId(R.attr.ymncStoreBadgeIcon)

    var suggestionItemListener: OnSuggestionItemClickListener? = null

    init {
        itemView.setOnClickListener {
            suggestionItemListener?.onSuggestionItemClick(it)
        }

        deleteButton.setOnClickListener {
            // Sends the primary text's plain string, which is the trimmed suggestion text set by
            // the last bindTo call, without its bold span.
            suggestionItemListener?.onSuggestionDeleteClick(primaryText.text.toString())
        }
    }

    /**
     * Returns the trimmed primary text and bolds part of it. Nothing is bolded when the row has
     * secondary text, when the text or keyword is blank, or when the type is neither Assist,
     * History nor Merchant.
     */
    private fun getStyleString(
        suggestionItem: MNCSuggestionItemData,
        typingKeyword: String,
        hasSecondaryText: Boolean
    ): SpannableString {
        val displayPrimaryText = suggestionItem.displayPrimaryText
        val trimmedKeyword = typingKeyword.trim()
        
        // Strip leading and trailing characters up to ' '
        var start = 0
        var end = displayPrimaryText.length - 1
        var startedTrimming = false
        // Advances start past leading characters <= ' ', then walks end back past trailing ones.
        // For "  abc " this gives start 2 and end 4, so the result is "abc". An all-whitespace or
        // empty text gives an empty string.
        while (start <= end) {
            val char = if (!startedTrimming) displayPrimaryText[start] else displayPrimaryText[end]
            val isWhitespace = char <= ' '
            if (!startedTrimming) {
                if (!isWhitespace) {
                    startedTrimming = true
                } else {
                    start++
                }
            } else {
                if (!isWhitespace) break
                end--
            }
        }
        val trimmedDisplay = displayPrimaryText.subSequence(start, end + 1).toString()
        
        val spannableString = SpannableString(trimmedDisplay)
        
        when (suggestionItem.type) {
            MNCSuggestionType.Assist, MNCSuggestionType.History -> {
                if (displayPrimaryText.isNotBlank() && typingKeyword.isNotBlank() && !hasSecondaryText) {
                    // Bolds the part after the first match of the trimmed keyword. If there is no
                    // match, the whole text is bolded. For "iphone 15" and keyword " iph" the span
                    // covers indices 3 to 9 ("one 15"). If the keyword ends the text, the span is
                    // empty.
                    val startIndex =
                        if (trimmedDisplay.contains(trimmedKeyword)) trimmedDisplay.indexOf(
                            trimmedKeyword
                        ) + trimmedKeyword.length else 0
                    val endIndex = trimmedDisplay.length
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
                }
            }

            MNCSuggestionType.Merchant -> {
                if (displayPrimaryText.isNotBlank() && typingKeyword.isNotBlank() && !hasSecondaryText) {
                    // Merchant rows bold the whole trimmed name.
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD), 0, trimmedDisplay.length, 0
                    )
                }
            }

            else -> {}
        }

        return spannableString
    }

    /**
     * Every view's visibility and text is set on every call, so rebinding the same views never
     * leaves the previous item's state behind.
     */
    fun bindTo(
        suggestionItem: MNCSuggestionItemData,
        typingKeyword: String,
        isHistoryEditMode: Boolean
    ) {
        val displayPrimaryText = suggestionItem.displayPrimaryText
        val displaySecondaryText =
            suggestionItem.displaySecondaryText?.let { StringUtils.decodeHtmlText(it) } ?: ""

        // An Assist item counts as history only when it has no secondary text and its primary text
        // is in the search history held by the singleton manager. History rows show no logo or
        // badge.
        val isHistory = suggestionItem.type == MNCSuggestionType.History ||
                (
                        suggestionItem.type == MNCSuggestionType.Assist &&
                                displaySecondaryText.isBlank()
                                && MNCSearchHistorySuggestionDataManager.getInstance()
                            .isContainSearchHistory(displayPrimaryText)
                        )

        val hasSeller =
            suggestionItem.type == MNCSuggestionType.Merchant || suggestionItem.actionData is MNCSeller

        val isPriceCompare = suggestionItem.type == MNCSuggestionType.PriceCompare
        val isNewFeature = suggestionItem.style == MNCSuggestionStyle.NewFeature

        // The secondary text's end is anchored to the "new feature" label when that label is
        // shown, and to the count view otherwise. Reassigning layoutParams applies the changed
        // constraint.
        if (isPriceCompare && isNewFeature) {
            newFeatureView.visibility = View.VISIBLE
            (secondaryText.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.endToStart = R.id.ymnc_assist_new_feature
                secondaryText.layoutParams = it
            }
        } else {
            newFeatureView.visibility = View.GONE
            (secondaryText.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.endToStart = R.id.ymnc_assist_count
                secondaryText.layoutParams = it
            }
        }

        // The delete button appears only in history edit mode, and only for History or Merchant
        // rows. When it appears, the count view is hidden and its text is left unchanged.
        val showDeleteButton = isHistoryEditMode &&
                (suggestionItem.type == MNCSuggestionType.History ||
                        suggestionItem.type == MNCSuggestionType.Merchant)

        deleteButton.visibility = if (showDeleteButton) View.VISIBLE else View.GONE

        val hasSecondaryText = displaySecondaryText.isNotBlank()

        // Must run before the content descriptions below, because they read primaryText.text.
        primaryText.text = getStyleString(suggestionItem, typingKeyword, hasSecondaryText)

        if (hasSecondaryText) {
            secondaryText.text = displaySecondaryText
            secondaryText.visibility = View.VISIBLE
        } else {
            secondaryText.visibility = View.GONE
        }
        if (!showDeleteButton) {
            count.text = suggestionItem.displayCount
        }
        count.visibility = if (showDeleteButton) View.GONE else View.VISIBLE

        // Update content description
        primaryText.contentDescription =
            if (hasSecondaryText) "${primaryText.text} ${secondaryText.text}" else primaryText.text

        deleteButton.contentDescription = primaryText.text.toString()
        // Cleared on every bind and set again only in the seller branch.
        logoView.contentDescription = null

        if (isHistory) {
            logoView.visibility = View.GONE
            badgeView.visibility = View.GONE
        } else if (hasSeller) {
            // The seller comes from actionData. An empty or null logoUrl falls back to the theme's
            // store badge icon.
            val seller = suggestionItem.actionData as MNCSeller
            logoView.apply {
                val logoUrl = seller.logoUrl
                when {
                    logoUrl.isNullOrEmpty() -> setImageResource(storeBadgeIcon)
                    else -> loadImage(logoUrl)
                }
                contentDescription = primaryText.text.toString()
                visibility = View.VISIBLE
            }
            badgeView.apply {
                setImageResource(storeBadgeIcon)
                // The badge always uses the store badge icon. Whether it shows depends on
                // shouldShowBadge for the seller.
                visibility = if (seller.shouldShowBadge()) View.VISIBLE else View.GONE
            }
        } else {
            logoView.visibility = View.GONE
            badgeView.visibility = View.GONE
        }
    }
}
