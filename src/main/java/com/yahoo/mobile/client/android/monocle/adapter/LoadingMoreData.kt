package com.yahoo.mobile.client.android.monocle.adapter

/**
 * The last item of a list while its next page loads.
 */
object LoadingMoreData
