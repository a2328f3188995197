/*
 * Exposes PrismBrowsingHistory::items as a getter for a history's nullable listing list.
 */
package com.yahoo.mobile.client.android.ecauction.models

import kotlin.reflect.KProperty1

internal val browsingHistoryItems: KProperty1<PrismBrowsingHistory, List<PrismBrowsingListing>?> = PrismBrowsingHistory::items
