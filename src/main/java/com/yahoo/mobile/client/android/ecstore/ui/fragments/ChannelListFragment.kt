/*
 * Hosts the chat SDK's channel list inside a FrameLayout built in code. onViewCreated asks
 * TDSChannelListFragmentFactory for the list fragment, which arrives through a callback, and
 * places it in the container as a child fragment. When a channel is tapped, the delegate builds
 * the store's tab config for that channel and hands it to the pager factory, which shows the
 * channel through showChannelCallback.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecstore.chat.StoChannelTabConfigFactory
import com.yahoo.mobile.client.android.ecstore.chat.TDSErrorHandlerFactoryImpl
import com.yahoo.mobile.client.android.ecstore.chat.TDSToastPresenterFactoryImpl
import com.yahoo.mobile.client.android.ecstore.chat.TDSUserDataSourceImpl
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import com.yahoo.mobile.client.android.ecstore.util.showChannelCallback
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSSimpleChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelListFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec

/**
 * The chat tab: the chat SDK's channel list; a tapped channel opens as a chatroom with the
 * store's channel behaviour (StoChannelTabConfigFactory).
 */
class ChannelListFragment : StoFragment() {

    /**
     * A channel with a null id is ignored. The state from the SDK goes into the config factory,
     * and the same factory instance supplies both the channel config and the show callback.
     */
    private val channelListDelegate = object : TDSSimpleChannelListDelegate() {
        override fun onChannelItemClicked(channel: TDSChannel, state: Any?) {
            val channelId = channel.id ?: return
            val factory = StoChannelTabConfigFactory(TDSChannelTabUiSpec(), state)
            TDSChannelPagerFragmentFactory().create(factory.create(channelId), showChannelCallback(factory))
        }
    }

    /**
     * The container id lets the child fragment be placed here now and found again after
     * recreation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.channel_list_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, the fragment manager restores the child into this container, so
        // finding it here skips creating a second list.
        if (childFragmentManager.findFragmentById(R.id.channel_list_container) != null) return
        val config = TDSChannelListFragmentConfig(
            errorHandlerFactory = TDSErrorHandlerFactoryImpl(),
            toastPresenterFactory = TDSToastPresenterFactoryImpl()
        )
        TDSChannelListFragmentFactory().create(channelListDelegate, config, object : TDSCallback<Fragment> {
            override fun onSuccess(response: Fragment) {
                // The callback may arrive after the fragment has been detached; isAdded keeps
                // childFragmentManager from being used then. commitAllowingStateLoss lets the
                // commit run even after state was saved, but that transaction is then missing from
                // the saved state.
                if (isAdded) {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.channel_list_container, response)
                        .commitAllowingStateLoss()
                }
            }

            override fun onFailure(throwable: Throwable) {
                // A failure is only logged, and the container stays empty.
                ECLog.e(TAG, "cannot create the channel list: $throwable")
            }
        }, TDSUserDataSourceImpl())
    }

    override fun getToolbarTitle(): String = getString(R.string.sto_tab_chat)

    companion object {
        private const val TAG = "ChannelListFragment"

        @JvmStatic
        fun newInstance(): ChannelListFragment = ChannelListFragment()
    }
}
