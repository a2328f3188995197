package com.yahoo.mobile.client.android.ecauction

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.quatador.mobile.analytics.SessionTrigger
import com.quatador.mobile.platform.phoenix.core.Phoenix
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsBehaviorDelegate
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.ECTracker
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecauction.util.NotificationUtils
import com.yahoo.mobile.client.android.ecauction.util.TripleDotsHttpConfiguration
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.tracking.TDSScreenName
import com.yahoo.mobile.client.android.tripledots.video.TDSDefaultVideoComponent
import com.yahoo.mobile.client.android.tripledots.delegation.TDSTrackingDelegate
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.launch

internal class ECAuctionApplication {

    /**
     * Returns a lambda, so nothing here runs until the caller invokes it. The settings job is
     * launched, not awaited, so it may still be running when builder.setup() is called.
     */
    private fun initTripleDots(application: Application): () -> Unit = {
        scope.launch {
            AucTripleDotsUtils.setupSettings(application)
        }

        val builder = TDSEnvironment.Builder()
                .context(application)
                .country(TDSEnvironment.Country.TW)
                .property(TDSEnvironment.Property.AUCTION)
                .logLevel(TDSEnvironment.LogLevel.NONE)
                .imageLoader(AucEnvironment.config.tdsImageLoader)
                .trackingDelegate(object : TDSTrackingDelegate {
                    override fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {
                        FlurryTracker.logDurationEvent(eventName, duration, params)
                    }

                    override fun logEvent(
                            eventName: String,
                            spaceId: Long,
                            fromUserInteraction: Boolean,
                            params: Map<String, Any>,
                            linkViews: List<Map<String, String>>?,
                            sdkName: String?
                    ) {
                        // Only the event name and params reach Flurry. spaceId,
                        // fromUserInteraction, linkViews and sdkName are dropped.
                        FlurryTracker.logEvent(eventName, ECEventParams.create(params))
                    }

                    override fun logScreenView(
                            eventName: String,
                            spaceId: Long,
                            fromUserInteraction: Boolean,
                            parameters: Map<String, Any>,
                            linkViews: List<Map<String, String>>?,
                            sdkName: String?
                    ) {
                        FlurryTracker.logScreen(ECTracker.ScreenName(eventName, spaceId),
                                ECEventParams.create(parameters))
                    }

                    override fun logTelemetryEvent(eventName: String, params: Map<String, String>) {
                        // The last flag is true for every build type except debug.
                        FlurryTracker.logTelemetryEvent(eventName, params, ECSuperEnvironment.buildType.isNotDebug)
                    }
                })
                .behaviorDelegate(TripleDotsBehaviorDelegate)
                .videoComponent(TDSDefaultVideoComponent())
                .userAgent(getCustomUserAgent())
                .spaceIdMap(hashMapOf(
                        TDSScreenName.CHANNEL_LIST to 964322806L,
                        TDSScreenName.CHANNEL_SINGLE to 964322807L,
                        TDSScreenName.CHANNEL_GROUP to 964322808L,
                        TDSScreenName.CHANNEL_BROADCAST_AUDIENCE to 964322810L,
                        TDSScreenName.CHANNEL_BROADCAST_HOST to 964322811L
                ))
                .httpClientConfiguration(TripleDotsHttpConfiguration())
                .isMultipleProperties(ECSuperEnvironment.hasMemberProperty())
        when (manualApiEnvSymbol) {
            "dev" -> {
                // Any symbol other than "dev" or "beta", including null, falls through to PROD
                // with the PRODUCTION pixel frame.
                builder.apiEnvironment(TDSEnvironment.ApiEnv.PP)
                builder.pixelFrameEnvironment(TDSEnvironment.PixelFrameEnv.STAGING)
            }
            "beta" -> {
                builder.apiEnvironment(TDSEnvironment.ApiEnv.BETA)
                builder.pixelFrameEnvironment(TDSEnvironment.PixelFrameEnv.STAGING)
            }
            else -> {
                builder.apiEnvironment(TDSEnvironment.ApiEnv.PROD)
                builder.pixelFrameEnvironment(TDSEnvironment.PixelFrameEnv.PRODUCTION)
            }
        }

        // Foreground service notification shown on the chat service channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, so below that the builder gets no
            // foreground service channel or notification.
            val notificationChannel = NotificationUtils.NotificationChannelType.CHAT_SERVICE
                    .getNotificationChannel(application)
            builder.foregroundServiceNotificationChannel(notificationChannel)

            // Built on the channel id fetched above, so the channel has to be resolved first.
            val notification = NotificationCompat.Builder(application, notificationChannel.id)
                    .setSmallIcon(R.drawable.auc_notification_launcher_white)
                    .setLargeIcon(null)
                    .setContentTitle(string(R.string.auc_notification_chat_service_title))
                    .setContentText(string(R.string.auc_notification_chat_service_content))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setAutoCancel(false)
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET)

            val notificationIntent = Intent(application, ECAuctionActivity::class.java)
            // Request code 15 with FLAG_UPDATE_CURRENT means an equal intent under the same code
            // replaces this one's extras rather than adding a second entry.
            notification.setContentIntent(PendingIntent.getActivity(application, 15,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
            builder.foregroundServiceNotification(notification.build())
        }

        builder.setup()

        if (!ECSuperEnvironment.hasMemberProperty()) {
            // When a member property exists, the core service is not started here.
            TDSCoreServiceManager.getService().init()
        }
    }

    /**
     * Also returns a lambda. Telemetry init is launched on scope, so the caller is never blocked
     * by it.
     */
    private fun initTelemetryAsync(application: Application): () -> Unit = {
        scope.launch {
            ColdStartTracker.setExtraCustomParams("blockInitTelemetry") {
                // The callback runs in this order: Phoenix remote config, then Monocle takes the
                // config manager, then the optional extra delegate. A null delegate is skipped.
                initTelemetry(application) { configManager ->
                    Phoenix.registerRemoteConfig(application)
                    MonocleEnvironment.configManager = configManager
                    AucEnvironment.config.extraAppConfigDelegate
                            ?.registerExtraAppConfig(configManager)
                }
            }
        }
    }

    // Logs the crash and restarts the app
    private val uncaughtExceptionHandler by lazy {
        // Lazy, so the handler is created only when first read.
        Thread.UncaughtExceptionHandler { _, exception ->
            Log.e("Uncaught exception", "Uncaught exception is: $exception")
            // All three logging calls run before the restart, so the crash is recorded before the
            // app goes down.
            SplunkTracker.logUncaughtError()
            YCrashManager.logHandledException(exception)
            // The handler holds no Application reference, so it takes the context from
            // ContextRegistry. The exception's simple class name goes along with the restart.
            restartAuctionApp(
                ContextRegistry.getApplicationContext(),
                SessionTrigger.Type.LAUNCHER,
                exception.javaClass.simpleName)
        }
    }
}
