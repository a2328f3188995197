package com.yahoo.mobile.client.android.monocle.view

/**
 * Structure that holds all the data and relevant UI configurations for a table.
 * @param headerTitleData UI Config for the table title
 * @param headers data that is used to populate the table headers
 * @param rows data that is used to populate the table rows
 */
data class TableData(var headerTitleData: Any,
                     val headers: List<Any>,
                     val rows: List<Any>,
                     val uiSpec: TableUiSpec)
