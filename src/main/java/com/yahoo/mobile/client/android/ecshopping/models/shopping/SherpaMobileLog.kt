/*
 * Carries a single nullable status, with data-class equality and copying.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class SherpaMobileLog(val status: Status?)
