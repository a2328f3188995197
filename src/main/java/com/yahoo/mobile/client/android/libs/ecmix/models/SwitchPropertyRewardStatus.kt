/*
 * Models the outcome of a reward attempt as a sealed hierarchy of Parcelable singletons.
 */
package com.yahoo.mobile.client.android.libs.ecmix.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
sealed class SwitchPropertyRewardStatus : Parcelable {
    @Keep
    @Parcelize
    object Success : SwitchPropertyRewardStatus()

    /**
     * Open, so Rewarded and DailyOut are both Error subtypes and an is-Error check matches either.
     */
    @Keep
    @Parcelize
    open class Error : SwitchPropertyRewardStatus()

    @Keep
    @Parcelize
    object Rewarded : Error()

    @Keep
    @Parcelize
    object DailyOut : Error()
}
