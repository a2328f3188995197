package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The live in-app notification content of the CMS (app_auc_live_inAppNotify, read at
 * /result/content).
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class LivePromotion : ECDataModel()
