/*
 * Renders a campaign coupon bubble from an inflated layout: rule text, discount text, a code
 * label, and an optional mask with a coupon icon and a count. setStatus activates the view and its
 * code label, and reveals couponCode, only for a PROCESSING campaign with quantity available. In
 * every other case it shows the status's placeholder text. Status strings are resolved once, when
 * the enum is first used, and findType maps null or unknown values to NOTFOUND. The mask methods
 * and the carousel sizing touch different properties than setStatus does, so they can be called in
 * any order.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra

internal class CampaignCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    private val ruleTv: TextView
    private val discountTv: TextView
    private val codeTv: TextView
    private val maskView: View
    private val couponIv: ImageView
    private val countTv: TextView

    init {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.tds_view_campaign_code, this)
        background = drawable(R.drawable.tds_bg_message_bubble_campaign_selector)
        ruleTv = findViewById(R.id.tds_tv_campaign_code_rule)
        discountTv = findViewById(R.id.tds_tv_campaign_code_discount)
        codeTv = findViewById(R.id.tds_tv_campaign_code_code)
        maskView = findViewById(R.id.tds_view_campaign_code_mask)
        couponIv = findViewById(R.id.tds_iv_campaign_code_coupon)
        countTv = findViewById(R.id.tds_tv_campaign_code_count)
    }

    /**
     * GONE removes the mask, the icon and the count from layout entirely, not just from sight.
     */
    fun disableMaskView() {
        maskView.visibility = View.GONE
        couponIv.visibility = View.GONE
        countTv.visibility = View.GONE

    }

    fun enableMaskView(count: Int) {
        maskView.visibility = View.VISIBLE
        couponIv.visibility = View.VISIBLE
        countTv.visibility = View.VISIBLE
        countTv.text = count.toString()
    }

    fun setCenterPaddingBottom(dp: Int) {
        // This replaces all four paddings, so any left, top or right padding from the layout is
        // cleared.
        discountTv.setPadding(0, 0, 0, dp)
    }

    fun setStatus(status: Status, campaign: TDSCampaignMessageExtra.TDSCampaign) {
        // The view is active only when both conditions hold. A PROCESSING campaign with no
        // quantity left is treated like any other inactive status.
        isActivated = status == Status.PROCESSING && campaign.isQuantityAvailable
        codeTv.isActivated = isActivated
        // For example, an EXPIRE campaign shows EXPIRE's codeText in place of the coupon code.
        codeTv.text =
            if (isActivated) {
                campaign.couponCode
            } else {
                status.codeText
            }

        ruleTv.text = campaign.ruleDesc
        discountTv.text = campaign.discountDesc
    }

    fun showAsCarouselView() {
        // These sizes are in sp, because the property setter calls setTextSize(float).
        ruleTv.textSize = 10f
        discountTv.textSize = 18f
        codeTv.textSize = 8f
        // dpInt converts the dp values to pixels, which is what setPadding expects.
        codeTv.setPadding(8.dpInt, 2.dpInt, 8.dpInt, 2.dpInt)
    }

    /**
     * value is the raw string that findType matches against; statusText and codeText are label
     * strings resolved from resources.
     */
    enum class Status(val value: String, val statusText: String, val codeText: String) {
        NOTSTARTED("NOTSTARTED", string(R.string.tds_message_bubble_campaign_status_not_started), string(R.string.tds_message_bubble_campaign_code_not_started)),
        PROCESSING("PROCESSING", string(R.string.tds_message_bubble_campaign_status_processing), string(R.string.tds_message_bubble_campaign_code_processing)),
        EXPIRE("EXPIRE", string(R.string.tds_message_bubble_campaign_status_expire), string(R.string.tds_message_bubble_campaign_code_expire)),
        CANCELLED("CANCELLED", string(R.string.tds_message_bubble_campaign_status_cancelled), string(R.string.tds_message_bubble_campaign_code_cancelled)),
        NOTFOUND("NOTFOUND", string(R.string.tds_message_bubble_campaign_status_not_found), string(R.string.tds_message_bubble_campaign_code_not_found));

        companion object {
            /**
             * Unlike valueOf, this never throws: a null or unrecognized string falls back to
             * NOTFOUND.
             */
            fun findType(status: String?) = values().find { it.value == status } ?: NOTFOUND
        }
    }
}
