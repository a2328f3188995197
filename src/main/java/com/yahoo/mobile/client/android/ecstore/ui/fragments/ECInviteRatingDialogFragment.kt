package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.fragment.ECDialogFragment
import com.yahoo.mobile.client.android.ecstore.ui.ECAlertDialogBuilder
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils

/**
 * Asks the user to rate the app in the app store: "rate" opens the app's store page, "later" asks
 * again after the feedback interval, "never" turns the invitation off. As a smart rating (after a
 * quick checkout), the answer is recorded with the app version, so the next app version asks again.
 */
class ECInviteRatingDialogFragment : ECDialogFragment() {

    private val isSmartRating: Boolean
        get() = requireArguments().getBoolean(ARG_IS_SMART_RATING)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ECAlertDialogBuilder(requireContext())
            .setTitle(R.string.sto_invite_rating_title)
            .setPositiveButton(R.string.sto_invite_rating_rate) { _, _ ->
                recordFeedback()
                openStorePage()
            }
            .setNeutralButton(R.string.sto_invite_rating_later) { _, _ -> recordFeedback() }
            .setNegativeButton(R.string.sto_invite_rating_never) { _, _ ->
                PreferenceUtils.isSmartRatingEnabled = false
            }
            .create()
    }

    private fun recordFeedback() {
        if (!isSmartRating) return
        val context = context ?: return
        PreferenceUtils.smartRatingLastFeedbackTimestamp = System.currentTimeMillis()
        PreferenceUtils.smartRatingAppVersionCodeOfFeedback =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    private fun openStorePage() {
        val activity = activity ?: return
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    companion object {
        private const val ARG_IS_SMART_RATING = "is_smart_rating"

        @JvmStatic
        fun newInstance(isSmartRating: Boolean): ECInviteRatingDialogFragment =
            ECInviteRatingDialogFragment().apply { arguments = bundleOf(ARG_IS_SMART_RATING to isSmartRating) }
    }
}
