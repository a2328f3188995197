/*
 * Outcome of a product comparison: table data on success, nothing matched, or failure.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import com.yahoo.mobile.client.android.monocle.view.TableData

sealed class ProductComparisonResult {
    class Succeed(val data: TableData) : ProductComparisonResult()
    object NotFound : ProductComparisonResult()
    object Failed : ProductComparisonResult()
}
