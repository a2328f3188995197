/*
 * Logs a second-login challenge status to Splunk for each ecid received, tagged with the action
 * fixed when the consumer is built.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker

import io.reactivex.functions.Consumer

private class ChallengeStatusTrackConsumer(private val action: String) : Consumer<String> {
    override fun accept(ecid: String) {
        SplunkTracker.log2ndLoginChallengeStatus(action, ecid)
    }
}
