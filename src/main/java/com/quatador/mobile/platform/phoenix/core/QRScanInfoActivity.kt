/*
 * Shows the QR scan instruction screen and marks the instruction flow as seen. The close button
 * finishes the activity.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

open class QRScanInfoActivity: QRBaseActivity() {

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        setContentView(R.layout.activity_qr_scan_info)

        val closeButton: ImageView = findViewById<View>(R.id.qr_scan_info_close_button) as AppCompatImageView

        // The flag is written when the screen opens, not on close, so leaving with back also
        // counts as having seen it.
        Utils.SharedPreferenceUtils.putBoolean(this, "show_qr_instruction_flow", false)
        closeButton.setOnClickListener {
            finish()
        }
    }
}
