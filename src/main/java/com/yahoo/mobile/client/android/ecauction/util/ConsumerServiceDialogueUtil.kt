/*
 * Builds a dialogue that offers to call customer service, with the service phone number shown as a
 * tappable link in its subtitle. getDialogue sets up the buttons and the subtitle. Both the link
 * and the positive button go through startDialIntent, which opens a chooser of dialer apps with
 * the normalized number. The cancel button only dismisses the dialogue.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.ui.ClickableString
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import java.util.Locale

class ConsumerServiceDialogueUtil {

    private fun getSubtitleOfDialCustomerServiceDialogue(context: Context): CharSequence {
        val phoneNumber = context.getString(R.string.auc_settings_item_dial_customer_service_dialogue_phone_number)
        val textBody = context.getString(R.string.auc_settings_item_dial_customer_service_dialogue_text_body)
        // textBody needs a format placeholder that receives the phone number.
        val builtMessage = String.format(Locale.TAIWAN, textBody, phoneNumber)

        // The number must appear verbatim in the formatted text; otherwise indexOf returns -1 and
        // setSpan rejects the range.
        val substringStartIndex = builtMessage.indexOf(phoneNumber)
        // Example: a 12-character number found at index 5 gives the span 5 to 17, end exclusive.
        val substringEndIndex = substringStartIndex + phoneNumber.length
        val linkText: ClickableString = ClickableString(
            View.OnClickListener {
                startDialIntent(context, phoneNumber)
            },
            context.getStyledAttrs().getColor(R.attr.aucLinkActive),
            context.resources.getDimension(R.dimen.text_size_14)
        )
        return SpannableString(builtMessage).apply {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            setSpan(linkText, substringStartIndex, substringEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call; normalizeNumber strips separators
     * such as spaces and dashes.
     */
    private fun startDialIntent(context: Context, srcPhoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:" + PhoneNumberUtils.normalizeNumber(srcPhoneNumber))
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.auc_select_the_tool_to_open)))
    }

    fun getDialogue(context: Context): Dialogue {
        return DialogueFactory.newDialogueBuilderInstance(context).apply {
            setPositiveButtonText(context.getString(R.string.auc_settings_item_dial_customer_service_dialogue_dial_button))
            setNegativeButtonText(context.getString(R.string.auc_cancel))
            setSubtitle(getSubtitleOfDialCustomerServiceDialogue(context))
            setGroupActionButtonClickListener(object : Dialogue.GroupActionButtonClickListener {
                override fun onPositiveButtonClicked(dialog: Dialog) {
                    // Reads the same resource the subtitle link uses, so both paths dial the same
                    // number.
                    val phoneNumber = context.getString(R.string.auc_settings_item_dial_customer_service_dialogue_phone_number)
                    startDialIntent(context, phoneNumber)
                    dialog.dismiss()
                }

                override fun onNegativeButtonClicked(dialog: Dialog) {
                    dialog.dismiss()
                }

                // No neutral button text is set, so this handler does nothing.
                override fun onNeutralButtonClicked(dialog: Dialog) {
                }
            })
        }.build()
    }
}
