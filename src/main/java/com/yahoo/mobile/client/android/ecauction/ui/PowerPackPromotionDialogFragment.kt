/*
 * Shows a promotion dialog whose image, title, description and two button labels all come from a
 * DialogConfig passed in fragment arguments. newInstance packs the config and a social-service
 * status into a Bundle, and onCreate reads both back, building the tracker from the status.
 * onViewCreated then looks up the views and calls bindData to fill them and attach click handlers.
 * The positive button logs, dismisses and opens the config's main link through the hosting
 * activity, while the negative button logs and dismisses. Both handlers ignore clicks that
 * FastClickUtils reports as too quick.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECDialogFragment
import com.yahoo.mobile.client.android.ecauction.models.DialogConfig
import com.yahoo.mobile.client.android.ecauction.tracking.PowerPackPromotionDialogTracker
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton

class PowerPackPromotionDialogFragment : ECDialogFragment() {

    /**
     * Set in onCreate, where the !! throws if the config argument is absent.
     */
    private lateinit var dialogConfig: DialogConfig

    private lateinit var tracker: PowerPackPromotionDialogTracker

    private lateinit var imageView: UriImageView

    private lateinit var titleTv: TextView
    private lateinit var descriptionTv: TextView

    private lateinit var positiveActionButton: CapsuleButton
    private lateinit var negativeActionTv: TextView

    companion object {

        private const val ARG_SOCIAL_STATUS = "arg_auc_social_status"
        private const val ARG_DIALOG_CONFIG = "arg_auc_dialog_config"

        /**
         * Keeping the values in arguments rather than constructor parameters lets the framework
         * restore them when it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(
            status: CmsSocialServiceDialogManager.Status,
            dialogConfig: DialogConfig
        ): PowerPackPromotionDialogFragment {
            return PowerPackPromotionDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SOCIAL_STATUS, status)
                    putParcelable(ARG_DIALOG_CONFIG, dialogConfig)
                }
            }
        }
    }

    /**
     * Runs only after onViewCreated has assigned every lateinit view, since touching an unassigned
     * one throws.
     */
    private fun bindData() {
        imageView.loadUri(dialogConfig.image)

        titleTv.text = dialogConfig.title

        descriptionTv.text = dialogConfig.content

        positiveActionButton.text = dialogConfig.mainBtn
        positiveActionButton.setOnClickListener {
            if (FastClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            tracker.logPositiveButtonClicked()
            // The dialog closes before the link runs, and the state-loss variant avoids an
            // exception if the host has already saved its state.
            dismissAllowingStateLoss()

            // If the fragment is detached, activity is null and the link is skipped.
            activity?.run {
                runDeepLink(dialogConfig.mainUrl)
            }
        }


        negativeActionTv.text = dialogConfig.anotherBtn
        negativeActionTv.setOnClickListener {
            if (FastClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            tracker.logNegativeButtonClicked()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialogConfig = requireArguments().getParcelable<DialogConfig>(ARG_DIALOG_CONFIG)!!

        // A missing status argument makes this cast throw, so newInstance must always be used to
        // create the fragment.
        val status = requireArguments().getSerializable(ARG_SOCIAL_STATUS) as CmsSocialServiceDialogManager.Status
        tracker = PowerPackPromotionDialogTracker(status)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background leaves only the inflated layout's own shapes visible.
        dialog.window?.setBackgroundDrawableResource(R.color.auc_transparent)
        // Cancelling, for example with back, closes the dialog without logging either button
        // event.
        dialog.setCancelable(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.auc_fragment_power_pack_promotion_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Log the screen view once, right before the dialog is first drawn
        OneShotPreDrawListener.add(view) {
            tracker.logScreen()
        }

        imageView = view.findViewById(R.id.iv_image)

        titleTv = view.findViewById(R.id.tv_title)
        descriptionTv = view.findViewById(R.id.tv_subtitle)

        positiveActionButton = view.findViewById(R.id.cb_positive_action)
        negativeActionTv = view.findViewById(R.id.tv_negative_action)

        // This call comes last, because bindData needs every view field above already set.
        bindData()
    }
}
