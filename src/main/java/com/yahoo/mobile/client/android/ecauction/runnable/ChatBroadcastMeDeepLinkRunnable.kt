/*
 * Deep-link handler that opens the signed-in user's own broadcast channel in the chat tab, with
 * login and 2LC required. getPreRequiredDataInBackground first resolves the user's ecid from
 * ECAccountManager, then queries that creator's broadcast channels, picks the first, and builds
 * its dialog fragment with the given action. The fragment comes back on the main thread and is
 * stored for pushFragmentsBeforeAnimation to show as a deep-link child, and the listener is told
 * of success or failure. cleanVariable cancels the pending chain and clears the stored fragment.
 * The class is open, so subclasses can reuse this flow.
 */
package com.yahoo.mobile.client.android.ecauction.runnable

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsChannelDelegate
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The action is handed to the channel fragment when it is built; this handler takes no message id.
 */
open class ChatBroadcastMeDeepLinkRunnable(
    activity: FragmentActivity,
    isSplashEnd: Boolean,
    isRedirectFromApp: Boolean,
    private val action: TripleDotsChannelDelegate.Action
) : AbsDeepLinkRunnable(activity, isSplashEnd, "tab_chat", isRedirectFromApp) {
    companion object {
        private val TAG = ChatBroadcastMeDeepLinkRunnable::class.java.simpleName
    }

    override val isRequiredLogin = true
    override val isRequired2LC = true

    /**
     * Covers the whole chain, from the ecid lookup to fragment creation, so disposing it cancels
     * whichever step is running.
     */
    private var disposable: Disposable? = null
    private var broadcastChannelDialogFragment: DialogFragment? = null

    init {
        // Starts as not ready since the user's channel fragment has to be fetched first.
        isDeepLinkDataReady = false
    }

    override fun cleanVariable() {
        disposable?.dispose()
        disposable = null
        broadcastChannelDialogFragment = null
    }

    override fun getPreRequiredDataInBackground(listener: FetchDataResultListener?) {
        // The channel query needs the ecid, so it is nested in flatMap and only starts after
        // ecidSingle emits; if the ecid lookup fails, the chain goes straight to the error
        // handler.
        disposable = ECAccountManager.getInstance().ecidSingle
            .flatMap { ecid: String ->
                // Query the broadcast channels owned by the current user
                io.reactivex.Single.create<TDSChannels> { emitter ->
                    TDSCoreServiceManager.getService().getChannels(
                        channelType = TDSChannelType.BROADCAST,
                        creatorId = ecid,
                        limit = 20,
                        callback = object : TDSCallback<TDSChannels> {
                            override fun onSuccess(response: TDSChannels) = emitter.onSuccess(response)

                            override fun onFailure(throwable: Throwable) = emitter.onError(throwable)
                        }
                    )
                }
            }
            .map { channels -> channels.channels!!.first().id }
            .flatMap { channelId ->
                AucTripleDotsUtils.createChannelFragment(
                    channelId,
                    TDSChannelListFilter.DEFAULT,
                    AucTripleDotsUtils.ConfigType.Broadcast.SingleTab,
                    action = action
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fragment ->
                broadcastChannelDialogFragment = fragment
                // Reached on the main thread, after the fragment has been stored.
                listener?.onFetchDataSuccess()
            }, { e ->
                Log.e(TAG , "fetch my broadcast channel failed. reason = $e")
                // A null or empty channel list makes first() throw in the map step, so a user
                // without a broadcast channel also lands here; the fragment stays null.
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
