package com.dratemex.mobile.client.android.comscore.data

/**
 * The metadata of one segment as comScore takes it: its media type (a comScore ContentType) and
 * its labels, under comScore's own label names.
 */
class ComscoreData(
    val contentType: Int,
    private val labels: Map<String, String>
) {
    fun transformForComscore(): Map<String, String> = labels
}
