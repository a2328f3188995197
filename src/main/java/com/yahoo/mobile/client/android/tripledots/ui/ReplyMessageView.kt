package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.isRecalledByBot
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * A view showing a reply-message.
 */
class ReplyMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily because the child views exist only after inflate() runs in init. Every view
     * property below follows the same rule.
     */
    private val leftDivider: View by lazy<View> {
        findViewById(
            R.id.tds_divider_reply_message_view_left
        )
    }

    private val replyTv: TextView by lazy<TextView> {
        findViewById(R.id.tds_tv_reply_message_view_reply)
    }

    private val nicknameTv: TextView by lazy<TextView> {
        findViewById(R.id.tds_tv_reply_message_view_nickname)
    }

    private val messageTv: TextView by lazy<TextView> {
        findViewById(R.id.tds_tv_reply_message_view_message)
    }

    private val centerIv: ImageView by lazy<ImageView> {
        findViewById(R.id.tds_iv_reply_message_view_center_icon)
    }

    private val centerTv: TextView by lazy<TextView> {
        findViewById(R.id.tds_tv_reply_message_view_center_message)
    }

    private val centerGroup: Group by lazy<Group> {
        findViewById(R.id.tds_group_reply_message_view_center)
    }

    private val defaultGroup: Group by lazy<Group> {
        findViewById(R.id.tds_group_reply_message_view_default)
    }

    private val thumbnailIv: ImageView by lazy<ImageView> {
        findViewById(R.id.tds_iv_reply_message_view_thumbnail)
    }

    private val closeIv: ImageView by lazy<ImageView> {
        findViewById(R.id.tds_iv_reply_message_view_close)
    }

    /**
     * Read once from XML in init and fixed for the view's lifetime. It must be assigned before
     * updateAppearance() first runs.
     */
    private val isPreviewMode: Boolean

    var onCloseListener: (() -> Unit)? = null

    init {
        // Must run before any view property is touched, including the calls further down in init.
        inflate(context, R.layout.tds_view_reply_message_view, this)

        context.obtainStyledAttributes(attrs, R.styleable.ReplyMessageView).apply {
            try {
                // Defaults to false when the attribute is absent.
                isPreviewMode = getBoolean(
                    R.styleable.ReplyMessageView_tdsReplyMessageViewPreviewMode, false
                )
            } finally {
                // Recycled in finally so the typed array is released even if reading the attribute
                // throws.
                recycle()
            }
        }

        // Starts with the sent-by-me look. Callers pass false to updateAppearance() for messages
        // from others.
        updateAppearance()
        // Runs only here, after inflation, so the margin follows this view's visibility at
        // construction: 16 when visible, 12 otherwise.
        setLeftDividerMargin()

        // Set close icon click event listener.
        closeIv.setOnClickListener {
            // The listener runs while the view is still visible. Afterwards the whole view hides
            // itself.
            onCloseListener?.invoke()
            isVisible = false
        }
    }

    /**
     * If an error occurs, displays an error icon and message in the view center.
     * Hides the default group.
     */
    private fun displayErrorMessage(errorMessage: String) {
        // The center and default groups are shown one at a time, so the error state shows only the
        // center icon and message.
        centerGroup.isVisible = true
        defaultGroup.isVisible = false
        centerIv.setImageDrawable(
            drawable(R.drawable.tds_vt_ic_sticker_sad)
        )
        centerTv.text = errorMessage
    }

    /**
     * When is preview mode, should use [R.attr.tdsTextSecondary].
     * Otherwise uses the reply text color for messages sent by me or by others.
     */
    @ColorInt
    private fun getTextColor(isSentByMe: Boolean, isPreviewMode: Boolean) =
        context.getStyledAttrs().getColor(
            if (isPreviewMode) R.attr.tdsTextSecondary
            else if (isSentByMe) R.attr.tdsTextOnReplyMeMessage
            else R.attr.tdsTextOnReplyOthersMessage
        )

    private fun setLeftDividerMargin() = ConstraintSet().run {
        clone(this@ReplyMessageView)
        setMargin(
            leftDivider.id,
            ConstraintSet.START,
            pixelSize(
                if (isVisible) R.dimen.tds_common_space_16
                else R.dimen.tds_common_space_12
            )
        )
        applyTo(this@ReplyMessageView)
    }

    /**
     * Set UI spec to quote message reply description view.
     */
    fun setUiSpec(spec: ReplyMessageViewUiSpec) {
        val replyMessage = spec.replyMessage

        // Hide the center views
        defaultGroup.isVisible = true
        // Reset to the default layout on every call, so an error state from an earlier spec does
        // not stick when the view is reused.
        centerGroup.isVisible = false

        // Recall or delete logic
        if (replyMessage.recallStatus != null) {
            // A non-null recall status wins over metadata. Bot recalls read as deleted, and all
            // others read as recalled.
            displayErrorMessage(
                if (replyMessage.isRecalledByBot()) {
                    string(R.string.tds_reply_message_view_deleted)
                } else {
                    string(R.string.tds_reply_message_view_recalled)
                }
            )
            // Nickname and message are not updated here; they stay hidden along with the default
            // group.
            return
        }

        nicknameTv.text = spec.displayNickname
        // The nickname is set before this check, but a null metadata hides it again under the
        // tombstone.
        spec.getMetaData()?.let {
            // Set text message to display.
            messageTv.text = it.description

            val thumbnailUrl = it.imageUrl
            val thumbnailRes = it.imageResourceId
            // A URL takes precedence over a resource id when both are set. With neither, the
            // thumbnail is hidden, so a reused view shows no earlier image.
            when {
                thumbnailUrl != null -> {
                    // Set thumbnail image to display start icon.
                    thumbnailIv.loadImage(thumbnailUrl)
                    thumbnailIv.isVisible = true
                }
                thumbnailRes != null -> {
                    // Set thumbnail image to display start icon.
                    thumbnailIv.setImageResource(thumbnailRes)
                    thumbnailIv.isVisible = true
                }
                else -> thumbnailIv.isVisible = false
            }
        } ?: run {
            // If there is no metadata of reply message, the message is not supported.
            // Show tombstone here.
            displayErrorMessage(string(R.string.tds_reply_message_view_unsupported))
        }
    }

    /**
     * Set [isSentByMe] to check the data that need to show.
     * For preview mode
     * * background and divider level: state_replied_message_preview.
     * * close icon: show.
     * * reply text / nickname / message text color: use [R.attr.tdsTextSecondary].
     * For normal mode:
     * * background and divider level: state_replied_message_by_me/others in order by [isSentByMe]
     * * close icon: hide.
     * * text color will depends on [isSentByMe]
     * * * True: [R.attr.tdsTextOnReplyMeMessage]
     * * * False: [R.attr.tdsTextOnReplyOthersMessage]
     */
    fun updateAppearance(isSentByMe: Boolean = true) {
        val backgroundStateLevel = if (isPreviewMode) {
            integer(R.integer.tds_state_replied_message_preview)
        } else {
            if (isSentByMe) {
                integer(R.integer.tds_state_replied_message_by_me)
            } else {
                integer(R.integer.tds_state_replied_message_by_others)
            }
        }
        // The view and the divider both need a background drawable. They share one level so the
        // two states always match.
        background.level = backgroundStateLevel
        leftDivider.background.level = backgroundStateLevel
        // The close icon appears only in preview mode.
        closeIv.isVisible = isPreviewMode

        // Preview mode overrides isSentByMe, and one color is applied to all three texts.
        val textColor = getTextColor(isSentByMe, isPreviewMode)
        replyTv.setTextColor(textColor)
        nicknameTv.setTextColor(textColor)
        messageTv.setTextColor(textColor)
    }
}
