package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The answer of suspend_check. A 2xx answer means the seller may go on; a suspended seller gets
 * an error answer, which the request turns into an ApiRequestException with its errors.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
class ECRoleCheckResponse : ECDataModel()
