/*
 * Two layout modes, where getByIndex turns a stored index back into a mode.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCDisplayMode {
    List, Grid;

    companion object {
        fun getByIndex(index: Int): MNCDisplayMode {
            values().apply {
                // Index 0 gives List and 1 gives Grid; a negative index or 2 and above, e.g. 5,
                // falls back to Grid.
                return if (index in indices) {
                    get(index)
                } else {
                    Grid
                }
            }
        }
    }
}
