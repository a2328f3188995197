package com.yahoo.mobile.client.android.monocle.view.utils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear layout manager that lays out extra space beyond the visible area,
 * falling back to a default when no positive space is set.
 */
class PreCachingLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * -1 means unset. Any value of 0 or less falls back to DEFAULT_EXTRA_LAYOUT_SPACE.
     */
    private var extraLayoutSpace = -1

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else DEFAULT_EXTRA_LAYOUT_SPACE
    }

    /**
     * Passing 0 or a negative value does not turn off extra space. It selects the default of 600.
     */
    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraLayoutSpace = extraLayoutSpace
    }

    companion object {
        private const val DEFAULT_EXTRA_LAYOUT_SPACE = 600
    }
}
