/*
 * Single-method factory for TDSBubbleEditorFragment; being a fun interface, a lambda can implement
 * it.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.TDSBubbleEditorFragment

fun interface TDSBubbleEditorFactory {
    fun create(): TDSBubbleEditorFragment
}
