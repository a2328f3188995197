/*
 * Lists channel kinds with their string value; each recognized constant's Gson name matches its
 * value, and UNKNOWN has no Gson name. The SDK-side strings carry a "yahoo_" prefix.
 * fromJuikerValue maps null or any unrecognized string to UNKNOWN, and toJuikerValue turns UNKNOWN
 * into "unknown", which reads back as UNKNOWN.
 */
package com.yahoo.mobile.client.android.tripledots

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.pribeno.common.channel.ChannelType

/**
 * [TDSChannelType] represents the type of a channel.
 */
@Parcelize
enum class TDSChannelType(val value: String) : Parcelable {
    // Fallback for unrecognized values
    UNKNOWN("unknown"),

    @SerializedName("single")
    SINGLE("single"),

    @SerializedName("group")
    GROUP("group"),

    /**
     * Its value is "activity", not the constant's name.
     */
    @SerializedName("activity")
    BROADCAST("activity");

    internal fun toJuikerValue(): ChannelType {
        return when (this) {
            SINGLE -> ChannelType.create("yahoo_single")
            GROUP -> ChannelType.create("yahoo_group")
            BROADCAST -> ChannelType.create("yahoo_activity")
            UNKNOWN -> ChannelType.create("unknown")
        }
    }

    companion object {
        internal fun fromJuikerValue(value: String?): TDSChannelType {
            return when (value) {
                "yahoo_single" -> SINGLE
                "yahoo_group" -> GROUP
                "yahoo_activity" -> BROADCAST
                else -> UNKNOWN
            }
        }

        /**
         * Leaves out UNKNOWN, so it holds only the three recognized kinds.
         */
        val AVAILABLE_TYPES = setOf(SINGLE, GROUP, BROADCAST)
    }
}
