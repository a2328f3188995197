package com.yahoo.mobile.client.android.monocle.fragment

import android.content.DialogInterface

import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment that notifies the host through [onDismissed] whenever it is dismissed.
 */
open class MNCDialogFragment : DialogFragment() {
  var onDismissed: (() -> Unit)? = null

  override fun dismissAllowingStateLoss() {
    // The callback runs here only when no dialog is shown; otherwise onDismiss notifies the host.
    if (dialog == null) onDismissed?.invoke()
    super.dismissAllowingStateLoss()
  }

  override fun onDismiss(dialog: DialogInterface) {
    onDismissed?.invoke()
    super.onDismiss(dialog)
  }
}
