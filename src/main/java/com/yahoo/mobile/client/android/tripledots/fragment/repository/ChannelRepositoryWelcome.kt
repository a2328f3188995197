/*
 * Requests the user's IM profile and auto Q&A list in parallel, then combines the welcome text, or
 * an empty string when it is absent, with the Q&As, each marked with the user id as its owner.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository

import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.WelcomeAutoQna
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadWelcomeMessageAndAutoQnas(userId: String): WelcomeAutoQna {
    val imUser = async { ApiClient.getImUser(userId) }
    val qnaList = async { ApiClient.getAutoQnaList(userId) }
    val welcome = imUser.await().welcome ?: ""
    val qna = qnaList.await().onEach {
        it.qnaOwner = userId
    }
    return WelcomeAutoQna(welcome, qna)
}
