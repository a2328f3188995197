/*
 * Shared click listener that closes the clicked dialog, whichever button was pressed.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
