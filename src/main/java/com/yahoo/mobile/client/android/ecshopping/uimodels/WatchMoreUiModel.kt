/*
 * Represents a watch-more list row with a fixed layout and id, and no change payload.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

class WatchMoreUiModel : DiffAbleUiModel {
    override val viewType: Int
        get() = R.layout.shp_listitem_watch_more

    /**
     * The class name is the id, so every instance counts as the same item when lists are diffed.
     */
    override val id: String
        get() = WatchMoreUiModel::class.java.name

    override fun getChangePayload(model: DiffAbleUiModel): Any? {
        return DiffAbleUiModelDefaults.getChangePayload(this, model)
    }
}
