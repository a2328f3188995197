package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils

/**
 * True when an error body's first error says that the cookies (not logged in) or the wssid (crumb
 * empty or invalid) of the request are stale; a body that is no error list is not.
 */
fun String.isCookiesOrWssidError(): Boolean {
    val code = runCatching { StringUtils.fromJson(this, ECErrors::class.java)?.errors?.firstOrNull()?.code }.getOrNull()
    return code == ErrorHandleUtils.ERROR_NO_LOGIN ||
            code == ErrorHandleUtils.ERROR_CRUMB_EMPTY ||
            code == ErrorHandleUtils.ERROR_CRUMB_VALIDATE_FAIL
}
