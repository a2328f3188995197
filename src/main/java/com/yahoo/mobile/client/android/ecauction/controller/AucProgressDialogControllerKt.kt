/*
 * Gets the progress-dialog controller from an activity by a safe cast. It returns null when the
 * activity is not an AucController or does not provide one.
 */
@file:JvmName("AucProgressDialogControllerKt")

package com.yahoo.mobile.client.android.ecauction.controller

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.findProgressDialogController(): AucProgressDialogController? = (this as? AucController)?.progressDialogController
