/*
 * Turns URLs matching YAHOO_DOMAIN_PATTERN or AUCTION_TUMBLR_PATTERN into clickable spans that
 * post a deep-link event on the EventBus. Callers chain loadText, then optional setColor and
 * setTextSize, then addMultiYahooLinks, then into. Color and size are read when each span is
 * created, so they must be set before addMultiYahooLinks. Text with no matched link is shown as
 * plain text.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.ui.ClickableString
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.share.logging.Log
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus

class ECLinkify private constructor(
        context: Context,
        private val text: CharSequence) {
    companion object {
        private const val TAG = "ECLinkify"

        /**
         * Matched with find, so a match may sit anywhere inside a candidate URL. It needs the
         * https scheme, an optional port of up to five digits, then either the end of the text or
         * a slash path, so http links are not linked.
         */
        private val YAHOO_DOMAIN_PATTERN = Pattern.compile(
                "(https://([a-zA-Z0-9\\-]+\\.)*yahoo.com(?:\\:\\d{1,5})?(?:\$|/\\S*))",
                Pattern.CASE_INSENSITIVE)

        private val AUCTION_TUMBLR_PATTERN = Pattern.compile(
                "(https://(?:aucboard|yahoo\\-auction\\-hot|yauctionuniversity|auchelp|ybidding).tumblr.com(?:$|/\\S*))",
                Pattern.CASE_INSENSITIVE)

        @JvmStatic
        fun loadText(context: Context, text: CharSequence): ECLinkify {
            return ECLinkify(context, text)
        }
    }

    private var spannable: SpannableString? = SpannableString(text)
    /**
     * Set once any span is added; into reads it to choose between the spanned and the plain text.
     */
    private var isFind = false
    @ColorInt
    private var textColor: Int = context.getStyledAttrs().getColor(R.attr.aucLinkActive)
    private var textSize: Float = context.resources.getDimension(R.dimen.text_size_16)

    private fun makeLinksFocusable(tv: TextView) {
        val m = tv.movementMethod
        val hasMovementMethod = m == null || m !is LinkMovementMethod
        // The link movement method is installed only when the view allows link clicks; otherwise
        // the spans show but do not react.
        if (tv.linksClickable) {
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun setSpan(start: Int, end: Int) {
        val onClickListener = View.OnClickListener {
            // The event carries the matched URL cut from the original text, not from the
            // spannable.
            EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.RUN_DEEPLINK_FROM_INNER_APP_URL,
                    text.subSequence(start, end)))
        }
        spannable?.setSpan(ClickableString(onClickListener, textColor, textSize, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    fun setColor(@ColorInt textColor: Int): ECLinkify {
        this.textColor = textColor
        return this
    }

    fun setTextSize(textSize: Float): ECLinkify {
        this.textSize = textSize
        return this
    }

    fun addMultiYahooLinks(): ECLinkify {
        if (text.isEmpty()) {
            return this
        }

        // Android's WEB_URL pattern finds candidate URLs. Each one is then checked against both
        // site patterns and linked over its full candidate range.
        val m = Patterns.WEB_URL.matcher(text)

        while (m.find()) {
            val url = text.subSequence(m.start(), m.end())

            if (YAHOO_DOMAIN_PATTERN.matcher(url).find()) {
                try {
                    setSpan(m.start(), m.end())
                    isFind = true
                } catch (e: Exception) {
                    Log.e(TAG, "addMultiYahooLinks() get Yahoo domain regex group failed")
                }
            }

            if (AUCTION_TUMBLR_PATTERN.matcher(url).find()) {
                try {
                    setSpan(m.start(), m.end())
                    isFind = true
                } catch (e: Exception) {
                    Log.e(TAG, "addMultiYahooLinks() get auction tumblr regex failed")
                }
            }
        }

        return this
    }

    fun into(view: TextView) {
        if (isFind) {
            view.text = ""
            view.append(spannable)
            makeLinksFocusable(view)
        } else {
            view.text = text
        }
        // The flag is reset, so calling into a second time without re-running addMultiYahooLinks
        // shows plain text.
        isFind = false
    }

    fun clear() {
        spannable?.setSpan(null, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable = null
    }
}
