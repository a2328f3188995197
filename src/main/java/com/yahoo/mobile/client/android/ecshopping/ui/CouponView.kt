/*
 * Shows one coupon as a card and keeps its look in step with two observable properties: style
 * picks the text, image or detail layout group, and status sets visibility, colours, stamp, action
 * state and the date text in the body. Each setCoupon overload copies one of three coupon models
 * into the view fields and six date fields. The status observer reads those dates and the current
 * style, so call setCoupon and set style before assigning status, or the body text and action
 * group are worked out from stale values. When the acquire animation ends, the view switches
 * itself to acquiredStyle and ACQUIRED.
 */
package com.yahoo.mobile.client.android.ecshopping.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreCoupon
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem.AcquireActionViewState
import com.yahoo.mobile.client.android.ecshopping.util.CouponDisplayUtils
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.ecshopping.util.TextViewTextDelegate
import com.yahoo.mobile.client.android.ecshopping.util.URLImageViewUrlDelegate
import com.yahoo.mobile.client.android.ecshopping.util.ViewVisibleDelegate
import com.yahoo.mobile.client.android.libs.ecmix.ui.AngledLabelView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.properties.Delegates

class CouponView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Three days in milliseconds (259,200,000), the upper bound of the "expiring soon" window
         * checked only for ACQUIRED.
         */
        private val EXPIRING_TIME_THRESHOLD = TimeUnit.DAYS.toMillis(3)
        /**
         * One formatter shared by every CouponView, with the locale fixed when the companion is
         * first initialized; the pattern gives year/month/day and a 24-hour hour:minute.
         */
        private val DATE_FORMAT: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    }

    private val container: ConstraintLayout
    private val logoImageView: URLImageView
    private val titleTextView: TextView
    private val subtitleTextView: TextView
    private val bodyTextView: TextView
    private val textStyleGroup: Group
    private val outlinedTagTextView: TextView
    private val filledTagTextView: TextView
    private val imageTitleTextView: TextView
    private val imageBodyTextView: TextView
    private val thumbnail1ImageView: URLImageView
    private val thumbnail2ImageView: URLImageView
    private val thumbnail3ImageView: URLImageView
    private val thumbnail4ImageView: URLImageView
    /**
     * Read from an integer resource; caps how many of the four thumbnails the AcquireCouponItem
     * overload loads.
     */
    private val thumbnailMaxNumber: Int
    private val imageStyleGroup: Group
    private val stampImageView: ImageView
    private val dottedLine: DottedLine
    private val actionView: CouponAcquireActionView
    private val actionGroup: Group
    private val angledLabel: AngledLabelView
    private val clickAreaView: View
    private val detailDividerView: View
    private val detailContentTextView: TextView
    private val detailToggleView: View
    private val detailToggleTextView: TextView
    private val detailToggleArrow: ImageView
    var onCouponClickListener: OnCouponClickListener? = null
    var onCouponDetailVisibleChangedListener: OnCouponDetailVisibleChangedListener? = null
    /**
     * Style applied just before the switch to ACQUIRED after the acquire animation; null keeps the
     * current style.
     */
    var acquiredStyle: Style? = null

    init {
        // The default layout can be replaced through the CouponView_layout attribute; the finally
        // block recycles the TypedArray even if reading it throws.
        var layoutId = R.layout.shp_coupon_view
        context.obtainStyledAttributes(attrs, R.styleable.CouponView, defStyleAttr, 0).apply {
            try {
                layoutId = getResourceId(R.styleable.CouponView_layout, layoutId)
            } finally {
                recycle()
            }
        }
        inflate(context, layoutId, this)
        // Corner radius comes from a dimension resource, so it overrides any radius given in XML
        // attributes.
        radius = resources.getDimensionPixelSize(R.dimen.shp_fuji_corner_radius).toFloat()
        container = findViewById(R.id.container)
        logoImageView = findViewById(R.id.logo)
        titleTextView = findViewById(R.id.title)
        subtitleTextView = findViewById(R.id.subtitle)
        bodyTextView = findViewById(R.id.body)
        textStyleGroup = findViewById(R.id.text_style_group)
        outlinedTagTextView = findViewById(R.id.outlined_tag)
        filledTagTextView = findViewById(R.id.filled_tag)
        imageTitleTextView = findViewById(R.id.image_title)
        imageBodyTextView = findViewById(R.id.image_body)
        thumbnail1ImageView = findViewById(R.id.thumbnail_1)
        thumbnail2ImageView = findViewById(R.id.thumbnail_2)
        thumbnail3ImageView = findViewById(R.id.thumbnail_3)
        thumbnail4ImageView = findViewById(R.id.thumbnail_4)
        thumbnailMaxNumber = resources.getInteger(R.integer.shp_coupon_view_thumbnail_max_number)
        imageStyleGroup = findViewById(R.id.image_style_group)
        stampImageView = findViewById(R.id.stamp)
        dottedLine = findViewById(R.id.dotted_line)
        actionView = findViewById(R.id.action)
        actionGroup = findViewById(R.id.action_group)
        // After the action view's animation ends, waits 300 ms, then sets style before status,
        // because the status observer reads style to decide whether the action group shows.
        actionView.setAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                postDelayed({
                    acquiredStyle?.also {
                        style = it
                    }
                    status = Status.ACQUIRED
                }, 300L)
            }
        })
        angledLabel = findViewById(R.id.angled_label)
        clickAreaView = findViewById(R.id.click_area)
        clickAreaView.setOnClickListener {
            // Reports the status at the moment of the click, so the listener can tell acquire taps
            // from taps on other states.
            onCouponClickListener?.onClick(status)
        }

        //detail coupon view
        detailDividerView = findViewById(R.id.detail_divider)
        detailContentTextView = findViewById(R.id.detail_content)
        detailContentTextView.movementMethod = LinkMovementMethod.getInstance()  //make URL link clickable
        detailToggleView = findViewById(R.id.detail_toggle)
        detailToggleTextView = findViewById(R.id.detail_toggle_text)
        detailToggleArrow = findViewById(R.id.detail_toggle_arrow)
        // Chooses the arrow animation from visibility before the flip (visible plays up-to-down,
        // hidden plays down-to-up), then flips it and passes the new value to the listener.
        detailToggleView.setOnClickListener {
            if (isDetailContentVisible) {
                AnimatedVectorDrawableCompat.create(context, R.drawable.shp_ic_arrow_up_to_down_avd_anim).also {
                    detailToggleArrow.setImageDrawable(it)
                    it?.start()
                }
            } else {
                AnimatedVectorDrawableCompat.create(context, R.drawable.shp_ic_arrow_down_to_up_avd_anim).also {
                    detailToggleArrow.setImageDrawable(it)
                    it?.start()
                }
            }
            isDetailContentVisible = !isDetailContentVisible
            onCouponDetailVisibleChangedListener?.onChange(isDetailContentVisible, status)
        }
    }

    /**
     * Runs only on assignment, not for the initial TEXT value, so group visibility stays as
     * inflated until style is first set; it does not rerun the status observer, so body visibility
     * keeps the value from the last status change.
     */
    var style by Delegates.observable(Style.TEXT) { _, _, newStyle ->
        textStyleGroup.visibility =
            if (newStyle in arrayOf(Style.TEXT, Style.TEXT_DETAIL, Style.TEXT_TWO)) View.VISIBLE else View.GONE
        // IMAGE is the only style that shows the image group; the three text styles all share the
        // text group.
        imageStyleGroup.visibility = if (newStyle == Style.IMAGE) View.VISIBLE else View.GONE

        //only for detail coupon view
        detailDividerView.visibility = if (newStyle == Style.TEXT_DETAIL) View.VISIBLE else View.GONE
        // The divider and toggle controls appear only for TEXT_DETAIL; the detail content itself
        // is shown or hidden through isDetailContentVisible.
        detailToggleView.visibility = if (newStyle == Style.TEXT_DETAIL) View.VISIBLE else View.GONE
        detailToggleTextView.visibility = if (newStyle == Style.TEXT_DETAIL) View.VISIBLE else View.GONE
        detailToggleArrow.visibility = if (newStyle == Style.TEXT_DETAIL) View.VISIBLE else View.GONE
    }

    /**
     * Like style, this observer skips the initial ACQUIRABLE value, so nothing below runs until
     * status is first assigned.
     */
    var status by Delegates.observable(Status.ACQUIRABLE) { _, _, newStatus ->
        actionGroup.visibility = if (style == Style.TEXT_TWO) {
            // For TEXT_TWO, ACQUIRED hides the action button while ACQUIRED_WITH_ANIMATION keeps
            // it so the animation can play; for other styles only USED and INVALID hide it.
            if (newStatus in arrayOf(Status.ACQUIRABLE, Status.ACQUIRING, Status.ACQUIRED_WITH_ANIMATION, Status.NOT_YET_START)) View.VISIBLE else View.GONE
        } else {
            if (newStatus !in arrayOf(Status.USED, Status.INVALID)) View.VISIBLE else View.GONE
        }
        stampImageView.visibility =
            if (newStatus in arrayOf(Status.ACQUIRED, Status.ACQUIRED_WITH_ANIMATION, Status.EMPTIED, Status.FINISHED, Status.USED, Status.INVALID)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        bodyTextView.visibility =
            if (newStatus != Status.FINISHED && textStyleGroup.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        // Reset on every change; only the ACQUIRED branch shows it again.
        angledLabel.visibility = View.GONE

        // These four states grey out all text, tags and the background.
        val isDisabled = newStatus in arrayOf(Status.EMPTIED, Status.FINISHED, Status.USED, Status.INVALID)
        val primaryColor = context.getStyledAttrs().getColor(R.attr.shpTagPrimary)
        val textPrimaryColor = context.getStyledAttrs().getColor(R.attr.shpTextPrimaryAlt)
        val textTertiaryColor = context.getStyledAttrs().getColor(R.attr.shpTextTertiary)

        // getColorRes gives a resource id rather than a colour value, which is why it goes to
        // setBackgroundResource.
        val containerBgColor = context.getStyledAttrs().getColorRes(if (isDisabled) R.attr.shpBackgroundLevel5 else R.attr.shpTagSecondaryBg)
        container.setBackgroundResource(containerBgColor)
        titleTextView.setTextColor(if (isDisabled) textTertiaryColor else primaryColor)
        subtitleTextView.setTextColor(if (isDisabled) textTertiaryColor else primaryColor)
        bodyTextView.setTextColor(if (isDisabled) textTertiaryColor else textPrimaryColor)
        imageTitleTextView.setTextColor(if (isDisabled) textTertiaryColor else primaryColor)
        imageBodyTextView.setTextColor(if (isDisabled) textTertiaryColor else textPrimaryColor)
        outlinedTagTextView.setTextColor(if (isDisabled) textTertiaryColor else primaryColor)
        outlinedTagTextView.setBackgroundResource(
            if (isDisabled) R.drawable.shp_bg_gray_outline_fuji_radius_small else R.drawable.shp_bg_tag_primary_outline_fuji_radius_small
        )
        filledTagTextView.setBackgroundResource(
            if (isDisabled) R.drawable.shp_bg_gray_outline_fuji_radius_small else R.drawable.shp_bg_pink_fuji_radius_small
        )
        // NOT_YET_START is not disabled, yet its dotted line is grey like the disabled states.
        dottedLine.setDotColor(if (isDisabled || newStatus == Status.NOT_YET_START) textTertiaryColor else primaryColor)

        // Captured once so every date comparison in this pass uses the same instant.
        val now = Date()
        when {
            newStatus == Status.ACQUIRABLE -> {
                actionView.setState(AcquireActionViewState.ACQUIRABLE)
                // Both redeem dates must be set; otherwise the body keeps whatever text it had.
                if (redeemStartTime != null && redeemEndTime != null) {
                    bodyText = if (now >= redeemStartTime) {
                        //redeem has started
                        resources.getString(R.string.shp_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime))
                    } else {
                        // it is redeemable in the future
                        resources.getString(R.string.shp_coupon_redeem_start_time, DATE_FORMAT.format(redeemStartTime))
                    }
                }
            }
            newStatus == Status.ACQUIRING -> {
                actionView.setState(AcquireActionViewState.ACQUIRING)
            }
            // Example with redeem already started and the end 2 days away: the difference is
            // 172,800,000 ms, inside 1..259,200,000, so the "expiring soon" label shows. At 4
            // days, or once the end has passed (difference ≤ 0), no label shows.
            newStatus == Status.ACQUIRED -> {
                actionView.setState(AcquireActionViewState.ACQUIRED)
                stampImageView.setImageResource(R.drawable.shp_ic_stamp_acquired)

                if (redeemStartTime != null && redeemEndTime != null) {
                    if (now >= redeemStartTime) {
                        bodyText = resources.getString(R.string.shp_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime))

                        // The property is a var and cannot be smart-cast, hence the fallback;
                        // Long.MAX_VALUE gives a difference outside the range, so no label.
                        if (((redeemEndTime?.time ?: Long.MAX_VALUE) - now.time).run { this in 1..EXPIRING_TIME_THRESHOLD }) {
                            // show a tag for redeem expiring soon
                            angledLabel.visibility = View.VISIBLE
                            angledLabel.setText(R.string.shp_coupon_expired_soon)
                        }
                    } else {
                        // Redeem not started yet: the body shows the start time and the label
                        // reads "to be effective" instead of "expiring soon".
                        bodyText = resources.getString(R.string.shp_coupon_redeem_start_time, DATE_FORMAT.format(redeemStartTime))
                        angledLabel.visibility = View.VISIBLE
                        angledLabel.setText(R.string.shp_coupon_tag_to_be_effective)
                    }
                }
            }

            // Same body text as ACQUIRABLE but with the acquired stamp; no angled label in this
            // state.
            newStatus == Status.ACQUIRED_WITH_ANIMATION -> {
                actionView.setState(AcquireActionViewState.ACQUIRED_WITH_ANIMATION)
                stampImageView.setImageResource(R.drawable.shp_ic_stamp_acquired)

                if (redeemStartTime != null && redeemEndTime != null) {
                    bodyText = if (now >= redeemStartTime) {
                        resources.getString(R.string.shp_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime))
                    } else {
                        resources.getString(R.string.shp_coupon_redeem_start_time, DATE_FORMAT.format(redeemStartTime))
                    }
                }
            }

            newStatus == Status.NOT_YET_START -> {
                actionView.setState(AcquireActionViewState.NOT_YET_START)

                // The body is based on the acquire start, not the redeem dates, since the coupon
                // cannot be collected yet.
                if (acquireStartTime != null) {
                    bodyText = resources.getString(R.string.shp_coupon_acquire_start_time, DATE_FORMAT.format(acquireStartTime))
                }
            }

            newStatus == Status.EMPTIED -> {
                actionView.setState(AcquireActionViewState.NOT_ACQUIRABLE)
                stampImageView.setImageResource(R.drawable.shp_ic_stamp_emptied)
                // Overwrites the subtitle from setCoupon; it stays that way until setCoupon
                // assigns subTitleText again. FINISHED, USED and INVALID do the same.
                subtitleTextView.setText(R.string.shp_coupon_acquire_emptied)
                if (acquireEndTime != null) {
                    bodyText = resources.getString(R.string.shp_coupon_acquire_end_time, DATE_FORMAT.format(acquireEndTime))
                }
            }

            newStatus == Status.FINISHED -> {
                actionView.setState(AcquireActionViewState.NOT_ACQUIRABLE)
                stampImageView.setImageResource(R.drawable.shp_ic_stamp_finished)
                subtitleTextView.setText(R.string.shp_coupon_acquire_finished)
                // Cleared as well as hidden by the visibility rule above, so returning from
                // FINISHED to another status leaves the body empty unless a branch rewrites it.
                bodyText = null
            }

            // USED and INVALID leave the action view's state unchanged; the action group is hidden
            // for both under every style.
            newStatus == Status.USED -> {
                stampImageView.setImageResource(R.drawable.shp_ic_stamp_used)
                subtitleTextView.setText(R.string.shp_coupon_label_used)
                if (redeemEndTime != null) {
                    bodyText = resources.getString(R.string.shp_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime))
                }
            }

            newStatus == Status.INVALID -> {
                stampImageView.setImageResource(R.drawable.shp_ic_stamp_invalid)
                subtitleTextView.setText(R.string.shp_coupon_label_invalid)
                if (redeemEndTime != null) {
                    bodyText = resources.getString(R.string.shp_coupon_valid_date_time, DATE_FORMAT.format(redeemEndTime))
                }
            }
        }
    }

    /**
     * These delegated properties are declared after init because their delegates take views that
     * init assigns; moving them above init would hand over fields that are not yet set.
     */
    var logoUrl: String? by URLImageViewUrlDelegate(logoImageView)
    var titleText: CharSequence? by TextViewTextDelegate(titleTextView)
    var subTitleText: CharSequence? by TextViewTextDelegate(subtitleTextView)
    var bodyText: CharSequence? by TextViewTextDelegate(bodyTextView)
    var outlinedTagText: CharSequence? by TextViewTextDelegate(outlinedTagTextView)
    var isOutlinedTagVisible: Boolean by ViewVisibleDelegate(outlinedTagTextView)
    var filledTagText: CharSequence? by TextViewTextDelegate(filledTagTextView)
    var isFilledTagVisible: Boolean by ViewVisibleDelegate(filledTagTextView)
    var imageTitleText: CharSequence? by TextViewTextDelegate(imageTitleTextView)
    var imageBodyText: CharSequence? by TextViewTextDelegate(imageBodyTextView)
    var thumbnail1Url: String? by URLImageViewUrlDelegate(thumbnail1ImageView)
    var thumbnail2Url: String? by URLImageViewUrlDelegate(thumbnail2ImageView)
    var thumbnail3Url: String? by URLImageViewUrlDelegate(thumbnail3ImageView)
    var thumbnail4Url: String? by URLImageViewUrlDelegate(thumbnail4ImageView)
    var angledLabelText: CharSequence? by TextViewTextDelegate(angledLabel)
    var isAngledLabelVisible: Boolean by ViewVisibleDelegate(angledLabel)
    var isActionGroupVisible: Boolean by ViewVisibleDelegate(actionGroup)
    var detailContentText: CharSequence? by TextViewTextDelegate(detailContentTextView)
    /**
     * Toggled by detailToggleView's click handler and readable from outside to restore the detail
     * state.
     */
    var isDetailContentVisible: Boolean by ViewVisibleDelegate(detailContentTextView)

    /**
     * The status observer reads these dates only when status is assigned; changing them alone does
     * not refresh the body text or label.
     */
    var acquireStartTime: Date? = null
    var acquireEndTime: Date? = null
    var acquireStopTime: Date? = null
    var redeemStartTime: Date? = null
    var redeemEndTime: Date? = null
    var redeemStopTime: Date? = null

    /**
     * Copies an AcquireCouponItem into both the text and image layouts, so the view is filled
     * whichever style is set later.
     */
    fun setCoupon(coupon: AcquireCouponItem) {
        // A null or empty URL shows the default coupon image instead of loading.
        if (coupon.imageUrl.isNullOrEmpty()) {
            logoImageView.setImageResource(R.drawable.shp_coupon_default_img)
        } else {
            logoImageView.loadURL(coupon.imageUrl)
        }

        titleText = coupon.discountDisplayText
        // In debug builds the campaign id is added to both titles, e.g. "NT$50/123".
        if (ECShoppingApplication.isDebug()) {
            titleText = "$titleText/${coupon.campaignId}"
        }
        subTitleText = coupon.description
        imageTitleText = coupon.discountDisplayText
        if (ECShoppingApplication.isDebug()) {
            imageTitleText = "$imageTitleText/${coupon.campaignId}"
        }
        imageBodyText = coupon.title


        // Example: if the resource cap is 3 and the list holds 5 URLs, thumbnails 1 to 3 load and
        // the 4th is cleared; a null list gives 0 and clears all four.
        val thumbnailNum = min(thumbnailMaxNumber, coupon.appliedProductImageUrlList?.size ?: 0)
        listOf(thumbnail1ImageView, thumbnail2ImageView, thumbnail3ImageView, thumbnail4ImageView).forEachIndexed { index, imageView ->
            if (index >= thumbnailNum) {
                // Resource id 0 clears the image, so a reused view does not show a thumbnail left
                // from an earlier coupon.
                imageView.setImageResource(0)
            } else {
                imageView.loadURL(coupon.appliedProductImageUrlList?.getOrNull(index))
            }
        }

        acquireStartTime = coupon.acquireStartTime
        acquireEndTime = coupon.acquireEndTime
        acquireStopTime = coupon.acquireStopTime
        redeemStartTime = coupon.redeemStartTime
        redeemEndTime = coupon.redeemEndTime
        redeemStopTime = coupon.redeemStopTime
    }

    /**
     * Unlike the other overloads, this one also fills the detail content used by TEXT_DETAIL.
     */
    fun setCoupon(coupon: ECCoupon) {
        // The lazy sequence stops at the first non-null image whose url is non-empty and converts
        // only that one.
        val imageUrl = coupon.images?.asSequence()?.filterNotNull()?.filterNot { it.url.isNullOrEmpty() }?.map { it.toImageUrl() }
            ?.firstOrNull()
        if (imageUrl != null) {
            logoUrl = imageUrl
        } else {
            logoImageView.setImageResource(R.drawable.shp_coupon_default_img)
        }

        // The discount text is computed twice, once for each layout.
        titleText = CouponDisplayUtils.getDiscountDisplayText(context, coupon)
        if (ECShoppingApplication.isDebug()) {
            titleText = "$titleText/${coupon.campaignId}"
        }
        subTitleText = coupon.redeemConditions?.desc
        imageTitleText = CouponDisplayUtils.getDiscountDisplayText(context, coupon)
        if (ECShoppingApplication.isDebug()) {
            imageTitleText = "$imageTitleText/${coupon.campaignId}"
        }

        imageBodyText = coupon.redeemConditions?.desc
        detailContentText = coupon.description

        acquireStartTime = coupon.acquireStartTime
        acquireEndTime = coupon.acquireEndTime
        acquireStopTime = coupon.acquireStopTime
        redeemStartTime = coupon.redeemStartTime
        redeemEndTime = coupon.redeemEndTime
        redeemStopTime = coupon.redeemStopTime
    }

    fun setCoupon(coupon: StoreCoupon) {
        // A store icon that is null or empty falls back to the default coupon image.
        if (coupon.store?.iconUrl != null && coupon.store?.iconUrl?.isNotEmpty() == true) {
            logoUrl = coupon.store?.iconUrl
        } else {
            logoImageView.setImageResource(R.drawable.shp_coupon_default_img)
        }

        // Store coupons show the money amount as the title and a fixed string as the subtitle.
        titleText = StringUtils.getPrice(coupon.money)
        if (ECShoppingApplication.isDebug()) {
            titleText = "$titleText/${coupon.activityId}"
        }
        subTitleText = context.resources.getString(R.string.shp_coupon_buy_with_discount)
        imageTitleText = StringUtils.getPrice(coupon.money)
        if (ECShoppingApplication.isDebug()) {
            imageTitleText = "$imageTitleText/${coupon.activityId}"
        }
        imageBodyText = context.resources.getString(R.string.shp_coupon_buy_with_discount)
        // Only this overload changes the filled tag; the other two never hide it, so a view reused
        // for another coupon type keeps it visible.
        isFilledTagVisible = true

        // parses epoch seconds; non-positive or non-numeric values give null
        fun String.toDate(): Date? {
            // Example: "86400" becomes 86,400,000 ms after the epoch; "0", "-5", "" and "abc" all
            // give null.
            return this.toLongOrNull()?.takeIf { it > 0 }?.run { Date(TimeUnit.SECONDS.toMillis(this)) }
        }
        acquireStartTime = coupon.activityStartTime.toDate()
        acquireEndTime = coupon.activityEndTime.toDate()
        // Store coupons have no stop times, so these are cleared rather than left over from an
        // earlier coupon.
        acquireStopTime = null
        redeemStartTime = coupon.validityStartTime.toDate()
        redeemEndTime = coupon.validityEndTime.toDate()
        redeemStopTime = null
    }

    /**
     * TEXT, TEXT_TWO and TEXT_DETAIL share the text group; TEXT_TWO changes only the action-group
     * rule and TEXT_DETAIL adds the detail controls.
     */
    enum class Style {
        TEXT, TEXT_TWO, TEXT_DETAIL, IMAGE
    }

    /**
     * The status observer treats EMPTIED, FINISHED, USED and INVALID as disabled.
     */
    enum class Status {
        ACQUIRABLE, ACQUIRING, ACQUIRED, ACQUIRED_WITH_ANIMATION, NOT_YET_START, EMPTIED, FINISHED, USED, INVALID
    }

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda that receives the status.
     */
    fun interface OnCouponClickListener {
        fun onClick(status: Status)
    }

    /**
     * A plain interface, so Kotlin callers need an object expression; it receives the new
     * visibility after the flip.
     */
    interface OnCouponDetailVisibleChangedListener {
        fun onChange(visible: Boolean, status: Status)
    }
}
