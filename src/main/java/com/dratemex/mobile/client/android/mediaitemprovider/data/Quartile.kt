package com.dratemex.mobile.client.android.mediaitemprovider.data

/**
 * How far an ad has played, in quarters of its duration.
 */
enum class Quartile(private val percentage: Int) {
    FIRST(25),
    SECOND(50),
    THIRD(75),
    FOURTH(100);

    fun asString(): String = name

    fun asPercentageString(): String = percentage.toString()

    companion object {
        /**
         * The quartile named [value], or null for null or an unknown name.
         */
        @JvmStatic
        fun fromString(value: String?): Quartile? = values().firstOrNull { it.name == value }

        /**
         * The part of [durationMs] that [quartile] stands for: 0 when no quartile was reached.
         */
        @JvmStatic
        fun calculateQuartileDuration(quartile: Quartile?, durationMs: Long): Long =
            if (quartile == null) 0 else durationMs * quartile.percentage / 100
    }
}
