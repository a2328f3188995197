/*
 * Wraps an optional list of chat shortcut strings.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ChatShortcutsData(val shortcuts: List<String>?)
