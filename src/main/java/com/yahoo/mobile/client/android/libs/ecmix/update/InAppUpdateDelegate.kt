/*
 * Base delegate that gives InAppUpdateManager the activity's lifecycle and a blocking alert dialog
 * for forced upgrades. Subclasses supply the remaining delegate members. Null dialog texts fall
 * back to library strings, except the title, which is simply left out.
 */
package com.yahoo.mobile.client.android.libs.ecmix.update

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.yahoo.mobile.client.android.libs.ecmix.base.R

abstract class InAppUpdateDelegate(override val activity: FragmentActivity) :
    InAppUpdateManager.InAppUpdateDelegate {

    override fun getLifecycle(): Lifecycle {
        return activity.lifecycle
    }

    override fun showForceUpgradeDialog(
        title: String?,
        message: String?,
        buttonText: String?,
        onButtonClicked: () -> Unit
    ) {
        AlertDialog.Builder(activity).apply {
            // Back press and outside taps cannot close the dialog, so the button is the only way
            // out.
            setCancelable(false)
            if (title != null) {
                setTitle(title)
            }
            setMessage(message ?: activity.getString(R.string.ecmix_force_upgrade_message))
            setPositiveButton(
                buttonText ?: activity.getString(R.string.ecmix_force_upgrade_confirm)
            ) { dialog, _ ->
                dialog.cancel()
                // Runs after the dialog is cancelled, so the callback sees it already closed.
                onButtonClicked()
            }
            create()
        }.also {
            it.show()
        }
    }
}
