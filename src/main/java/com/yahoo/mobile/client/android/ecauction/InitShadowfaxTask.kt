/*
 * Builds the push API, hands it to the topic and message managers, and then starts its
 * initialization. Only a successful init passes its token on to the topic manager; a failed one is
 * dropped.
 */
package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.datamanager.MessageManager
import com.yahoo.mobile.client.android.ecauction.datamanager.TopicSubscriptionManager
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxApiImpl
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxException
import com.yahoo.mobile.client.android.ecauction.shadowfax.ShadowfaxInitListener
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

/**
 * Starts the push library and hands it to the topic manager, which subscribes the topics once
 * the library is ready.
 */
object InitShadowfaxTask : () -> Unit {
    override fun invoke() {
        val shadowfaxApi = ShadowfaxApiImpl(ECSuperEnvironment.getContext(), object : ShadowfaxInitListener {
            override fun onShadowfaxInitialized(token: String, isSuccess: Boolean, exception: ShadowfaxException?) {
                if (isSuccess) {
                    // When isSuccess is false, the exception is neither logged nor rethrown here.
                    TopicSubscriptionManager.onShadowfaxInitialized(token)
                }
            }
        })
        // Both managers receive the API before initShadowfax starts, so initialization never
        // begins before they hold it.
        TopicSubscriptionManager.init(shadowfaxApi)
        MessageManager.init(shadowfaxApi)
        shadowfaxApi.initShadowfax()
    }
}
