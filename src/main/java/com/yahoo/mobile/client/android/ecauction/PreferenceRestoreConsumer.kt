/*
 * Restores the user's preference settings each time an ecid arrives. The ecid value itself is not
 * used.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils

import io.reactivex.functions.Consumer

private object PreferenceRestoreConsumer : Consumer<String> {
    override fun accept(ecid: String?) {
        PreferenceUtils.restoreUserPreferenceSetting()
    }
}
