/*
 * Collects option configs in call order and resolves each name from its string resource when the
 * option is added. Option returns this so calls can be chained, and build returns the backing list
 * itself.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class FilterOptionsBuilder {

    private val options = arrayListOf<FilterOptionConfig>()

    fun build(): List<FilterOptionConfig> = options

    fun option(@StringRes nameResId: Int, @IdRes id: Int): FilterOptionsBuilder {
        options += FilterOptionConfig(displayName = string(nameResId), id = id)
        return this
    }
}
