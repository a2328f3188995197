/*
 * Opens a chat with the peer user that carries a product as its message content.
 * getPreRequiredDataInBackground loads the product detail and turns it into message content
 * through an AucTripleDotsUtils extension. It builds the chat fragment from that content, stores
 * it and reports success. pushFragmentsBeforeAnimation then pushes the stored fragment, and
 * cleanVariable cancels the request and drops it.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ChatWithAppendingProductIdDeepLinkRunnable(
        activity: FragmentActivity,
        private val peerUserId: String,
        private val productId: String,
        isSplashEnd: Boolean,
        isRedirectFromApp: Boolean
) : AbsDeepLinkRunnable(
        activity,
        isSplashEnd,
        "tab_chat",
        isRedirectFromApp
) {
    private var disposable: Disposable? = null
    /**
     * Assigned only in the success callback; until then it is null and no fragment is pushed.
     */
    private var chatMessageFragment: DialogFragment? = null

    private val requiredLogin = true
    private val required2LC = true

    init {
        // invisible by default, since the chat fragment is created by an async operation.
        isDeepLinkDataReady = false
    }

    override val isRequiredLogin: Boolean get() {
        return requiredLogin
    }

    override val isRequired2LC: Boolean get() {
        return required2LC
    }

    override fun cleanVariable() {
        disposable?.dispose()
        disposable = null
        chatMessageFragment = null
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        // A failure at any step, from loading the product to building the fragment, goes to the
        // fail callback and leaves chatMessageFragment unset.
        disposable = ApiClient.getInstance()
                .getProductDetail(productId, true, false)
                .flatMap {
                    AucTripleDotsUtils.createSingleTypeChannelFragment(
                            peerUserId,
                            with(AucTripleDotsUtils) { it.toMessageContent() }
                    )
                }.subscribe(Consumer {
                    chatMessageFragment = it
                    listener?.onFetchDataSuccess()
                }, Consumer<Throwable> {
                    listener?.onFetchDataFail()
                })
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        chatMessageFragment?.run {
            executeDeepLinkChildFragment(this)
        }
    }

    override fun pushFragmentAfterAnimation() {
        // nothing need to do.
    }
}
