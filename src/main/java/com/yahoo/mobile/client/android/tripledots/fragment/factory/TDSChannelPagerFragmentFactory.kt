/*
 * Builds a ChannelDialogFragment for a channel pager and hands it to a TDSCallback from a
 * coroutine launched on the main dispatcher. Each create overload first calls
 * TDSMiniChannelManager.dismiss(), then reduces its input to a TDSChannelPagerConfig and passes it
 * to createChannelDialogFragment. That method stores a parcelable ChannelPagerConfig in the
 * fragment arguments and picks a tab data source from the config's data source type. The peer-user
 * overload first reads the registered id and asks the partner service for a single-type channel
 * id. Each overload returns the launched job wrapped in a TDSCoroutineCancellableRequest.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.config.ChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelTabDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselTabsDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MultipleTabsDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.SingleTabDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChannelTabDataSourceType
import com.yahoo.mobile.client.android.tripledots.exception.TDSCannotBuildChannelIdException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelDialogFragment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.TDSMiniChannelManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.ChannelLaunchState
import com.yahoo.mobile.client.android.tripledots.model.convertToTDSError
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The default scope is MainScope combined with Constants.defaultExceptionHandler; a caller may
 * pass its own scope, and every create overload launches its job in it.
 */
class TDSChannelPagerFragmentFactory(
    private val coroutineScope: CoroutineScope = MainScope() + Constants.defaultExceptionHandler,
) {
    /**
     * Looked up once when the factory is constructed; partnerService is read from it at the same
     * time, and only the peer-user create uses it.
     */
    private val service: CoreService = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService: PartnerService = service.partnerService;

    private fun createChannelDialogFragment(
        config: TDSChannelPagerConfig
    ): ChannelDialogFragment {
        val args = Bundle()
        // ChannelPagerConfig.create turns the public config into the parcelable form stored in the
        // arguments Bundle.
        val channelHostConfig = ChannelPagerConfig.create(config);
        args.putParcelable("channel_host_config", channelHostConfig)
        // The when has no else branch, so TDSChannelTabDataSourceType must be exhaustively
        // matched; adding a new subtype will not compile until it gets a branch here.
        val tabDataSource: ChannelTabDataSource = when (val type = config.tabDataSourceType) {
            is TDSChannelTabDataSourceType.SingleTab -> {
                SingleTabDataSource(tabConfig = type.config)
            }
            is TDSChannelTabDataSourceType.MultipleTabs -> {
                MultipleTabsDataSource(tabConfigs = type.configs)
            }
            is TDSChannelTabDataSourceType.ChatroomCarouselTabs -> {
                // Only a state that is a ChannelLaunchState contributes its chatroomCarouselState;
                // any other state, or null, passes null to the data source.
                ChatroomCarouselTabsDataSource(
                    type.channelTypeFilter,
                    type.channelListFilter,
                    type.tabConfigFactory,
                    type.landingChannelId,
                    (type.state as? ChannelLaunchState)?.chatroomCarouselState
                )
            }
        }
        // The data source and both factories are set as fragment properties, not put in the
        // arguments, so only the host config is in the Bundle.
        return ChannelDialogFragment().apply {
            arguments = args
            this.tabDataSource = tabDataSource
            errorHandlerFactory = config.errorHandlerFactory
            toastPresenterFactory = config.toastPresenterFactory
        }
    }

    /**
     * Builds a single-tab channel between the registered user and peerUserId: the partner service
     * builds the channel id, configFactory turns it into a tab config, and its uiSpec supplies the
     * theme and window animation ids.
     */
    fun create(
        peerUserId: String,
        configFactory: TDSChannelTabConfigFactory,
        listener: TDSCallback<DialogFragment>,
    ): TDSCancellableRequest {
        val job = coroutineScope.launch(Dispatchers.Main) {
            // The mini channel is dismissed before the try block, so it is closed even when
            // building then fails.
            TDSMiniChannelManager.dismiss()
            try {
                val registerId = UserProfileRegistry.requireRegisterId()
                // A channel with the current user as peer is not allowed
                if (registerId == peerUserId) {
                    throw TDSRequestException.Factory.createRequestException(
                        TDSErrorCode.TDS_ERROR_INVALID_PEERUSERID.code,
                        TDSErrorCode.TDS_ERROR_INVALID_PEERUSERID.message
                    )
                }
                val channelId = partnerService.buildSingleTypeChannelId(registerId, peerUserId)
                val config = configFactory.create(channelId)
                val dataSource = TDSChannelTabDataSourceType.SingleTab(config)
                val fragment = createChannelDialogFragment(
                    TDSChannelPagerConfig(
                        tabDataSourceType = dataSource,
                        errorHandlerFactory = config.errorHandlerFactory,
                        toastPresenterFactory = config.toastPresenterFactory,
                        forceThemeId = config.uiSpec.forceThemeId,
                        windowsAnimationResId = config.uiSpec.windowsAnimationResId
                    )
                )
                listener.onSuccess(fragment)
            } catch (t: Throwable) {
                // Unlike the other overloads, every failure is wrapped in
                // TDSCannotBuildChannelIdException with the original as cause; the message is null
                // when convertToTDSError returns null.
                listener.onFailure(TDSCannotBuildChannelIdException(t.convertToTDSError()?.message, t))
            }
        }
        // Returned without waiting for the coroutine; the listener is called later from the
        // launched job.
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Skips the channel id lookup: the given tab config becomes the only tab, and failures reach
     * the listener unwrapped.
     */
    fun create(
        config: TDSChannelTabConfig,
        listener: TDSCallback<DialogFragment>,
    ): TDSCancellableRequest {
        val job = coroutineScope.launch(Dispatchers.Main) {
            TDSMiniChannelManager.dismiss()
            try {
                val dataSource = TDSChannelTabDataSourceType.SingleTab(config)
                val fragment = createChannelDialogFragment(
                    TDSChannelPagerConfig(
                        tabDataSourceType = dataSource,
                        errorHandlerFactory = config.errorHandlerFactory,
                        toastPresenterFactory = config.toastPresenterFactory,
                        forceThemeId = config.uiSpec.forceThemeId,
                        windowsAnimationResId = config.uiSpec.windowsAnimationResId
                    )
                )
                listener.onSuccess(fragment)
            } catch (t: Throwable) {
                listener.onFailure(t)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Passes a caller-built pager config straight through, so this is the only overload that can
     * use the multiple-tab or chatroom carousel data sources.
     */
    fun create(
        config: TDSChannelPagerConfig,
        listener: TDSCallback<DialogFragment>,
    ): TDSCancellableRequest {
        val job = coroutineScope.launch(Dispatchers.Main) {
            TDSMiniChannelManager.dismiss()
            try {
                listener.onSuccess(createChannelDialogFragment(config))
            } catch (t: Throwable) {
                listener.onFailure(t)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }
}
