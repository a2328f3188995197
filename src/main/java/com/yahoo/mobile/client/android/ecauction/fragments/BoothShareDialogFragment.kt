package com.yahoo.mobile.client.android.ecauction.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils

/**
 * Shares a seller's booth link: to Facebook, LINE or Tumblr (a toast when the app is missing), or
 * through the system's share sheet.
 */
class BoothShareDialogFragment : ECModalDialogFragment() {

    private val shareText: String by lazy {
        val arguments = requireArguments()
        val ecid = arguments.getString(ARG_ECID).orEmpty()
        val name = arguments.getString(ARG_DISPLAY_NAME)?.takeIf { it.isNotEmpty() } ?: ecid
        "${getString(R.string.auc_booth_share_content_prefix)} $name，${ECConstants.BOOTH_PREFIX}$ecid"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.auc_fragment_booth_share_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_booth_share_fb).setOnClickListener {
            activity?.let { IntentUtils.shareTextToFb(it, shareText) }
            dismiss()
        }
        view.findViewById<View>(R.id.tv_booth_share_line).setOnClickListener {
            activity?.let { IntentUtils.shareTextToLine(it, shareText) }
            dismiss()
        }
        view.findViewById<View>(R.id.tv_booth_share_tumblr).setOnClickListener {
            activity?.let { IntentUtils.shareTextToTumblr(it, shareText) }
            dismiss()
        }
        view.findViewById<View>(R.id.tv_booth_share_more).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText)
            startActivity(Intent.createChooser(intent, getString(R.string.auc_booth_share)))
            dismiss()
        }
        view.findViewById<View>(R.id.iv_booth_share_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        private const val ARG_ECID = "ecid"
        private const val ARG_DISPLAY_NAME = "display_name"

        @JvmStatic
        fun newInstance(ecid: String, boothDisplayName: String?) = BoothShareDialogFragment().apply {
            arguments = bundleOf(ARG_ECID to ecid, ARG_DISPLAY_NAME to boothDisplayName)
        }
    }
}
