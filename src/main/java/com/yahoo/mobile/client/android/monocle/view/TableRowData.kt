/*
 * An immutable row title and cells, with a mutable visibility flag.
 */
package com.yahoo.mobile.client.android.monocle.view

data class TableRowData(val rowTitleData: Any,
      val rowItems: List<Any>,
      var visible: Boolean = true)
