package com.yahoo.mobile.client.android.ecshopping.uimodels

/**
 * For [androidx.recyclerview.widget.DiffUtil] of [androidx.recyclerview.widget.RecyclerView]
 */
interface DiffAbleUiModel : UIModel {
    /**
     * Identity used to match old and new list items when comparing lists.
     */
    val id: String?

    /**
     * Returns a payload describing a change from this item to [newItem],
     * or null when there is none.
     * @return A payload object that represents the changes between the two items.
     */
    fun getChangePayload(newItem: DiffAbleUiModel): Any? = null
}
