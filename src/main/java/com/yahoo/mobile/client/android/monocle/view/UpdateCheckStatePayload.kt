package com.yahoo.mobile.client.android.monocle.view

/**
 * The change payload that asks an option row to rebind only its check box state.
 */
internal class UpdateCheckStatePayload
