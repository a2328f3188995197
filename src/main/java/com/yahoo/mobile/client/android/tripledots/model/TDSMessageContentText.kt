package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import com.yahoo.mobile.client.android.tripledots.utils.TDSStyledTokenFormat
import com.yahoo.mobile.client.android.tripledots.utils.parseUrls
import kotlin.ranges.IntRange
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentText(
    var content: String?,
    var tokens: List<TDSTextToken>? = null
) : TDSMessageContent(), Parcelable {
    companion object {
        private const val TAG = "TDSMessageContentText"
    }

    /** URLs in the content that may be linkified (at most five), computed on first access */
    @IgnoredOnParcel
    var links: List<String>? = null
        get() {
            // The list is computed once, even when empty, and is not refreshed if content changes
            // afterwards.
            if (field == null) {
                field =
                    content?.let {
                        // Duplicates are removed before the limit, so the five slots hold distinct
                        // URLs that the behavior delegate allows.
                        it.parseUrls().distinct()?.filter { url ->
                            TDSEnvironment.config.behaviorDelegate.shouldLinkifyUrl(url)
                        }?.take(5) ?: emptyList()
                    } ?: emptyList()
            }
            return field
        }

    /**
     * Wraps each styled range of the content in "{{" and "}}" and parses the tokens again.
     * If there is a span on "text" in "A text mark is a token" (begins at 2, ends at 5, inclusive),
     * the content will be converted to "A {{text}} mark is a token"
     */
    internal fun applyStyleFormat(positions: List<IntRange>) {
        content = convertSymbolContent(content.orEmpty(), positions)
        parseTokens()
    }

    /**
     * @param positions the list of start and end positions of the styled text. The list is sorted from the last token to the first, so the indices of tokens that have been
     * modified remain unchanged.
     */
    @VisibleForTesting
    fun convertSymbolContent(
        text: String,
        positions: List<IntRange>
    ): String {
        // Replacing from the last range backwards keeps earlier start indices valid, since each
        // wrap adds four characters at or after its own start.
        val sorted = positions.sortedByDescending { it.first }
        val sb = StringBuilder(text)
        for (r in sorted) {
            val token = sb.substring(r)
            // Ranges are inclusive, so the exclusive end is last + 1; for 2..5 in "A text mark"
            // this yields "A {{text}} mark".
            sb.replace(r.first, r.last + 1, "{{${token}}}")
        }
        return sb.toString()
    }

    override val messageType: TDSMessageType get() = TDSMessageType.TEXT

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        var displayText = getDisplayContent()
        if (isSentByMe) {
            displayText = string(R.string.tds_channel_list_send_display_text_you, displayText.toString())
        } else if (displayText == null) {
            displayText = ""
        }
        return displayText
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        return ReplyMessageMetaData(
            description = getDisplayContent()
        )
    }

    fun hasTokens(): Boolean = !tokens.isNullOrEmpty()

    /**
     * Parse the content and generate the token list
     */
    @VisibleForTesting
    fun parseTokens() {
        // Null or empty content, or a parse that finds no tokens, leaves the existing tokens
        // untouched.
        content?.takeIf { it.isNotEmpty() }?.let { text ->
            try {
                val parsed = TDSStyledTokenFormat().parseTokens(text)
                if (parsed.isNotEmpty()) {
                    tokens = parsed
                }
            } catch (t: Throwable) {
                // Parse errors are logged and swallowed; tokens keep their previous value.
                TDSLog.e(TAG, t.stackTraceString)
            }
        }
    }

    /**
     * Get the text to be displayed in UI: the content with each styled token placeholder
     * replaced by the plain token text.
     */
    fun getDisplayContent(): String? {
        return when {
            !hasTokens() -> {
                content
            }
            else -> {
                var replaced = content
                // Every occurrence of each token's placeholder is replaced, case-sensitively.
                tokens?.forEach { token ->
                    val tokenPlaceHolder = TDSStyledTokenFormat().format(token.token)
                    replaced = replaced?.replace(
                        oldValue = tokenPlaceHolder,
                        newValue = token.token.orEmpty(),
                        ignoreCase = false
                    )
                }
                replaced
            }
        }
    }

    override val version: String get() {
        return "1"
    }
}
