/*
 * Deep-link handler that opens a given creator's broadcast channel in the chat tab, with login and
 * 2LC required. getPreRequiredDataInBackground asks the TripleDots service for that creator's
 * broadcast channels, takes the first one, and builds its dialog fragment. The result comes back
 * on the main thread, is stored, and the listener is told of success or failure.
 * pushFragmentsBeforeAnimation later shows the stored fragment as a deep-link child, and
 * cleanVariable cancels a pending fetch and drops the fragment.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ChatBroadcastChannelDeepLinkRunnable(
    activity: FragmentActivity,
    private val creatorId: String,
    isSplashEnd: Boolean,
    isRedirectFromApp: Boolean,
    private var messageId: String? = null
) : AbsDeepLinkRunnable(activity, isSplashEnd, "tab_chat", isRedirectFromApp) {

    companion object {
        private val TAG = ChatBroadcastChannelDeepLinkRunnable::class.java.simpleName
    }

    override val isRequiredLogin = true
    override val isRequired2LC = true

    /**
     * Subscription of the current fetch chain, kept so that cleanVariable can cancel it before it
     * delivers.
     */
    private var disposable: Disposable? = null
    /**
     * Stays null until a fetch succeeds; while it is null, pushFragmentsBeforeAnimation shows
     * nothing.
     */
    private var broadcastChannelDialogFragment: DialogFragment? = null

    init {
        // Starts as not ready because the channel fragment has to be fetched first.
        isDeepLinkDataReady = false
    }

    override fun cleanVariable() {
        disposable?.dispose()
        disposable = null
        broadcastChannelDialogFragment = null
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        // Wraps the callback-based getChannels call in a Single so the chain can map, flatMap and
        // be disposed. Up to 20 channels are requested, but only the first one's id is used; a
        // null or empty list makes the map step throw, and the chain turns that into an error.
        disposable = io.reactivex.Single.create<TDSChannels> { emitter ->
            // Query the broadcast channels owned by the creator
            TDSCoreServiceManager.getService().getChannels(
                channelType = TDSChannelType.BROADCAST,
                creatorId = creatorId,
                limit = 20,
                callback = object : TDSCallback<TDSChannels> {
                    override fun onSuccess(response: TDSChannels) = emitter.onSuccess(response)

                    override fun onFailure(throwable: Throwable) = emitter.onError(throwable)
                }
            )
        }.map { channels -> channels.channels!!.first().id }
            .flatMap { channelId ->
                AucTripleDotsUtils.createChannelFragment(
                    channelId,
                    TDSChannelListFilter.DEFAULT,
                    AucTripleDotsUtils.ConfigType.Broadcast.SingleTab,
                    messageId = messageId
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fragment ->
                broadcastChannelDialogFragment = fragment
                // Runs on the main thread because of observeOn, after the fragment has been
                // stored.
                listener?.onFetchDataSuccess()
            }, { e ->
                Log.e(TAG , "fetch broadcast channel failed. query ecID = $creatorId\nreason = $e")
                // Any error ends here, whether from the query, an empty channel list or fragment
                // creation, and the fragment stays null.
                listener?.onFetchDataFail()
            })
    }

    override fun pushFragmentsBeforeAnimation(pushMode: FragmentPushMode?) {
        // Does nothing unless a fetch has succeeded.
        broadcastChannelDialogFragment?.let { executeDeepLinkChildFragment(it) }
    }

    override fun pushFragmentAfterAnimation() {
    }
}
