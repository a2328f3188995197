/*
 * Wraps one optional SherpaMobileLog as a data class value.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class UserSignInLog(val sherpaMobileLog: SherpaMobileLog?)
