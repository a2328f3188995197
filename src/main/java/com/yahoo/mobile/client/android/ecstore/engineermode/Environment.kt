package com.yahoo.mobile.client.android.ecstore.engineermode

/**
 * The web site hosts that the engineer mode can point the app at (ECConstants.initWebViewHost).
 */
enum class Environment(private val text: String) {
    PROD("production"),
    STAGE("stage"),
    TRUNK("trunk");

    override fun toString() = text

    companion object {
        /**
         * Matches the text that toString gives, ignoring case; unknown text gives PROD.
         */
        @JvmStatic
        fun fromString(text: String?): Environment =
            values().firstOrNull { it.text.equals(text, ignoreCase = true) } ?: PROD
    }
}
