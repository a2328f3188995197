/*
 * Offers in-app updates when the feature flag allows it: attach builds an InAppUpdateManager whose
 * delegate reads its config from FeatureControlUtils on each access. When the manager calls back,
 * it shows an indefinite snackbar whose action invokes the start function that the manager
 * supplied. The anchor view comes from the caller's lambda at that moment, not when attach runs.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.sendAccessibilityEvent
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateConfig
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateDelegate
import com.yahoo.mobile.client.android.libs.ecmix.update.InAppUpdateManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

class AucInAppUpdateController(
    private val activity: FragmentActivity,
    private val getSnackBarAnchor: () -> View
) {

    /**
     * Does nothing when in-app update is disabled; when it is enabled, each call creates a new
     * manager.
     */
    fun attach() {
        if (FeatureControlUtils.isEnableInAppUpdate()) {
            InAppUpdateManager(object : InAppUpdateDelegate(activity) {
                override val inAppUpdateConfig: InAppUpdateConfig
                    get() = FeatureControlUtils.getInAppUpdateConfig()
            }) { start ->
                val anchor = getSnackBarAnchor()
                // The action colour comes from the anchor context's theme attribute.
                val actionTextColor = anchor.context.getStyledAttrs().getColor(R.attr.aucLinkActive)
                val snackbar = Snackbar
                    .make(
                        anchor,
                        R.string.ecmix_update_available_to_install,
                        Snackbar.LENGTH_INDEFINITE
                    )
                // An announcement event is sent so accessibility services report the update
                // notice.
                snackbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                snackbar
                    .setActionTextColor(actionTextColor)
                    .setAction(R.string.ecmix_restart_app) { start() }
                    .show()
            }
        }
    }

}
