/*
 * Base dialog fragment that keeps some framework failures from ending the app and gives subclasses
 * a screen-view hook. onStart runs the normal start first and then calls logScreen only while the
 * fragment is not hidden. Both show overloads report an IllegalStateException to the crash manager
 * instead of letting it propagate.
 */
package com.yahoo.mobile.client.android.ecstore.fragment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

open class ECDialogFragment : DialogFragment() {

    override fun onStart()
    {
        try {
            super.onStart()
        } catch (ex: RuntimeException) {
            // Only a message naming TransactionTooLargeException is rewrapped, with the concrete
            // subclass name in front, and the new exception keeps the original cause; any other
            // RuntimeException is rethrown unchanged.
            if (ex.message != null && ex.message!!.contains("TransactionTooLargeException")) {
                // Wrapping the exception generates a new stacktrace that names this class
                val message = javaClass.name + ": " + ex.message
                throw RuntimeException(message, ex.cause)
            }
            throw ex
        }

        if (!this.isHidden) {
            logScreen()
        }
    }

    protected open fun logScreen() {
        // Override this function in child classes to log screen views
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        try {
            return super.show(transaction, tag)
        } catch (ex: IllegalStateException) {
            YCrashManager.logHandledException(ex)
        }

        // Reached only when the show threw; a successful show returns the framework's own result.
        return -1
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (ex: IllegalStateException) {
            YCrashManager.logHandledException(ex)
        }

    }
}
