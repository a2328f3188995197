package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.DialogInterface
import com.yahoo.mobile.client.android.ecstore.storage.ECStoreBoothStorage

/**
 * The "never remind" button of the add-favorite-store dialog: no store booth shows it again.
 */
object NeverRemindClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ECStoreBoothStorage.getInstance().setNeverRemind()
    }
}
