/*
 * Parses JSON through one shared Gson instance, turning empty input and any parse failure into
 * null after logging the stack trace.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.google.gson.Gson
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import java.lang.reflect.Type

internal object GsonUtils {

  private const val TAG = "GsonUtils"
  private val gson = Gson()

  fun getGson(): Gson {
    return gson
  }

  /**
   * Use this overload for plain classes; generic types such as lists need the Type overload.
   */
  fun <T> fromJson(json: String?, classOfT: Class<T>?): T? {
    if (json.isNullOrEmpty()) {
      return null
    }
    var readValue: T? = null
    try {
      readValue = gson.fromJson<T>(json, classOfT)
    } catch (t: Throwable) {
      // Catching Throwable means callers see null rather than an exception.
      TDSLog.e(TAG, getStackTraceString(t))
    }
    return readValue
  }

  fun <T> fromJson(json: String?, typeOfT: Type?): T? {
    if (json.isNullOrEmpty()) {
      return null
    }
    var readValue: T? = null
    try {
      readValue = gson.fromJson(json, typeOfT)
    } catch (t: Throwable) {
      TDSLog.e(TAG, getStackTraceString(t))
    }
    return readValue
  }
}
