/*
 * Turns confirmation dialogs built with the Dialogue library into suspending calls that return the
 * user's choice. Each confirm method starts from the shared styling in createDialogueBuilder, sets
 * its own text and a fixed fragment tag, and shows the dialog through the given FragmentManager.
 * It then suspends in suspendCoroutine until a listener resumes it. The positive button resumes
 * with true and dismisses the dialog, while a cancel resumes with false.
 * SimpleDialogueGroupActionButtonClickListener supplies empty callbacks, so each dialog overrides
 * only the buttons it shows.
 */
package com.yahoo.mobile.client.android.tripledots.factory

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DialogueFactory {

    /**
     * Returns a new builder on each call, preset with the shared title, subtitle and action-button
     * colors; every confirm method below adds its own text and listeners to it before build and
     * show.
     */
    fun createDialogueBuilder(
            context: Context
    ): Dialogue.Builder {
        val styleAttrs = context.getStyledAttrs()
        // The attribute is resolved from the given context's theme, so the button color follows
        // that theme; the resulting color resource id is passed on to the builder as a resource.
        val tdsColorLink = styleAttrs.getColorRes(R.attr.tdsBubblePeerLinkColor)
        // The chain marks every dialog cancellable, and the confirm methods use cancellation,
        // through their cancel listener, as their only false result.
        return Dialogue.Builder(0)
                .setCancellable(true)
                .setTitleTextColorRes(R.color.tds_text_main)
                .setSubtitleTextColorRes(R.color.tds_text_main)
                .setGroupActionButtonTextColorRes(tdsColorLink)
    }

    /**
     * Suspends the caller until the report-abuse prompt is answered: true after OK, false once the
     * dialog is cancelled, whether by the Cancel button or otherwise; unlike the other fixed-text
     * prompts, it sets no subtitle.
     */
    suspend fun confirmReportAbuse(context: Context, childFragmentManager: FragmentManager): Boolean {
        // suspendCoroutine hands over a continuation that may be resumed only once, and a second
        // resume throws IllegalStateException, so each outcome resumes from a single place.
        return suspendCoroutine { continuation ->
            createDialogueBuilder(context)
                    .setTitle(string(R.string.tds_message_bubble_popup_window_report_abuse_confirm_dialog_title))
                    .setPositiveButtonText(string(R.string.tds_btn_ok))
                    .setNegativeButtonText(string(R.string.tds_btn_cancel))
                    .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {

                        // OK resumes with true before closing; dismiss rather than cancel is used
                        // so this path stays apart from the cancel listener that resumes with
                        // false.
                        override fun onPositiveButtonClicked(dialog: Dialog?) {
                            continuation.resume(true)
                            dialog?.dismiss()
                        }

                        override fun onNegativeButtonClicked(dialog: Dialog?) {
                            // The Cancel button does not resume the coroutine itself; it cancels
                            // the dialog, so the false result comes only from onCancel. When the
                            // dialog is null, nothing is cancelled here.
                            dialog?.cancel()
                        }
                    })
                    .setOnCancelListener(object : DialogInterface.OnCancelListener {
                        override fun onCancel(di: DialogInterface) {
                            // This is reached both from the Cancel button and from any other
                            // cancellation that the dialog permits.
                            continuation.resume(false)
                        }
                    })
                    .build()
                    .show(childFragmentManager, "ConfirmReportAbuseDialog")
        }
    }

    /**
     * Follows the same flow as confirmReportAbuse for deleting a pending bubble, adds a subtitle
     * for the explanatory text, and shows the dialog under its own fragment tag.
     */
    suspend fun confirmCancelScheduledBubble(context: Context, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(context)
                    .setTitle(string(R.string.tds_pending_bubble_delete_confirm_title))
                    .setSubtitle(string(R.string.tds_pending_bubble_delete_confirm_content))
                    .setPositiveButtonText(string(R.string.tds_btn_ok))
                    .setNegativeButtonText(string(R.string.tds_btn_cancel))
                    .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                        override fun onPositiveButtonClicked(dialog: Dialog?) {
                            continuation.resume(true)
                            dialog?.dismiss()
                        }

                        override fun onNegativeButtonClicked(dialog: Dialog?) {
                            dialog?.cancel()
                        }
                    })
                    .setOnCancelListener(object : DialogInterface.OnCancelListener {
                        override fun onCancel(di: DialogInterface) {
                            continuation.resume(false)
                        }
                    })
                    .build()
                    .show(childFragmentManager, "ConfirmCancelScheduledBubbleDialog")
        }
    }

    /**
     * In the block prompt the positive button carries its own label instead of the shared OK
     * string; true means the user confirmed the block.
     */
    suspend fun confirmBlockChannel(context: Context, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(context)
                .setTitle(string(R.string.tds_channel_block_confirm_dialog_title))
                .setSubtitle(string(R.string.tds_channel_block_confirm_dialog_subtitle))
                .setPositiveButtonText(string(R.string.tds_channel_block_confirm_dialog_positive_button))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(di: DialogInterface) {
                        continuation.resume(false)
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmBlockDialog")
        }
    }

    /**
     * Mirrors confirmBlockChannel with the unblock strings, using the same true/false mapping and
     * its own fragment tag.
     */
    suspend fun confirmUnblockChannel(context: Context, childFragmentManager: FragmentManager): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(context)
                .setTitle(string(R.string.tds_channel_unblock_confirm_dialog_title))
                .setSubtitle(string(R.string.tds_channel_unblock_confirm_dialog_subtitle))
                .setPositiveButtonText(string(R.string.tds_channel_unblock_confirm_dialog_positive_button))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(di: DialogInterface) {
                        continuation.resume(false)
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmUnblockDialog")
        }
    }

    /**
     * Only an OK button is set. OK resumes with true, and a back-press cancel resumes with false.
     */
    suspend fun confirmGotBlocked(context: Context, childFragmentManager: FragmentManager): Boolean {
        // No negative button is set, so the inherited empty onNegativeButtonClicked resumes
        // nothing, and cancellation is the only way to get false.
        return suspendCoroutine { continuation ->
            createDialogueBuilder(context)
                .setTitle(string(R.string.tds_channel_blocking_dialog_title))
                .setSubtitle(string(R.string.tds_channel_blocking_dialog_subtitle))
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }
                })
                .setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(di: DialogInterface) {
                        continuation.resume(false)
                    }
                })
                .build()
                .show(childFragmentManager, "ConfirmGotBlockedDialog")
        }
    }

    /**
     * Unlike the other prompts, this one takes its title and subtitle from the caller as ready
     * strings rather than string resources, so the wording is chosen at the call site.
     */
    suspend fun confirmLeaveChannel(context: Context, childFragmentManager: FragmentManager, title: String, subTitle:String): Boolean {
        return suspendCoroutine { continuation ->
            createDialogueBuilder(context)
                .setTitle(title)
                .setSubtitle(subTitle)
                .setPositiveButtonText(string(R.string.tds_btn_ok))
                .setNegativeButtonText(string(R.string.tds_btn_cancel))
                .setGroupActionButtonClickListener(object : SimpleDialogueGroupActionButtonClickListener() {
                    override fun onPositiveButtonClicked(dialog: Dialog?) {
                        continuation.resume(true)
                        dialog?.dismiss()
                    }

                    override fun onNegativeButtonClicked(dialog: Dialog?) {
                        dialog?.cancel()
                    }
                })
                .setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(di: DialogInterface) {
                        continuation.resume(false)
                    }
                })
                .build().show(childFragmentManager, "ConfirmLeaveChannelDialog")
        }
    }

    /**
     * Implements all three callbacks of Dialogue.GroupActionButtonClickListener as empty methods
     * and is open, so each dialog overrides only the buttons it shows. No dialog in this file
     * overrides the neutral callback, so a neutral click does nothing here.
     */
    open class SimpleDialogueGroupActionButtonClickListener : Dialogue.GroupActionButtonClickListener {
        override fun onPositiveButtonClicked(dialog: Dialog?) {}
        override fun onNegativeButtonClicked(dialog: Dialog?) {}
        override fun onNeutralButtonClicked(dialog: Dialog?) {}
    }
}
