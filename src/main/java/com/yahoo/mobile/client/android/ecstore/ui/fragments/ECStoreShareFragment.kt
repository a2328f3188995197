/*
 * Shows a share screen for one store, built in code with no layout file: a vertical column holding
 * the store name, a QR code bitmap of the store link, and a share button. The store comes from the
 * arguments that newInstance sets. The QR code and the share intent both read the same link
 * property, so they always show the same link. Tapping the button first logs a tracking event,
 * then opens the system chooser with the link as plain text.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.util.BitmapUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * Shares a store: its name, a QR code of its link, and a button that hands the link to any app
 * that sends text (the link StoBoothFragment shares).
 */
class ECStoreShareFragment : StoFragment() {

    /**
     * Read from the arguments on every access, with no caching. It is null if the fragment was not
     * created through newInstance.
     */
    private val store: ECStore? get() = arguments?.getParcelable(ARG_STORE)

    /**
     * With no store, the link ends in an empty id, but it is still a usable string for both the QR
     * code and the intent.
     */
    private val link: String get() = "https://mall.example/store/" + store?.storeId.orEmpty()

    override fun getToolbarTitle(): String = getString(R.string.sto_share_store)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The same margin in pixels is used on all four sides.
            val padding = getDpInt(QR_CODE_MARGIN_DP)
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = store?.getStoreName() })
            addView(ImageView(context).apply {
                // The QR code is rendered once, when the view is created, at QR_CODE_SIZE_DP
                // converted to pixels.
                setImageBitmap(BitmapUtils.buildQRCodeBitmap(link, getDpInt(QR_CODE_SIZE_DP), Color.BLACK))
            })
            addView(Button(context).apply {
                setText(R.string.sto_share_store)
                setOnClickListener { share() }
            })
        }
    }

    private fun share() {
        // ACTION_SEND with EXTRA_TEXT and the text/plain type lets any app that accepts shared
        // text receive the link.
        val shareIntent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, link).setType("text/plain")
        // The event is logged before the chooser opens, so it counts every tap, even when the user
        // then dismisses the chooser.
        FlurryTracker.logFlurryEvent("storeinfo_share_click", ECFlurryParams().setLinkName("share"))
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sto_share_store)))
    }

    companion object {
        private const val ARG_STORE = "store"
        private const val QR_CODE_SIZE_DP = 200
        private const val QR_CODE_MARGIN_DP = 24

        @JvmStatic
        fun newInstance(store: ECStore): ECStoreShareFragment = ECStoreShareFragment().apply {
            arguments = bundleOf(ARG_STORE to store)
        }
    }
}
