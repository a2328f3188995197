/*
 * Holds paging data: the next offset and the results total, both nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiPagination(
        val nextOffset: Int? = null,
        val resultsTotal: Int? = null
)
