/*
 * Shows a transient dialog, anchored to the bottom of the screen, that names the account that was
 * signed in in bold and shows its image. show adds the dialog only when the fragment manager has
 * not saved its state, and posts a DismissDialogTask on the main looper to close it after the
 * given delay. onStop also dismisses it. Tapping the background logs an event, dismisses the
 * dialog and starts an activity looked up by class name. Each onResume clears the SSO manager's
 * autoSignInRequired flag.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class AutoSignInDialogFragment : DialogFragment() {

    companion object {
        const val DISPLAY_USERNAME_KEY = "displayUsername"
        const val DISPLAY_IMAGE_URI_KEY = "displayImageUri"
        const val TAG = "AutoSignInDialog"
    }

    /**
     * This class is resolved at runtime with Class.forName. If it cannot be found, the error is
     * only logged.
     */
    private val startActivityName = "com.quatador.mobile.platform.phoenix.core.AccountSwitcherActivity"

    /**
     * The task holds the fragment until the delay ends. The fragmentManager check skips a fragment
     * that is no longer attached, for example one already dismissed by a tap or by onStop.
     */
    class DismissDialogTask(private val dialogFragment: AutoSignInDialogFragment) : Runnable {

        override fun run() {
            if (dialogFragment.fragmentManager != null) {
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    private fun runDelayed(runnableTask: Runnable, delayMillis: Long) {
        // Posting to the main looper runs the dismissal on the UI thread, whatever thread
        // schedules it.
        Handler(Looper.getMainLooper()).postDelayed(runnableTask, delayMillis)
    }

    fun onClick(activity: FragmentActivity) {
        EventLogger.getInstance().logEvent("phnx_auto_sign_in_toast_clicked", null)
        dismiss()

        try {
            val className = Class.forName(startActivityName)
            val intent = Intent(activity, className)
            activity.startActivity(intent)
        } catch (e: ClassNotFoundException) {
            // The dialog has already been dismissed at this point, so a missing class leaves
            // nothing on screen and opens no activity.
            Log.e(TAG, e.message)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        retainInstance = true
        // The layout is inflated with the Phoenix theme, so it looks the same whatever theme the
        // host activity uses.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.Theme_Phoenix_DayNight_Default)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        val rootView = localInflater.inflate(R.layout.phoenix_fragment_auto_sign_in_dialog, container, false)
        val displayName = arguments?.getString(DISPLAY_USERNAME_KEY)
        val displayImageUri = arguments?.getString(DISPLAY_IMAGE_URI_KEY)

        // The name is HTML-escaped before it is wrapped in bold, so characters such as "<" in a
        // username show as text.
        val boldName = "<b>" + displayName?.let { TextUtils.htmlEncode(it) } + "</b>"

        val spannedMessageText = HtmlCompat.fromHtml(
                activity!!.getString(R.string.phoenix_account_sign_in_toast_message, boldName),
                HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        val label = rootView.findViewById<TextView>(R.id.autoSignInUsername)
        label.text = spannedMessageText

        val okHttpService = AccountNetworkAPI.getInstance(context).okHttpClient
        ImageLoader.loadImageIntoView(
                okHttpService,
                context,
                displayImageUri,
                rootView.findViewById(R.id.auto_sign_in_icon)
        )

        // set the view to display at the bottom and make background invisible
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With Gravity.BOTTOM, params.y below is measured up from the bottom edge, which lifts the
        // popup by the dimension's offset.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        val params = dialog?.window?.attributes
        if (params != null) {
            params.y = resources.getDimensionPixelOffset(R.dimen.phoenix_auto_sign_in_popup_window_offset_y)
            dialog?.window?.attributes = params
        }

        // The whole background area acts as the tap target.
        rootView.findViewById<View>(R.id.autoSignInBackground).setOnClickListener { onClick(activity!!) }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        EventLogger.getInstance().logEvent("phnx_auto_sign_in_toast_shown", null)
        activity?.applicationContext?.let {
            val authManager : AuthManager = AuthManager.getInstance(it) as AuthManager
            // The flag is cleared on each resume once the dialog is visible. This is the same flag
            // AutoSignInManager sets when it picks an account.
            authManager.appLifecycleObserver.ssoManager.autoSignInRequired.set(false)
        }
    }

    override fun onStop() {
        // The dialog is dismissed when the host stops, so it does not come back on return. State
        // loss is allowed because stopping can follow state saving.
        dismissAllowingStateLoss()
        super.onStop()
    }

    fun show(manager: FragmentManager, tag: String, delayMillis: Long) {
        // After the state is saved, the dialog is neither shown nor given a dismiss task, and only
        // a "not show" event is logged.
        if (!manager.isStateSaved) {
            super.show(manager, tag)
            runDelayed(DismissDialogTask(this), delayMillis)
        } else {
            EventLogger.getInstance().logEvent("phnx_auto_sign_in_toast_not_show", null)
        }
    }
}
