/*
 * Keeps one lazily built ProgressDialog for the activity. Showing creates it on first use and
 * reuses it after that, while hiding keeps the instance. An ON_DESTROY observer dismisses the
 * dialog and drops the reference so it does not outlive the activity.
 */
package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.yahoo.mobile.client.android.ecauction.controller.AucProgressDialogController
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class AucProgressDialogControllerImpl(private val activity: FragmentActivity) :
    AucProgressDialogController {

    private var progressDialog: ProgressDialog? = null
    init {
        activity.lifecycle.addObserver(
            object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    progressDialog?.dismiss()
                    progressDialog = null
                }
            }
        )
    }

    override fun hideProgressBar() {
        // Hiding keeps the instance for the next show, and does nothing before the first show.
        progressDialog?.hide()
    }

    override fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity).apply {
                setTitle("")
                setMessage(string(R.string.auc_welcome_getting_interest_sellers))
                // The back key can cancel the dialog, but touches outside it cannot.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        progressDialog?.show()
    }
}
