/*
 * Takes a dialog and a completion flag. A completed result shows the default social-service error
 * toast; otherwise a non-null dialog is shown through the delegate once the provider's fragment is
 * started.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecauction.core.R

public class PowerPackDialogCallback(
    private val triggeringDelegate: TripleDotsChannelDelegate
) : (DialogFragment?, Boolean) -> Unit {

    override operator fun invoke(dialog: DialogFragment?, isCompleted: Boolean) {
        if (isCompleted) {
            triggeringDelegate.showToast(R.string.auc_social_service_default_error)
        } else {
            triggeringDelegate.componentProvider?.fragment?.lifecycleScope?.launchWhenStarted {
                dialog?.let {
                    triggeringDelegate.show(it)
                }
            }
        }
    }
}
