/*
 * Builds an abuse-report body. The create factory fills in fixed title, service and type values
 * and leaves desc null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiReportAbuseRequest(
        val title: String,
        val desc: String?,
        val service: String,
        val type: String,
        val target: Target
) {
    class Target(
            val id: String
    )

    companion object {
        /**
         * Wraps messageId in a Target. For example, create("m1") gives title "report", service
         * "im", type "spam" and target.id "m1".
         */
        fun create(messageId: String) =
                PapiReportAbuseRequest("report",
                        null,
                        "im",
                        "spam",
                        Target(messageId))
    }
}
