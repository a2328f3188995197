package com.yahoo.mobile.client.android.ecshopping.tracking

import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import org.json.JSONObject

/**
 * Builds the fields of a telemetry event for SplunkTracker.
 */
class PWTelemetryParamsBuilder {
    private val params = PWTelemetryParams()

    fun type(type: String?) = apply { params.type = type }

    fun severity(severity: String?) = apply { params.severity = severity }

    fun url(url: String?) = apply { params.url = url }

    fun message(message: String?) = apply { params.message = message }

    /**
     * The map is sent as the JSON text of its entries.
     */
    fun message(message: Map<String, String?>?) = apply { params.message = message?.let { JSONObject(it).toString() } }

    fun build(): PWTelemetryParams = params
}

/**
 * Entries named like a telemetry field fill that field; all other entries go, as JSON text, into
 * the message unless a "message" entry is given.
 */
fun Map<String, String?>?.toPWTelemetryParams(): PWTelemetryParams {
    val builder = PWTelemetryParamsBuilder()
    if (this == null) {
        return builder.build()
    }
    val others = filterKeys { it !in setOf("type", "severity", "errorcode", "message", "httpstatus", "url", "mtd") }
    return builder.type(this["type"])
        .severity(this["severity"])
        .url(this["url"])
        .message(this["message"] ?: others.takeIf { it.isNotEmpty() }?.let { JSONObject(it).toString() })
        .build().apply {
            errorcode = this@toPWTelemetryParams["errorcode"]
            httpstatus = this@toPWTelemetryParams["httpstatus"]
            mtd = this@toPWTelemetryParams["mtd"]
        }
}

fun ECBaseParams?.toPWTelemetryParams(): PWTelemetryParams = this?.map.toPWTelemetryParams()
