package com.yahoo.mobile.client.android.monocle.model

/**
 * isEditing is a var, so the history header can toggle it later.
 */
data class SectionHeaderHistoryData(var isEditing: Boolean)
