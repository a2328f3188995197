package com.yahoo.mobile.client.android.ecauction.models

/**
 * A UIModule instance contains data.
 *
 */
abstract class UIModule<out T>(
    /**
     * View type of this module
     */
    val viewTypeId: Int,

    /**
     * Data Model which used to display in the view (Android View Widget)
     */
    val dataModel: T
) {
    /**
     * Identifier for this module
     */
    abstract fun getId(): Int
}
