/*
 * Builds the upgrade AlertDialog entirely from the arguments bundle. The AppVersions object
 * travels as JSON and is parsed back here. The listener is told onAskForUpgrade on the confirm
 * button and onSkippingUpgrade on postpone or cancel, each with the force flag.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.models.AppVersions

/**
 * Upgrade prompt. In force mode there is no postpone button and the dialog is not cancelable; a
 * cancel reports the same as postponing.
 */
class ECAppUpgradeDialogFragment : ECDialogFragment() {

    interface OnAppUpgradeDialogListener {
        fun onAskForUpgrade(isForceUpgrade: Boolean)
        fun onSkippingUpgrade(isForceUpgrade: Boolean)
    }

    /**
     * Kept in a field only, so it is lost when the fragment is recreated.
     */
    private var listener: OnAppUpgradeDialogListener? = null

    /**
     * Read from the arguments on every access, so, unlike the listener, it survives recreation.
     */
    private val isForceUpgrade get() = requireArguments().getBoolean(ARG_IS_FORCE_UPGRADE)

    fun setOnAppUpgradeDialogListener(listener: OnAppUpgradeDialogListener?): ECAppUpgradeDialogFragment {
        this.listener = listener
        return this
    }

    /**
     * Back press and outside touch lead here only when the dialog is cancelable, which is not the
     * case in force mode.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onSkippingUpgrade(isForceUpgrade)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // In force mode the message includes the current version passed to newInstance.
        val message = StringBuilder(
            if (isForceUpgrade) getString(R.string.sto_version_force_upgrade, args.getString(ARG_CURRENT_VERSION))
            else getString(R.string.sto_version_suggested_upgrade)
        )
        // A null or empty description, or JSON that parses to null, leaves the message unchanged.
        AppVersions.fromJson(args.getString(ARG_APP_VERSIONS))?.androidUpdateDesc?.takeIf { it.isNotEmpty() }?.let {
            // An escaped line break in the description becomes a real one.
            message.append("\n\n").append(it.replace("&#92;n", "\n"))
        }
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.sto_version_upgrade)
            .setMessage(message)
            .setPositiveButton(R.string.sto_version_upgrade_confirm) { _, _ -> listener?.onAskForUpgrade(isForceUpgrade) }
        if (!isForceUpgrade) {
            builder.setNegativeButton(R.string.sto_version_upgrade_postpone) { _, _ -> listener?.onSkippingUpgrade(false) }
        }
        // Setting this on the DialogFragment applies it to the dialog, blocking back press and
        // outside touch in force mode.
        isCancelable = !isForceUpgrade
        return builder.create()
    }

    companion object {
        private const val ARG_IS_FORCE_UPGRADE = "argument_force_upgrade"
        private const val ARG_CURRENT_VERSION = "argument_current_version"
        private const val ARG_APP_VERSIONS = "argument_app_versions"

        @JvmStatic
        fun newInstance(isForceUpgrade: Boolean, currentVersion: String, appVersions: AppVersions) =
            ECAppUpgradeDialogFragment().apply {
                // AppVersions is stored as a JSON string so that it fits in the Bundle.
                arguments = bundleOf(
                    ARG_IS_FORCE_UPGRADE to isForceUpgrade,
                    ARG_CURRENT_VERSION to currentVersion,
                    ARG_APP_VERSIONS to appVersions.toJson()
                )
            }
    }
}
