package com.yahoo.mobile.client.android.monocle.adapter

import android.view.View

/**
 * Told when a search suggestion is clicked, or when a history entry's delete button is.
 */
interface OnSuggestionItemClickListener {
    fun onSuggestionItemClick(v: View)

    fun onSuggestionDeleteClick(suggestionText: String)
}
