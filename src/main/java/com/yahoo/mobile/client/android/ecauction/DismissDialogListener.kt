/*
 * Click listener that cancels the dialog, whichever button was pressed.
 */
package com.yahoo.mobile.client.android.ecauction

import android.content.DialogInterface

private object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) =
        dialog.cancel()
}
