/*
 * Deep-link handler that opens a one-to-one chat with a given peer user in the chat tab, with
 * login and 2LC required. getPreRequiredDataInBackground builds the chat fragment for that peer,
 * optionally pointed at a message, stores it and tells the listener. pushFragmentsBeforeAnimation
 * later shows the stored fragment, and cleanVariable disposes pending work and drops it.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import android.annotation.SuppressLint

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode

import io.reactivex.disposables.CompositeDisposable

/**
 * @param [peerUserId] the destination user ID which create a chat session
 * @param [messageId] optional message ID passed to the chat channel
 */
class ChatDeepLinkRunnable(
        activity: FragmentActivity,
        private val peerUserId: String,
        isSplashEnd: Boolean,
        isRedirectFromApp: Boolean,
        var messageId: String?
) : AbsDeepLinkRunnable(activity, isSplashEnd, "tab_chat", isRedirectFromApp) {

    override val isRequiredLogin = true
    override val isRequired2LC = true

    private var chatMessageFragment: DialogFragment? = null
    /**
     * Receives the fetch subscription through doOnSubscribe, so that cleanVariable can cancel it.
     */
    private var compositeDisposable = CompositeDisposable()

    init {
        isDeepLinkDataReady = false
    }

    override fun cleanVariable() {
        compositeDisposable.dispose()
        chatMessageFragment = null
    }

    /**
     * The value returned by subscribe is not kept, because doOnSubscribe already adds the
     * subscription to compositeDisposable.
     */
    @SuppressLint("CheckResult")
    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        AucTripleDotsUtils.createSingleTypeChannelFragment(
            peerUserId,
            messageId = messageId
        )
            .doOnSubscribe { compositeDisposable.add(it) }
            .subscribe({ fragment ->
                chatMessageFragment = fragment
                listener?.onFetchDataSuccess()
            }, {
                // Errors are reported without logging, and chatMessageFragment stays null.
                listener?.onFetchDataFail()
            })
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // Does nothing unless the fragment was built.
        chatMessageFragment?.let { executeDeepLinkChildFragment(it) }
    }

    override fun pushFragmentAfterAnimation() {
    }
}
