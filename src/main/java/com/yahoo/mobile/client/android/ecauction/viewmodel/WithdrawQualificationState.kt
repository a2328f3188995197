/*
 * Tells whether the user may withdraw: a qualified user gets the application page URL, otherwise a
 * string resource gives the reason.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.ecauction.AucEnvironment

sealed class WithdrawQualificationState {
    object Qualified : WithdrawQualificationState() {
        val url: String
            get() = AucEnvironment.getApiEnv().webHost + "myauc/withdrawal/apply"
    }

    data class NotQualified(@StringRes val reasonStringResId: Int) : WithdrawQualificationState()
}
