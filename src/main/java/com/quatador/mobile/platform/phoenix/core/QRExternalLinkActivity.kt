/*
 * Passes the URI that launched it into the shared QR handling on every resume, ignoring launches
 * without data.
 */
package com.quatador.mobile.platform.phoenix.core

open class QRExternalLinkActivity : QRBaseActivity() {

    override fun onResume() {
        super.onResume()
        EventLogger.getInstance().logBreadCrumb("phnx_qr_external_scanner", null)
        val data = intent.data
        data?.let {
            val url = it.toString()
            handleUrl(url)
        }
    }
}
