package com.yahoo.mobile.client.android.monocle.view

/**
 * Partial-update payloads of a table row (see [TableAdapter]): the row holder applies each one
 * without a full rebind.
 */
data class TableNotifyRowItemChangedPayload(val itemPosition: Int, val payload: Any?)

class TableNotifyRowTitleChangedPayload

data class TableRemoveColumnPayload(val columnIndex: Int)

data class TableUpdateRowVisiblePayload(val visible: Boolean)
