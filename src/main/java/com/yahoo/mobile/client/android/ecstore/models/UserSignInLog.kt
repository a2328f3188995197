/*
 * Wraps a nullable SherpaMobileLog with no default, so callers must pass one, even if it is null.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class UserSignInLog(val sherpaMobileLog: SherpaMobileLog?)
