package com.yahoo.mobile.client.android.libs.planeswalker.tracking

/**
 * The fields of a telemetry event; [telemetryParams] gives those that are set, by field name.
 */
class PWTelemetryParams {
    var type: String? = null
    var severity: String? = null
    var errorcode: String? = null
    var message: String? = null
    var httpstatus: String? = null
    var url: String? = null
    var mtd: String? = null

    val telemetryParams: Map<String, String>
        get() = listOf(
            "type" to type,
            "severity" to severity,
            "errorcode" to errorcode,
            "message" to message,
            "httpstatus" to httpstatus,
            "url" to url,
            "mtd" to mtd
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}
