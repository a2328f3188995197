/*
 * A pass-through activity for the in-app QR scanner. On first creation it opens QrScannerActivity
 * for a result, and onActivityResult stores the scanned URL. onResume, which follows the result,
 * passes that URL to handleUrl once. A cancelled result or a missing barcode ends the activity.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle

@OpenForTesting
open class QRInternalLinkActivity : QRBaseActivity() {
    /**
     * Holds the scanned URL between onActivityResult and onResume; an empty string means nothing
     * is waiting.
     */
    var urlFromQR: String = ""

    public override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)

        // A saved bundle means the activity was recreated, so the scanner is not opened a second
        // time.
        if (savedInstanceBundle == null) {
            //track kickoff in-app QR scanner
            EventLogger.getInstance().logUserEvent("phnx_qr_in_app_scanner", null)
            val intent = Intent(this, QrScannerActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_OOB_QR_CODE)
        }
    }

    override fun onResume() {
        super.onResume()
        // The ignore-case compare against "" is only an emptiness check; clearing the field
        // afterwards keeps a later resume from handling the same URL again.
        if (!"".equals(urlFromQR, ignoreCase = true)) {
            handleUrl(urlFromQR)
            urlFromQR = ""
        }
    }

    // Handling the in app barcode scanner code case
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes go straight to super without being handled here.
        if (requestCode == REQUEST_CODE_OOB_QR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.apply {
                    val url = getStringExtra(KEY_OOB_BARCODE)
                    url?.let {
                        urlFromQR = it
                    } ?: run {
                        // no barcode in the result
                        finish()
                    }
                } ?: run {
                    finish()
                }
            } else {
                GlobalUtils.Log.error(TAG_CHILD, "Barcode Error")
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val TAG_CHILD = "QRInternalLinkActivity"
        const val REQUEST_CODE_OOB_QR_CODE = 2
        // QR Scanner
        const val KEY_OOB_BARCODE: String = "barcode"
    }
}
