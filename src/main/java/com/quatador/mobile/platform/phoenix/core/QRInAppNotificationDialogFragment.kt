/*
 * A bottom-sheet notification about a QR sign-in request: it shows a title and subtitle from the
 * fragment arguments and offers three actions, which are scan a QR code, reject the sign-in, or
 * close. onCreateView copies the reject URL and the account guid from the arguments into fields,
 * and the reject button later reads both. sendRequestToAuthorize builds an HTTPS URL on the
 * configured auth host and posts an empty JSON body from a pool thread. Once the network callback
 * returns, the UI thread swaps this sheet for a floating notification that closes itself after
 * 3000 ms.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton
import com.yahoo.mobile.client.share.util.UiThreadUtils
import org.json.JSONObject

class QRInAppNotificationDialogFragment : BottomSheetDialogFragment() {
    /**
     * sendRequestToAuthorize posts through this field; because it is a var, it can be replaced
     * before a reject tap.
     */
    var accountNetworkRequest = AccountNetworkRequest.getInstance()
    /**
     * Set in onCreateView from the "com.yahoo.android.account.auth.no" argument; only its encoded
     * path is kept when the request URL is built.
     */
    var rejectSignInUrl: String = ""
    /**
     * Set in onCreateView; it picks the account whose user name goes with the reject request.
     */
    var guid: String = ""

    /**
     * Dismisses the notification later; dismissAllowingStateLoss lets this happen even if the
     * activity state was saved while the delay ran.
     */
    class DismissDialogTask(private val notification: FloatingNotification) : Runnable{
        override fun run() {
            this.notification.dismissAllowingStateLoss()
        }
    }

    /**
     * Posting to the main looper makes the runnable run on the UI thread, whichever thread calls
     * this.
     */
    private fun runDelayed(runnableTask: Runnable, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed(runnableTask, delayMillis)
    }

    /**
     * Dismisses this sheet before the scanner activity opens, so the sheet does not stay behind
     * it.
     */
    private fun startQrScanner(activity: Activity){
        this.dismiss()
        val intent = IntentBuilder.QrActivityIntent().build(activity)
        activity.startActivity(intent)
    }

    /**
     * Runs on the UI thread from the network callbacks; the 3000 ms dismiss timer is posted before
     * the notification is added.
     */
    private fun showRejectSuccessDialog(){
        val title = resources.getString(R.string.phoenix_qr_reject_sign_in_success_dialog_title)
        val content = resources.getString(R.string.phoenix_qr_reject_sign_in_success_dialog_content)
        val rejectSuccessDialog = CustomDialogHelper.generateFloatingNotificationDialog(
                title,
                content,
                R.drawable.phoenix_qr_reject_sign_in_success_dialog_icon,
                true,
                R.drawable.phoenix_qr_reject_sign_in_success_dialog_left_background,
                true,
                6)
        runDelayed(DismissDialogTask(rejectSuccessDialog), 3000)
        // Removing this sheet and adding the notification in one transaction swaps them in a
        // single commit; if the activity is gone, the safe-call chain does nothing.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this@QRInAppNotificationDialogFragment)?.add(rejectSuccessDialog, "")?.commit()
    }

    companion object {
        const val TAG = "QRInAppNotificationDialogFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // if we are in landscape mode, limit the situation that
        // the dialog width will cover the whole screen
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // This runs after onCreateView, so the inflated view already sits inside the sheet
            // container, and that container's CoordinatorLayout params hold the margins.
            val myView = view?.parent as View
            val layoutParams = myView.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.phoenix_qr_notification_margin_horizontal_land),
                    0,
                    resources.getDimensionPixelSize(R.dimen.phoenix_qr_notification_margin_horizontal_land),
                    0)
            // Assigning the params back makes the view lay out again with the new margins.
            myView.layoutParams = layoutParams
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // style contains theme information
        var themeResId = ThemeManager.getThemeResId()
        // A theme id of 0 is not a valid resource, so the default DayNight theme is used instead.
        themeResId = if (themeResId == 0) R.style.Theme_Phoenix_DayNight_Default else themeResId
        // setStyle has to come before super.onCreateDialog, because the dialog takes its theme
        // when it is created.
        setStyle(DialogFragment.STYLE_NORMAL, themeResId)

        // Show the bottom sheet fully expanded
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view only exists once the dialog is shown; expanding it here keeps it from
        // opening at peek height.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.phoenix_qr_notification_dialog_fragment, container, false)
        // Set onClick listeners to interact with the client buttons
        val qrNotificationButtonClose = v.findViewById<ImageView>(R.id.qrNotificationButtonClose)
        v.findViewById<TextView>(R.id.qrNotificationButtonScanQRCode).setOnClickListener{
            // track tap scan QR
            EventLogger.getInstance().logUserEvent("phnx_qr_comet_notification_action_scan_qr", null)
            // This throws if the fragment has already been detached from its activity when the tap
            // arrives.
            startQrScanner(activity!!)
        }

        v.findViewById<TextView>(R.id.qrNotificationButtonRejectSignIn).setOnClickListener{
            // track tap reject sign in
            EventLogger.getInstance().logUserEvent("phnx_qr_comet_notification_action_reject_request", null)
            sendRequestToAuthorize(rejectSignInUrl)
        }

        qrNotificationButtonClose.setOnClickListener{
            this.dismiss()
        }

        // Title and text content come from the arguments
        v.findViewById<TextView>(R.id.qrNotificationTitle).text = arguments?.getString("com.yahoo.android.account.auth.alert.message")
        v.findViewById<TextView>(R.id.qrNotificationTextContent).text = arguments?.getString("com.yahoo.android.account.auth.alert.subtitle")

        // Update Info
        rejectSignInUrl = arguments?.getString("com.yahoo.android.account.auth.no").toString()
        guid = arguments?.getString("guid").toString()
        return v
    }

    internal fun sendRequestToAuthorize(yesNoPath : String) {
        // send the reject request for the account to the authorization endpoint
        val task = Runnable {
            // The activity is read when the pool task runs, not at tap time, so the fragment must
            // still be attached then.
            val ctx = activity!!.applicationContext
            // Grab the account that stores information we need
            val userAuthManager = AuthManager.getInstance(ctx) as AuthManager
            // The cast needs an account with this guid to exist.
            val accountClicked = userAuthManager.getAccountByGuid(guid) as Account

            val inAppReviewURLBuilder = Uri.Builder()
            inAppReviewURLBuilder.scheme("https")
                    .authority(AuthConfig(ctx).host)
                    .appendEncodedPath(Uri.parse(yesNoPath).encodedPath)

            val uri = BaseUri(inAppReviewURLBuilder).appendQueryParameters(ctx).build()
            val inAppReviewPostURL = uri.toString()
            // The body is empty; everything the request carries is in the URL.
            val inAppReviewParams = JSONObject()

            // Each callback moves to the UI thread before showRejectSuccessDialog runs a fragment
            // transaction.
            val accountNetworkRequestCallback = object : AccountNetworkRequest.NetworkRequestResponseCallback {
                override fun onFailure(errorCode: Int, cause: HttpConnectionException?) {
                    UiThreadUtils.runOnUiThread{
                        showRejectSuccessDialog()
                    }
                }

                override fun onSuccess(responseBody: String?) {
                    UiThreadUtils.runOnUiThread{
                        showRejectSuccessDialog()
                    }
                }
            }
            accountNetworkRequest.postJson(ctx, accountClicked.userName!!, inAppReviewPostURL, inAppReviewParams, accountNetworkRequestCallback)
        }
        // Running on the pool keeps the account lookup and network call off the main thread.
        ThreadPoolExecutorSingleton.getInstance().execute(task)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
