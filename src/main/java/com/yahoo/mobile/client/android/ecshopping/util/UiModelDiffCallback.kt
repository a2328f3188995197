/*
 * Gives DiffUtil its comparisons between two DiffAbleUiModel lists. Items count as the same when
 * their ids match, contents are compared with equals, and the change payload comes from the old
 * model.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel

class UiModelDiffCallback(private val current: List<DiffAbleUiModel>, private val next: List<DiffAbleUiModel>): DiffUtil.Callback() {
    override fun getOldListSize(): Int = current.size
    override fun getNewListSize(): Int = next.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return current[oldItemPosition].id == next[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int):Boolean  {
        // DiffUtil asks this only after the ids have matched, and the answer depends on each model
        // class's equals.
        return current[oldItemPosition] == next[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Called when the ids match but the contents differ; a null payload means the row is fully
        // rebound.
        return current[oldItemPosition].getChangePayload(next[newItemPosition])
    }
}
