/*
 * Logs a help event for the second-login challenge to Splunk for each ecid received.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker

import io.reactivex.functions.Consumer

private object Send2LCHelpTrackConsumer : Consumer<String> {
    override fun accept(ecid: String) {
        SplunkTracker.log2ndLoginChallengeHelp(ecid)
    }
}
