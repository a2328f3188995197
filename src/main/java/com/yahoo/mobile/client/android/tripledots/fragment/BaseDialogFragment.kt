/*
 * Makes showing a dialog tolerant of saved state. When DialogFragment.show throws
 * IllegalStateException, the fragment is added through a new transaction committed with state loss
 * allowed, and the stack trace is logged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

/**
 * The base version of DialogFragment to prevent IllegalStateException when adding a DialogFragment
 * after onSaveInstanceState is called.
 */
open class BaseDialogFragment: DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // Dialog state may not survive a restore on this path.
            manager.beginTransaction().let {
                it.add(this, tag)
                it.commitAllowingStateLoss()
            }
            TDSLog.e(TAG, e.getStackTraceString())
        }
    }

    companion object {
        private val TAG = BaseDialogFragment::class.java.simpleName
    }
}
