/*
 * Casts the activity itself to Auc2lcController, so the activity must implement it.
 */
package com.yahoo.mobile.client.android.ecauction.controller

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.find2lcController(): Auc2lcController? = this as Auc2lcController

