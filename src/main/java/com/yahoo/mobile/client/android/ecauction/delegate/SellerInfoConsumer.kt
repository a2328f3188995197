/*
 * Builds the channel header title from seller info and passes it to the callback. When power pack
 * is enabled and the channel is owned, the title shows the member count. For an ACTIVE or EXPIRED
 * social status it also shows the expiry date, coloured red when expired or soon to expire.
 * Otherwise it formats the broadcast-owner string with the seller's title or ecid. Both branches
 * end in onSuccess.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager.Status
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import io.reactivex.functions.Consumer
import org.threeten.bp.Instant

class SellerInfoConsumer(
    private val channel: TDSChannel,
    private val callback: TDSCallback<TDSChannelHeaderDelegateConfig>,
    private val context: Context
) : Consumer<ECSellerInfo> {

    override fun accept(sellerInfo: ECSellerInfo) {
        var spannableString: SpannableString

        // Both the feature flag and channel ownership must hold; otherwise the plain title branch
        // runs.
        if (FeatureControlUtils.isEnablePowerPack() && channel.isOwner()) {
            val sellerLevel = sellerInfo.sellerLevel
            val status = Status.fromStatusName(sellerLevel?.socialStatus)
            // An expiry instant exists only for ACTIVE or EXPIRED, and levelExpiry is read as
            // epoch seconds. Any other status, or a null sellerLevel, leaves it null.
            val expiredTime =
                if (status == Status.ACTIVE || status == Status.EXPIRED) {
                    sellerLevel?.let {
                        Instant.ofEpochSecond(it.levelExpiry)
                    }
                } else null
            // A null expiry gives a null string, which picks the count-only resource below.
            val expiredTimeString =
                if (expiredTime != null)
                    TimesUtils.getFormatDateTimeStringFromEpochSecond(
                        expiredTime.epochSecond,
                        "yyyy/MM/dd"
                    )
                else null
            // A null member total counts as 0 and is passed to the formatter as a Double.
            val channelMemberTotal =
                StringUtils.getNumberStringWithComma((channel.memberTotal ?: 0).toDouble())

            // The resource choice depends on the formatted string, not the status, so an empty
            // formatted date also falls back to count only.
            val text = if (expiredTimeString.isNullOrEmpty()) {
                string(
                    R.string.auc_social_service_chat_broadcast_owner_number_count,
                    channelMemberTotal
                )
            } else {
                string(
                    R.string.auc_social_service_chat_broadcast_owner_number_count_with_active_time,
                    channelMemberTotal,
                    expiredTimeString
                )
            }

            spannableString = SpannableString(text)

            // EXPIRED always qualifies. ACTIVE qualifies only with a non-null expiry that
            // isSoonToExpired reports as near.
            if (status == Status.EXPIRED
                || (status == Status.ACTIVE && expiredTime != null && with(CmsSocialServiceDialogManager) {
                    expiredTime.isSoonToExpired()
                })
            ) {
                if (!expiredTimeString.isNullOrEmpty()) {
                    val warningColor = color(R.color.auc_power_pack_warning_red)
                    // The span covers the last expiredTimeString.length characters, which matches
                    // the date only when the resource places it at the end. For example, a
                    // 30-character title with a 10-character date colours indices 20 to 30.
                    spannableString.setSpan(
                        ForegroundColorSpan(warningColor),
                        spannableString.length - expiredTimeString.length,
                        spannableString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } else {
            val resource = R.string.auc_chat_message_broadcast_owner
            val spanned = sellerInfo.getTitleSpanned()
            // Falls back to ecid when there is no title spanned.
            val name = spanned?.toString() ?: sellerInfo.ecid
            val titleString = context.getString(resource, name)
            spannableString = SpannableString(titleString)
        }
        callback.onSuccess(TDSChannelHeaderDelegateConfig(spannableString))
    }
}
