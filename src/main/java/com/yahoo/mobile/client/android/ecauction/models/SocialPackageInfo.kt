/*
 * Describes a social package's status, level, expiry and maximum count, with Gson mapping
 * lowercase JSON strings onto the nested enums; it is Parcelable for passing between Android
 * components.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SocialPackageInfo(
    val status: Status? = null,
    val level: Level? = null,
    val expiryDateTime: String? = null,
    val maxNums: Int? = 0
):Parcelable{
    enum class Status {
        @SerializedName("active") ACTIVE,
        @SerializedName("inactive") INACTIVE,
        @SerializedName("expired") EXPIRED,
    }

    enum class Level {
        @SerializedName("test") TEST,
        @SerializedName("social") SOCIAL,
    }
}
