/*
 * An RxJava Consumer that hands each ECAccountEcid it receives to PreferenceUtils.saveAccountEcid
 * to be stored.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.ECAccountEcid
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import io.reactivex.functions.Consumer

object EcidSaver : Consumer<ECAccountEcid> {
    override fun accept(ecid: ECAccountEcid) {
        PreferenceUtils.saveAccountEcid(ecid)
    }
}
