/*
 * Builds a three-item list dialog whose tap handler sends every choice through onChosen. onChosen
 * stores the choice and the current time under the buyer or seller keys that the role argument
 * selects, stores the installed version name, and logs the action with the name of the triggering
 * action. Only after that does it act: rating launches the store and feedback posts an event. The
 * role and the triggering action are read from the fragment arguments on every access, so
 * instances must come from newInstance.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.SmartRatingManager.RatingFromAction
import com.yahoo.mobile.client.android.ecauction.util.SmartRatingManager.RatingRole
import org.greenrobot.eventbus.EventBus

/**
 * Asks a buyer or seller to rate the app: rating opens the store page, feedback opens the help
 * page (SMART_RATING_SEND_FEEDBACK), and "next time" asks again later. The choice, the time and
 * the app version are stored for SmartRatingManager, which decides when to ask again.
 */
class SmartRatingDialogFragment : DialogFragment() {

    /**
     * Not cached: each read goes back to the arguments. A fragment without arguments throws in
     * requireArguments, and a missing entry makes the non-null cast throw.
     */
    private val role: RatingRole
        get() = requireArguments().getSerializable(ARG_ROLE) as RatingRole

    private val fromAction: RatingFromAction
        get() = requireArguments().getSerializable(ARG_FROM_ACTION) as RatingFromAction

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.auc_smart_rating_title)
            .setItems(
                arrayOf(
                    getString(R.string.auc_smart_rating_rate),
                    getString(R.string.auc_smart_rating_feedback),
                    getString(R.string.auc_smart_rating_next_time)
                )
            ) { _, which ->
                when (which) {
                    // The index follows the order of the items array above: 0 is rate, 1 is
                    // feedback, and any other index (only 2 here) is next time. Reordering the
                    // strings means reordering these branches.
                    0 -> onChosen(ECConstants.SMART_RATING_IS_RATED, ECConstants.SMART_RATING_RATING)
                    1 -> onChosen(ECConstants.SMART_RATING_SEND_FEEDBACK, ECConstants.SMART_RATING_FEEDBACK)
                    else -> onChosen(ECConstants.SMART_RATING_NEXT_TIME_SELECTED, ECConstants.SMART_RATING_NEXT_TIME)
                }
            }
            .create()

    /**
     * The choice is one of the three ECConstants values, which is stored and also selects the side
     * effect. The action is only the tracking label.
     */
    private fun onChosen(choice: Int, action: String) {
        val now = System.currentTimeMillis()
        // Any role other than SMART_RATING_BUYER is stored under the seller keys.
        if (role == RatingRole.SMART_RATING_BUYER) {
            PreferenceUtils.setSmartRatingLastChoiceBuyer(choice)
            PreferenceUtils.setSmartRatingLastDialogTimestampBuyer(now)
        } else {
            PreferenceUtils.setSmartRatingLastChoiceSeller(choice)
            PreferenceUtils.setSmartRatingLastDialogTimestampSeller(now)
        }
        val context = requireContext()
        // Looks up the app's own package, so the stored version name is refreshed on every choice,
        // not only after rating.
        PreferenceUtils.setSmartRatingLastAPPVersion(
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        )
        SplunkTracker.logSmartRating(action, fromAction.name)
        // Runs after persisting and logging. SMART_RATING_NEXT_TIME_SELECTED matches no branch, so
        // that choice is only recorded and logged.
        when (choice) {
            ECConstants.SMART_RATING_IS_RATED -> openStorePage(context.packageName)
            ECConstants.SMART_RATING_SEND_FEEDBACK ->
                EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.SMART_RATING_SEND_FEEDBACK))
        }
    }

    /**
     * The market: scheme first; without a store app the web page opens.
     */
    private fun openStorePage(packageName: String) {
        try {
            // The id is the app's own package name, passed in by onChosen.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    companion object {
        private const val ARG_ROLE = "arg_role"
        private const val ARG_FROM_ACTION = "arg_from_action"

        /**
         * This is the only place the arguments are set. Both values are put as Serializable,
         * matching the casts in the role and fromAction getters.
         */
        @JvmStatic
        fun newInstance(role: RatingRole, fromAction: RatingFromAction) = SmartRatingDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_ROLE, role)
                putSerializable(ARG_FROM_ACTION, fromAction)
            }
        }
    }
}
