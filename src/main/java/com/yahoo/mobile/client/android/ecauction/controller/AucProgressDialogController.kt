package com.yahoo.mobile.client.android.ecauction.controller

/**
 * Shows and hides the activity's blocking progress dialog.
 */
interface AucProgressDialogController {
    fun showProgressDialog()

    fun hideProgressBar()
}
