package com.yahoo.mobile.client.android.monocle.uimodel

/**
 * The sort bar row of the similar products list.
 */
object SortBar
