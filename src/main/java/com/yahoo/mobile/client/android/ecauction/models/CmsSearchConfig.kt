/*
 * Holds a search configuration: a request id plus four lists of text entries, each entry with
 * conditions and a start and end value. Jackson builds it through the deserializer named in its
 * annotation. The enabled flag sits outside the constructor and is set afterwards from an integer.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.IntRange
import androidx.annotation.Keep
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = CmsSearchConfigDeserializer::class)
@Keep
data class CmsSearchConfig(val requestId: String? = null,
                           val filters: List<Config> = listOf(),
                           val tags: List<Config> = listOf(),
                           val assists: List<Config> = listOf(),
                           val keywords: List<Config> = listOf()) : ECDataModel() {

    /**
     * True only for a non-null, non-empty requestId; null falls through the elvis to false, and ""
     * gives false.
     */
    val isValidForCache: Boolean
        get() = requestId?.isNotEmpty() ?: false

    /**
     * Because enabled is not a constructor property, data class equals, hashCode, toString and
     * copy ignore it, and copy resets it to false.
     */
    var enabled: Boolean = false
        private set

    // Maps the integer flag (1 = enabled) to a boolean
    fun setEnabled(@IntRange(from = 0, to = 1) n: Int) {
        // Any value but 1 gives false, including values outside the range, which the annotation
        // checks only at lint time.
        enabled = n == 1
    }

    /**
     * The private constructor limits subclasses to the four nested data classes, and each
     * overrides all four properties.
     */
    sealed class Config private constructor(
            open val text: String,
            open val conditions: String,
            open val startDateTime: Long,
            open val endDateTime: Long) {

        data class Filter(override val text: String,
                          override val conditions: String,
                          override val startDateTime: Long,
                          override val endDateTime: Long) : Config(text, conditions, startDateTime, endDateTime)

        data class Tag(override val text: String,
                       override val conditions: String,
                       override val startDateTime: Long,
                       override val endDateTime: Long) : Config(text, conditions, startDateTime, endDateTime)

        data class AssistWithKeyword(override val text: String,
                                     override val conditions: String,
                                     override val startDateTime: Long,
                                     override val endDateTime: Long) : Config(text, conditions, startDateTime, endDateTime)

        data class AssistWithoutKeyword(override val text: String,
                                        override val conditions: String,
                                        override val startDateTime: Long,
                                        override val endDateTime: Long) : Config(text, conditions, startDateTime, endDateTime)
    }
}
