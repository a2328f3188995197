/*
 * Opens the share chooser once, when the dialog first starts, and dismisses itself right away, so
 * only the chooser stays on screen.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.Intent
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecauction.core.R

/**
 * Shares a booth (the legacy booth page's share button): the system share sheet with the booth's
 * name and link, in the text AucBoothFragment shares.
 */
class BoothShareDialogFragment : ECModalDialogFragment() {

    /**
     * Stops a second share when onStart runs again after the user returns from the chooser.
     */
    private var isShared = false

    override fun onStart() {
        super.onStart()
        if (!isShared) {
            isShared = true
            val args = requireArguments()
            // A null name or ecid is written into the text as the word "null".
            val text = getString(R.string.auc_booth_share_content_prefix) + " " +
                    args.getString(ARG_BOOTH_NAME) + "，" + "https://auction.example/booth/" + args.getString(ARG_ECID)
            val sharingIntent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.auc_booth_share)))
        }
        // Runs on every start, the first included, so the dialog itself is never left showing.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_ECID = "ARG_ECID"
        private const val ARG_BOOTH_NAME = "ARG_BOOTH_NAME"

        @JvmStatic
        fun newInstance(ecid: String?, boothName: String?): BoothShareDialogFragment =
            BoothShareDialogFragment().apply {
                arguments = bundleOf(ARG_ECID to ecid, ARG_BOOTH_NAME to boothName)
            }
    }
}
