package com.yahoo.mobile.client.android.monocle.view.presenter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView

/**
 * A sealed class collection of variants of IMNCEmptyViewPresenter
 */
public sealed class MNCEmptyViewPresenters : IMNCEmptyViewPresenter {

    /**
     * A simple version that shows an icon and text only.
     *
     * @param message      The message to display
     */
    public class Default(private val message: String) : MNCEmptyViewPresenters() {

        /**
         * {@inheritDoc}
         */
        override public fun showEmptyView(view: MNCEmptyView) {
            view.apply {
                // Hidden explicitly so a button shown earlier on the same view by WithAction does
                // not stay visible.
                setIconVisibility(View.VISIBLE)
                setText(message)
                setActionButtonVisibility(View.GONE)
            }
        }
    }

    /**
     * A view with an action button on click of the button will trigger a callback of clickCallback.
     *
     * @param message The text to display
     * @param actionText The text to display on action button
     * @param clickCallback The click callback on the button
     */
    public class WithAction(
            private val message: String,
            private val actionText: String,
            private val clickCallback: View.OnClickListener) : MNCEmptyViewPresenters() {

        /**
         * {@inheritDoc}
         */
        override fun showEmptyView(view: MNCEmptyView) {
            view.apply {
                setIconVisibility(View.VISIBLE)
                setText(message)
                // Listener and label are set before the button is made visible, so it never shows
                // stale values.
                setAction(clickCallback)
                setActionText(actionText)
                setActionButtonVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * A view with a not found message,
     * on click of "Report" link will trigger a callback of onReportClicked
     *
     * @param onReportClicked The click callback on the report link
     */
    public class WithReportForm(private val onReportClicked: View.OnClickListener) : IMNCEmptyViewPresenter {

        /**
         * {@inheritDoc}
         */
        override fun showEmptyView(view: MNCEmptyView) {
            view.apply {
                // Only the message with its inline link is shown here.
                setIconVisibility(View.GONE)
                setText(buildReportMessage(view.context, onReportClicked))
                // Without LinkMovementMethod the ClickableSpan below would not receive taps.
                setTextMovementMethod(LinkMovementMethod())
                setActionButtonVisibility(View.GONE)
            }
        }

        public companion object {
            /**
             * Constructs a report message string.
             *
             * @param context The context
             * @param onReportClicked The click listener
             *
             * @return The built report message
             */
            public fun buildReportMessage(context: Context, onReportClicked: View.OnClickListener): CharSequence {
                val searchNoContent = string(R.string.ymnc_search_no_content_with_report_button)
                val report = string(R.string.ymnc_report_button)
                val styledAttrs = context.getStyledAttrs()
                val colorLinkActive = styledAttrs.getColor(R.attr.ymncLinkActive)
                // Message and link are joined by one space, and both spans start just after it.
                // For a 10-character message and a 6-character link, the text is 17 long and the
                // spans cover 11 to 17.
                return SpannableStringBuilder("$searchNoContent $report").apply {
                    setSpan(object : ClickableSpan() {
                        override fun onClick(view: View) {
                            onReportClicked.onClick(view)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Overriding without calling super drops both the underline and the
                            // default link colour. The colour is restored by the
                            // ForegroundColorSpan below.
                            ds.isUnderlineText = false
                        }
                    }, searchNoContent.length + 1, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The colour comes from the ymncLinkActive theme attribute of the given
                    // context.
                    setSpan(ForegroundColorSpan(colorLinkActive), searchNoContent.length + 1, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
}
