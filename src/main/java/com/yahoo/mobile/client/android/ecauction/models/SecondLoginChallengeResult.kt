/*
 * Holds three optional string flags from JSON about a second login challenge and derives one
 * boolean from them that says the challenge counts as passed.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
@Keep
data class SecondLoginChallengeResult(
    @JsonProperty("isYakEnable")
    var isYakEnable: String? = null,
    @JsonProperty("is2SVEnable")
    var is2SVEnable: String? = null,
    @JsonProperty("secondChallengeReason")
    var secondChallengeReason: String? = null,
) : ECDataModel(), Parcelable {
    /**
     * True when either enable flag parses to 1 or the reason parses to nonzero; reason "3" with
     * both flags null gives true. A non-numeric flag makes toInt throw.
     */
    @IgnoredOnParcel
    @JsonIgnore
    // derived once from the three challenge flags above
    var is2ndLoginChallengePassed: Boolean =
        (isYakEnable?.toInt() == 1) || (is2SVEnable?.toInt() == 1) ||
            ((secondChallengeReason?.toInt() ?: 0) != 0)
}
