/*
 * Connects the auction app to the TripleDots chat service with the user's cookie, forwards the
 * SDK's connection and unread-count callbacks into LiveData, and builds chat fragments and an
 * upload notification. serviceConnectedSubject is the shared gate: connectTDSCoreService pushes
 * true or false into it, and every fragment builder waits on serviceConnectedSingle. A fragment
 * can therefore be requested before the service connects, and it is built only after a true has
 * been seen. ConfigType supplies the input-panel functions and shortcut words that
 * generateChannelFragmentConfig folds into a tab spec. A cookie error from the SDK runs
 * refreshCookies, which reconnects through connectTDSCoreService, and the extension functions at
 * the end convert auction models to and from TripleDots models.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Patterns
import androidx.core.app.NotificationCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.ecauction.chat.AucChannelTabConfigFactory
import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsChannelDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsChannelListDelegate
import com.yahoo.mobile.client.android.ecauction.factory.ECSuggestionWordFactory
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECAuctionImage
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECErrors
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSStickerSet
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChannelTabDataSourceType
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelListFragmentFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSChannelPagerFragmentFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSErrors
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelConfig
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newAllMerchandiseInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newBroadcastInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newCameraInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newCouponInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newImInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newImageInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newInformationInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newListingInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newLotteryInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newOrderInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newPromotionInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newStickerInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newTextInstance
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction.Companion.newVideoInstance
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object AucTripleDotsUtils {

    /**
     * Channel id shared by the notification channel registered on API 26+ and the
     * NotificationCompat builder, so the built notification lands in that channel.
     */
    private const val VIDEO_UPLOAD_NOTIFICATION_CHANNEL_ID = "video_upload_service"

    /**
     * Holds the first error code from the latest error response the SDK reported;
     * onConnectionStatusChanged resets it to null once the service reports CONNECTED.
     */
    private val _requestErrorCode = MutableLiveData<String?>()
    val requestErrorCode: LiveData<String?> = _requestErrorCode

    /**
     * Carries the SDK's total unread count, wrapped in Event, each time the two-argument unread
     * callback fires.
     */
    private val _showChatTabWithRedDot = MutableLiveData<Event<Int>>()
    val showChatTabWithRedDot: LiveData<Event<Int>> = _showChatTabWithRedDot

    /**
     * Carries only the BROADCAST entry of the per-type unread map; it is left unchanged when the
     * map is null or has no BROADCAST key.
     */
    private val _totalUnreadBroadcast = MutableLiveData<Event<Int>>()

    @JvmStatic
    val totalUnreadBroadcast: LiveData<Event<Int>> = _totalUnreadBroadcast

    /**
     * Registered with the core service only by registerCoreListener, and only under the AUCTION
     * property; it is the only writer of the three LiveData fields above.
     */
    private val tripleDotsCoreListener = object : TDSCoreListener {
        // The count-only variant is left empty, so LiveData is updated only when the SDK uses the
        // overload that also passes per-type counts.
        override fun onTotalUnreadCountReceived(totalUnreadCount: Int) {}
        override fun onTotalUnreadCountReceived(
            totalUnreadCount: Int,
            unreadCounts: Map<TDSChannelType, Int>?
        ) {
            // postValue is used because the callback thread is not known; several posts before the
            // main thread runs can collapse into the last value.
            _showChatTabWithRedDot.postValue(Event(totalUnreadCount))
            unreadCounts?.get(TDSChannelType.BROADCAST)?.also {
                _totalUnreadBroadcast.postValue(Event(it))
            }
        }

        // Only CONNECTED clears the stored error code; every other status leaves it as it was.
        override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
            if (status == TDSConnectionStatus.CONNECTED) {
                _requestErrorCode.value = null
            }
        }

        override fun onConnectionError(throwable: Throwable) {
            // The cookie case is tested first, so a throwable that matched both branches would
            // only trigger a cookie refresh. Throwables matching neither branch are dropped
            // without logging.
            when (throwable) {
                is TDSCookieInvalidRequestException -> {
                    refreshCookies()
                }
                is TDSRequestException -> {
                    when (val type = throwable.type) {
                        is TDSRequestException.Type.ErrorResponse -> {
                            // Only the first error of the response is used; when it or its code is
                            // null, the earlier code is kept rather than cleared.
                            val error = type.errors.firstError
                            val errorCode = error?.code
                            if (errorCode != null) {
                                _requestErrorCode.value = errorCode
                            }
                        }
                        else -> { Log.d("TripleDotsUtils", "onConnectionError: $throwable") }
                    }
                }
            }
        }
    }

    /**
     * Starts as false, so new subscribers wait until connectTDSCoreService succeeds; as a
     * BehaviorSubject it replays the latest value to late subscribers.
     */
    @JvmField
    val serviceConnectedSubject = BehaviorSubject.createDefault(false)

    /**
     * Emits true once and succeeds: immediately if the subject already holds true, otherwise on
     * the next true. Values of false are filtered out, so a failed connection leaves pending
     * subscribers waiting, not failing.
     */
    private val serviceConnectedSingle: Single<Boolean> = serviceConnectedSubject.hide().filter {
        it
    }.firstOrError()

    /**
     * Does nothing unless the environment property is AUCTION, so under another property the
     * LiveData fields never receive SDK updates.
     */
    fun registerCoreListener() {
        val property = TDSEnvironment.getProperty()?.second
        if (property == TDSEnvironment.Property.AUCTION) {
            TDSCoreServiceManager.getService().registerCoreListener(tripleDotsCoreListener)
        }
    }

    /**
     * Unregisters without the property check that registerCoreListener applies.
     */
    fun unregisterCoreListener() {
        TDSCoreServiceManager.getService().unregisterCoreListener(tripleDotsCoreListener)
    }

    /**
     * Each subtype decides which input-panel functions a chat room offers; the shortcut words are
     * loaded once per object, in the shared init block.
     */
    sealed class ConfigType {
        /**
         * Its getter returns [image, video or camera, listing, order]: the feature flag picks what
         * is inserted at index 1, between image and listing.
         */
        object Default : ConfigType() {
            override val keyboardFunctions: MutableList<TDSInputPanelFunction>
                get() =
                    mutableListOf(
                        newImageInstance(),
                        newListingInstance(),
                        newOrderInstance()
                    ).apply {
                        if (FeatureControlUtils.isEnableChatSendVideoInSingle()) {
                            add(1, newVideoInstance())
                        } else {
                            add(1, newCameraInstance())
                        }
                    }
        }

        /**
         * Like Default but without the order function, giving [image, video or camera, listing].
         */
        object Group : ConfigType() {
            override val keyboardFunctions: MutableList<TDSInputPanelFunction>
                get() = mutableListOf(
                    newImageInstance(),
                    newListingInstance()
                ).apply {
                    if (FeatureControlUtils.isEnableChatSendVideoInSingle()) {
                        add(1, newVideoInstance())
                    } else {
                        add(1, newCameraInstance())
                    }
                }
        }

        /**
         * Both broadcast objects share one eight-entry list, ending with coupon;
         * createChannelFragment routes SingleTab and Default to different fragment builders.
         */
        sealed class Broadcast : ConfigType() {
            object Default : Broadcast()
            object SingleTab : Broadcast()

            override val keyboardFunctions: MutableList<TDSInputPanelFunction>
                get() =
                    mutableListOf(
                        newBroadcastInstance(),
                        newTextInstance(),
                        newStickerInstance(),
                        newImageInstance(),
                        if (FeatureControlUtils.isEnableChatSendVideoInBroadcast()) {
                            newVideoInstance()
                        } else {
                            newCameraInstance()
                        },
                        newLotteryInstance(),
                        newListingInstance(),
                        newCouponInstance()
                    )
        }

        /**
         * The functions that setIsStore last chose; keyboardFunctions builds a new list on every read.
         */
        var storeStateKeyboardFunctions: List<TDSInputPanelFunction>? = null
            private set

        /**
         * Reads keyboardFunctions once and stores that same list before editing it, so the stored
         * list reflects the coupon being added or removed.
         */
        fun setIsStore(isStore: Boolean) {
            val functions = keyboardFunctions
            storeStateKeyboardFunctions = functions
            if (isStore) {
                // A function counts as a coupon by its "tag_coupon" tag; when one is already
                // present, nothing is appended, so repeated calls add no duplicates.
                var hasCoupon = false
                val iterator = functions.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().tag == "tag_coupon") {
                        hasCoupon = true
                    }
                }
                if (!hasCoupon) {
                    functions.add(newCouponInstance())
                }
            } else {
                // The listIterator removes every tagged entry in place, which a for-each loop over
                // the list could not do.
                val iterator = functions.listIterator()
                while (iterator.hasNext()) {
                    if (iterator.next().tag == "tag_coupon") {
                        iterator.remove()
                    }
                }
            }
        }

        /**
         * Every read builds a new mutable list, so changes to a returned list never reach later
         * reads or generateChannelFragmentConfig.
         */
        abstract val keyboardFunctions: MutableList<TDSInputPanelFunction>

        /**
         * Computed once per ConfigType object when it is first initialised and reused for every
         * chat spec built from it.
         */
        internal val shortcuts: List<TDSShortcut>

        init {
            // runBlocking stalls the thread that first touches each ConfigType object until the
            // suggestion words arrive or fail.
            shortcuts = runBlocking {
                getSuggestionWords()
            }
        }

        /**
         * Bridges the Rx suggestion-word call into a suspend function: each word becomes one
         * TDSShortcut, and the words are collected into a single list.
         */
        private suspend fun getSuggestionWords(): List<TDSShortcut> =
            suspendCoroutine { continuation ->
                ECSuggestionWordFactory.create(18)
                    .flattenAsObservable{ it }
                    .map {
                        TDSShortcut(it)
                    }.toList().subscribe(
                        {
                            continuation.resume(it)
                        },
                        {
                            // A failed request resumes with an empty list, so the object still
                            // initialises, with no shortcuts.
                            continuation.resume(emptyList())
                        })
            }
    }

    /**
     * The method is used to create ChannelFragment.
     *
     * @param channelId The channelId that you want to view after calling createFragment process is done.
     * @param action There are some actions you can choose when you use createFragment method.
     * Check [TripleDotsChannelDelegate] to get more information.
     * @param messageId MessageId will be used when you want to move to some specified messageId page.
     */
    @JvmStatic
    fun createChannelFragment(
        channelId: String,
        channelListFilter: TDSChannelListFilter,
        configType: ConfigType = ConfigType.Default,
        action: TripleDotsChannelDelegate.Action = TripleDotsChannelDelegate.Action.NONE,
        messageId: String? = null,
        state: Any? = null
    ): Single<DialogFragment> {
        // Only Broadcast.Default uses state and channelListFilter; Default and Group go to the
        // general builder and ignore both.
        return when (configType) {
            is ConfigType.Broadcast.SingleTab ->
                createBroadcastCreatorChannelFragment(
                    channelId,
                    configType,
                    action,
                    messageId
                )
            is ConfigType.Broadcast.Default ->
                createBroadcastChannelFragment(
                    channelId,
                    action,
                    messageId,
                    state,
                    channelListFilter
                )
            else -> createChannelFragment(action, channelId, configType, messageId)
        }
    }

    /**
     * Waits for the connection, switches to the main thread, then builds the pager from the tab
     * factory's config for the landing channel; the Single emits the fragment or the SDK's
     * failure.
     */
    private fun createChannelFragment(
        action: TripleDotsChannelDelegate.Action,
        landingChannelId: String,
        configType: ConfigType,
        messageId: String?
    ): Single<DialogFragment> {
        return serviceConnectedSingle
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                Single.create<DialogFragment> {
                    val tabUiSpec =
                        generateChannelFragmentConfig(configType, messageId)
                    val channelTabConfigFactory =
                        AucChannelTabConfigFactory(tabUiSpec, action)
                    val factory = TDSChannelPagerFragmentFactory()
                    factory.create(
                        channelTabConfigFactory.create(landingChannelId),
                        object : TDSCallback<DialogFragment> {
                            override fun onSuccess(response: DialogFragment) {
                                // The fragment is handed to the tab factory before it is emitted,
                                // so the factory already holds it when subscribers receive it.
                                channelTabConfigFactory.setDialogFragment(response)
                                it.onSuccess(response)
                            }

                            override fun onFailure(throwable: Throwable) {
                                it.onError(throwable)
                            }
                        }
                    )
                }
            }
    }

    /**
     * Same flow as the general builder, kept as its own path for the single-tab broadcast creator.
     */
    private fun createBroadcastCreatorChannelFragment(
        landingChannelId: String,
        configType: ConfigType,
        action: TripleDotsChannelDelegate.Action,
        messageId: String?
    ): Single<DialogFragment> {
        return serviceConnectedSingle
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                Single.create<DialogFragment> {
                    val tabUiSpec =
                        generateChannelFragmentConfig(configType, messageId)
                    val channelTabConfigFactory =
                        AucChannelTabConfigFactory(tabUiSpec, action)
                    val factory = TDSChannelPagerFragmentFactory()
                    factory.create(
                        channelTabConfigFactory.create(landingChannelId),
                        object : TDSCallback<DialogFragment> {
                            override fun onSuccess(response: DialogFragment) {
                                channelTabConfigFactory.setDialogFragment(response)
                                it.onSuccess(response)
                            }

                            override fun onFailure(throwable: Throwable) {
                                it.onError(throwable)
                            }
                        }
                    )
                }
            }
    }

    /**
     * Builds a carousel limited to BROADCAST channels, and always uses Broadcast.Default for the
     * input panel, whatever the caller chose.
     */
    private fun createBroadcastChannelFragment(
        landingChannelId: String,
        action: TripleDotsChannelDelegate.Action = TripleDotsChannelDelegate.Action.NONE,
        messageId: String?,
        state: Any?,
        channelFilter: TDSChannelListFilter = TDSChannelListFilter.DEFAULT
    ): Single<DialogFragment> {
        return serviceConnectedSingle
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                Single.create<DialogFragment> {
                    // One delegate built from the action serves both as error handler factory and
                    // as toast presenter factory.
                    val delegate = createChannelDelegate(action)
                    val tabUiSpec =
                        generateChannelFragmentConfig(
                            ConfigType.Broadcast.Default,
                            messageId
                        )
                    val channelTabConfigFactory =
                        AucChannelTabConfigFactory(tabUiSpec, action)
                    val factory = TDSChannelPagerFragmentFactory()
                    val config = TDSChannelPagerConfig(
                        tabDataSourceType = TDSChannelTabDataSourceType.ChatroomCarouselTabs(
                            setOf(TDSChannelType.BROADCAST),
                            channelFilter,
                            channelTabConfigFactory,
                            landingChannelId,
                            state
                        ),
                        errorHandlerFactory = delegate,
                        toastPresenterFactory = delegate
                    )
                    factory.create(
                        config,
                        object : TDSCallback<DialogFragment> {
                            override fun onSuccess(response: DialogFragment) {
                                channelTabConfigFactory.setDialogFragment(response)
                                it.onSuccess(response)
                            }

                            override fun onFailure(throwable: Throwable) {
                                it.onError(throwable)
                            }
                        }
                    )
                }
            }
    }

    /**
     * Returns a new delegate on every call, with its action set before it is returned.
     */
    fun createChannelDelegate(action: TripleDotsChannelDelegate.Action = TripleDotsChannelDelegate.Action.NONE): TripleDotsChannelDelegate = TripleDotsChannelDelegate().apply {
        this.action = action
    }

    /**
     * The method is used to create ChannelFragment.
     *
     * @param peerUserId The userId of the chatroom peer.
     * @param messageId MessageId will be used when you want to move to some specified messageId page.
     */
    @JvmStatic
    @JvmOverloads
    fun createSingleTypeChannelFragment(
        peerUserId: String,
        attachedMessageContent: TDSMessageContent? = null,
        messageId: String? = null
    ): Single<DialogFragment> {
        // Opens the chat room with one peer user, using the Default functions, and can preload a
        // message content into the input panel; the tab factory is created without an action.
        return serviceConnectedSingle
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                Single.create<DialogFragment> {
                    val tabUiSpec =
                        generateChannelFragmentConfig(
                            ConfigType.Default,
                            messageId,
                            attachedMessageContent
                        )
                    val channelTabConfigFactory = AucChannelTabConfigFactory(tabUiSpec)
                    val factory = TDSChannelPagerFragmentFactory()
                    factory.create(
                        peerUserId,
                        channelTabConfigFactory,
                        object : TDSCallback<DialogFragment> {
                            override fun onSuccess(response: DialogFragment) {
                                channelTabConfigFactory.setDialogFragment(response)
                                it.onSuccess(response)
                            }

                            override fun onFailure(throwable: Throwable) {
                                it.onError(throwable)
                            }
                        }
                    )
                }
            }
    }

    /**
     * Runs on the main dispatcher in GlobalScope, so it outlives any caller. An exception from
     * setCurrentUserProfile is logged and pushes false, and success pushes true, which releases
     * every pending fragment request.
     */
    fun connectTDSCoreService(cookie: String) {
        GlobalScope.launch(Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, e ->
            Log.e("TripleDotsUtils", "error happened when setCurrentUserProfile: $e")
            serviceConnectedSubject.onNext(false)
        }) {
            TDSEnvironment.setCurrentUserProfile(TDSUserProfile(cookie, null))
            serviceConnectedSubject.onNext(true)
        }
    }

    // Refreshes expired cookies and reconnects the TripleDots service with the new ones.
    private fun refreshCookies() {
        // The cookie refresh runs on the IO dispatcher; reconnecting then launches its own
        // coroutine on the main dispatcher.
        GlobalScope.launch(Dispatchers.IO + SupervisorJob()) {
            // Only a successful refresh reconnects, with the cookies now stored in the account
            // manager; a failed one falls back to the common error handling and leaves the service
            // disconnected.
            if (ECAccountManager.getInstance().refreshCookiesIfExpired(true)) {
                connectTDSCoreService(ECAccountManager.getInstance().cookies)
            } else {
                ErrorHandleUtils.errorHandlingWithCommonError()
            }
        }
    }

    /**
     * The method is used to create ChannelListFragment.
     */
    fun createChannelListFragment(
        channelListDelegate: TripleDotsChannelListDelegate,
        channelListFragmentConfig: TDSChannelListFragmentConfig
    ): Single<Fragment> = serviceConnectedSingle
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
            // Unlike the pager builders, nothing is registered with the fragment before it is
            // emitted; the delegate and config pass through unchanged.
            Single.create<Fragment> {
                val factory = TDSChannelListFragmentFactory()
                factory.create(
                    channelListDelegate,
                    channelListFragmentConfig,
                    object : TDSCallback<Fragment> {
                        override fun onSuccess(response: Fragment) {
                            it.onSuccess(response)
                        }

                        override fun onFailure(throwable: Throwable) {
                            it.onError(throwable)
                        }
                    }
                )
            }
        }

    /**
     * Builds the notification without posting it. On API 26+ the channel is registered first with
     * low importance, no badge and private lock-screen visibility; registering an existing channel
     * id again is allowed.
     */
    fun createOngoingNotification(context: Context): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Configure the notification channel.
            val notificationChannel =
                NotificationChannel(
                    VIDEO_UPLOAD_NOTIFICATION_CHANNEL_ID,
                    string(R.string.tds_notification_text_video_upload_service),
                    NotificationManager.IMPORTANCE_LOW
                )
            notificationChannel.setShowBadge(false)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // Below API 26 the channel id is ignored, and the priority set here applies instead.
        // Auto-cancel is off, so tapping does not dismiss it.
        val builder =
            NotificationCompat.Builder(
                context,
                VIDEO_UPLOAD_NOTIFICATION_CHANNEL_ID
            )
                .setSmallIcon(context.applicationInfo.icon)
                .setLargeIcon(null)
                .setAutoCancel(false)
                .setContentTitle(string(R.string.auc_app_name))
                .setContentText(string(R.string.tds_notification_text_video_upload_service))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        return builder.build()
    }

    /**
     * The functions come from a new keyboardFunctions read, not from storeStateKeyboardFunctions,
     * so an earlier setIsStore call has no effect here. The broadcast-viewer functions are the
     * same four for every config type.
     */
    fun generateChannelFragmentConfig(
        configType: ConfigType,
        messageId: String?,
        attachedMessageContent: TDSMessageContent? = null
    ): TDSChannelTabUiSpec {
        val inputPanelConfig =
            TDSInputPanelConfig.Builder().apply {
                shortcuts.addAll(configType.shortcuts)
                stickerSets.addAll(listOf(TDSStickerSet.TUNJIANG.id))
                functions.addAll(configType.keyboardFunctions)
                broadcastViewerFunctions.addAll(
                    listOf(
                        newImInstance(),
                        newInformationInstance(),
                        newAllMerchandiseInstance(),
                        newPromotionInstance().apply {
                            // Only the promotion function gets a custom title, and it starts
                            // deactivated.
                            title = string(R.string.auc_booth_promotions)
                            isActivated = false
                        }
                    )
                )
                inputHint = string(R.string.auc_chat_panel_edit_text_default_hint)
            }.build()
        // messageId sets where the chat first scrolls to; null keeps the default position.
        return TDSChannelTabUiSpec(
            inputPanelConfig = inputPanelConfig,
            defaultScrolledToMessageId = messageId,
            enableAutoExitChannel = true,
            windowsAnimationResId = R.style.Animation_ECAuction_Window_DialogFragment_TripleDots,
            attachedMessageContent = attachedMessageContent
        )
    }

    /**
     * The safe cast yields null when the content is not of type T, rather than throwing.
     */
    inline fun <reified T : TDSMessageContent> TDSMessage.getContent() = this.content as? T

    fun openChatDeepLink(activity: FragmentActivity, url: String) {
        // Only a URL that fully matches Patterns.WEB_URL is run as a deep link; anything else is
        // dropped without feedback.
        val webUrl = url.takeIf { Patterns.WEB_URL.matcher(it).matches() }
            ?: return

        activity.runDeepLink(webUrl)
    }

    /**
     * Writes the two chat feature flags into the "tds_settings" preferences; apply stores them
     * asynchronously, so a read on the same thread soon after may still see the old values.
     */
    fun setupSettings(context: Context = ContextRegistry.getApplicationContext()) {
        context.getSharedPreferences("tds_settings", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("enable_schedule_message", FeatureControlUtils.isEnableChatBubbleEditor())
            .putBoolean("enable_search", FeatureControlUtils.isEnableChatSearch())
            .apply()
    }

    @JvmStatic
    fun ECProductDetail.toMessageContent(): TDSMessageContentListing {
        // A type of 1 maps to BASIC; every other value, including unknown ones, maps to BID.
        val listingType = if (type == 1) {
            TDSMessageContentListing.Type.BASIC.value
        } else {
            TDSMessageContentListing.Type.BID.value
        }
        // Only the first product image is used, as its "origin" and "resize05" renditions; with no
        // images, both image slots are null.
        return TDSMessageContentListing(
            id,
            title,
            listOf(
                TDSMessageContentListing.ListingImage(
                    images.getOrNull(0)?.getImageByRule("origin")?.toTripleDotsImage(),
                    images.getOrNull(0)?.getImageByRule("resize05")?.toTripleDotsImage()
                )
            ),
            priceOnUI.toString(),
            listingType
        )
    }

    /**
     * Only the first broadcast item is converted. With no items, the link and both images are
     * null, but one block is still sent.
     */
    fun BroadcastItemContainer.toMessageContent(): TDSMessageContentCollection {
        val item = broadcastItems.firstOrNull()
        val linkUrl = item?.linkConfig?.url
        // The full image comes from the upload result's src, and the thumbnail from the first
        // rendition whose rule is "resize00".
        val srcImage = item?.imageUploadResult?.src?.toTripleDotsImage()
        val thumbnailImage = item?.imageUploadResult?.image
            ?.firstOrNull { it.rule == "resize00" }
            ?.toTripleDotsImage()
        return TDSMessageContentCollection(
            title,
            "1",
            listOf(
                TDSMessageContentCollection.Block(
                    TDSMessageContentCollection.Image(srcImage, thumbnailImage),
                    linkUrl
                )
            )
        )
    }

    /**
     * A null type or groupId becomes an empty string, because the campaign content takes non-null
     * values.
     */
    fun Campaign.toMessageContent(): TDSMessageContentCampaign =
        TDSMessageContentCampaign(type ?: "", groupId ?: "")

    /**
     * Null width or height becomes 0; url and rule are copied as they are.
     */
    fun TDSImage.toAuctionImage(): ECAuctionImage {
        val auctionImage = ECAuctionImage()
        auctionImage.url = url
        auctionImage.width = width ?: 0
        auctionImage.height = height ?: 0
        auctionImage.rule = rule
        return auctionImage
    }

    fun TDSError.toError(): ECError {
        val ecError = ECError()
        ecError.code = code
        ecError.message = message
        return ecError
    }

    /**
     * A null errors list stays null instead of becoming an empty list; each entry is converted by
     * toError.
     */
    fun TDSErrors.toErrors(): ECErrors {
        val ecErrors = ECErrors()
        ecErrors.errors = errors?.map { it.toError() }
        return ecErrors
    }

    /**
     * Copies the four fields in the order TDSImage's constructor takes them: width, height, url,
     * rule.
     */
    fun ECAuctionImage.toTripleDotsImage(): TDSImage = TDSImage(width, height, url, rule)
}
