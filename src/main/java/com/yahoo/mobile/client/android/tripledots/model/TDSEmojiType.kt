package com.yahoo.mobile.client.android.tripledots.model

import android.widget.TextView
import androidx.core.graphics.PaintCompat
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

/**
 * TDS Emoji type.
 *
 * @property _unicode emoji unicode.
 */
enum class TDSEmojiType(val value: String,
                        val i13nValue: String,
                        private val _unicode: String,
                        private val alternateUnicode: String = _unicode) {
    /**
     * EMOJI_NONE has an empty unicode, and fromValue returns it for a null or unknown value.
     */
    EMOJI_NONE("NONE", "NONE", ""),
    /**
     * Arguments are value, i13nValue, then unicode, and here i13nValue and unicode read the same
     * string resource.
     */
    EMOJI_1("1",
            string(R.string.tds_emoji_thumbs_up),
            string(R.string.tds_emoji_thumbs_up)),
    /**
     * Only EMOJI_2 passes its own alternate; the others default alternateUnicode to their unicode.
     */
    EMOJI_2("2",
            string(R.string.tds_emoji_smiling_face_with_hearts),
            string(R.string.tds_emoji_smiling_face_with_hearts),
            string(R.string.tds_emoji_smiling_face_with_hearts_alternate)),
    EMOJI_3("3",
            string(R.string.tds_emoji_rolling_on_the_floor_laughing),
            string(R.string.tds_emoji_rolling_on_the_floor_laughing)),
    EMOJI_4("4",
            string(R.string.tds_emoji_face_with_rolling_eyes),
            string(R.string.tds_emoji_face_with_rolling_eyes)),
    EMOJI_5("5",
            string(R.string.tds_emoji_loudly_crying_face),
            string(R.string.tds_emoji_loudly_crying_face));

    /**
     * Return the emoji unicode, falling back to the alternate unicode
     * when the text view's paint has no glyph for it.
     *
     * @param textView text view which shows emoji.
     * @return emoji unicode.
     */
    fun getUnicode(textView: TextView): String {
        // Without a glyph, emojis other than EMOJI_2 still return the same unicode.
        return if (PaintCompat.hasGlyph(textView.paint, _unicode)) {
            _unicode
        } else {
            alternateUnicode
        }
    }

    /**
     * DEFAULT_EMOJI_LIST leaves out EMOJI_NONE.
     */
    companion object {
        /**
         * Return default emojis.
         */
        val DEFAULT_EMOJI_LIST: List<TDSEmojiType> = listOf(EMOJI_1, EMOJI_2, EMOJI_3, EMOJI_4, EMOJI_5)

        /**
         * Return corresponding enum by value.
         *
         * @param value value.
         */
        fun fromValue(value: String?) = values().firstOrNull { it.value == value } ?: EMOJI_NONE
    }
}
