/*
 * Listens for search view status changes and shows every menu item except search only while the
 * status is Title; in every other status those items are hidden.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.view.Menu
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchViewStatus
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

class SearchViewStatusListener(
  private val menu: Menu
) : MNCSearchView.IMNCSearchViewStatusListener {
  override fun onStatusChanged(status: MNCSearchViewStatus) {
    for (i in 0 until menu.size()) {
      if (menu.getItem(i).itemId != R.id.menu_search) {
        menu.getItem(i).isVisible = status == MNCSearchViewStatus.Title
      }
    }
  }
}
