package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The result of a permission check: "success" as message when the account may go on, else the
 * errors that stop it; report lists what the check found.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class ECPermissionCheckResult : ECDataModel() {
    var message: String? = null
    var error: List<ECError>? = null
    var report: ECReport? = null
}
