package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The live in-app notification content of the CMS (app_auc_live_inAppNotify, read at
 * /result/content): the live room that LivePromoManager offers.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class LivePromotion : ECDataModel() {

    @JsonProperty("f_roomId")
    var liveRoomId: String? = null
}
