package com.yahoo.mobile.client.android.monocle.fragment

import android.content.DialogInterface

import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment that notifies the host through [onDismissed] whenever it is dismissed.
 */
open class MNCDialogFragment : DialogFragment() {
  var onDismissed: (() -> Unit)? = null

  override fun dismissAllowingStateLoss() {
    // The callback runs before the superclass dismisses. Both dismiss paths notify the host.
    onDismissed?.invoke()
    super.dismissAllowingStateLoss()
  }

  override fun onDismiss(dialog: DialogInterface) {
    onDismissed?.invoke()
    super.onDismiss(dialog)
  }
}
