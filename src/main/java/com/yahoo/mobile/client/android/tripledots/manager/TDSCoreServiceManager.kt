/*
 * Holds one shared CoreService, created lazily under a lock and handed out as TDSCoreService. When
 * a service is built, any state that saveState stored for the current config provider is removed
 * from propertyStateMap and passed to the new partner service. saveState must therefore run before
 * reset, because reset clears coreService and saveState then has nothing to read. The object also
 * runs register-id lookups on a main-thread coroutine scope and tracks named sessions in a set.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPartnerService
import com.yahoo.mobile.client.android.tripledots.manager.partner.TestablePartnerService
import com.yahoo.mobile.client.android.tripledots.network.juiker.JuikerConfigFactory

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object TDSCoreServiceManager {
    /**
     * Only prints uncaught coroutine exceptions, so a failure escaping a launched coroutine is
     * logged rather than crashing the main thread.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    }
    /**
     * MainScope uses the main dispatcher with a SupervisorJob. getRegisterId callbacks therefore
     * run on the main thread, and one failed coroutine does not cancel the others.
     */
    private val coroutineScope = MainScope() + exceptionHandler
    /**
     * Because this is a set, starting the same name twice counts once, and a single endSession
     * removes it.
     */
    private val activeSessions = mutableSetOf<String>()

    internal val sessionCount: Int
        get() = activeSessions.size

    @VisibleForTesting
    enum class ServiceProvider {
        JUIKER,
    }

    /**
     * Volatile because reset and saveState read and write it outside the lock. Creation itself
     * goes through the synchronized block in getInternalCoreService.
     */
    @Volatile
    private var coreService: CoreService? = null
    /**
     * Keyed by config provider. An entry is consumed the first time a service is built for that
     * provider.
     */
    private val propertyStateMap = mutableMapOf<ConfigProvider, CoreService.CoreServiceState>()

    @JvmStatic
    @JvmOverloads
    fun getService(type: ServiceProvider = ServiceProvider.JUIKER): TDSCoreService {
        return getInternalCoreService(type)
    }

    private fun createJuikerService(
        partnerServiceState: CoreService.PartnerServiceState?
    ): JuikerPartnerService {
        val configProvider = TDSEnvironment.configProvider
        // The same flag selects the Juiker config and is also passed to the service itself.
        val isProduction = TDSEnvironment.config.apiEnv.isUsingJuikerProdEnv
        return JuikerPartnerService(
            JuikerConfigFactory().createConfig(configProvider, isProduction),
            isProduction,
            TDSEnvironment.config.foregroundServiceNotification,
            TDSEnvironment.config.foregroundServiceNotificationChannel,
            partnerServiceState,
        )
    }

    private fun createService(
        type: ServiceProvider,
        state: CoreService.CoreServiceState?,
    ): CoreService {
        return when (type) {
            ServiceProvider.JUIKER -> {
                // In functional tests the real Juiker service is wrapped in
                // TestablePartnerService. Both branches restore the same saved partner state.
                if (Constants.isFunctionalTest) {
                    CoreService(
                        TestablePartnerService(createJuikerService(state?.partnerServiceState))
                    )
                } else {
                    CoreService(
                        createJuikerService(state?.partnerServiceState)
                    )
                }
            }
        }
    }

    internal fun getInternalCoreService(
        type: ServiceProvider = ServiceProvider.JUIKER,
        configProvider: ConfigProvider = TDSEnvironment.configProvider,
    ): CoreService {
        return synchronized(this) {
            // Once a service exists, type and configProvider are ignored and the cached instance
            // is returned. For example, calling with a different provider after creation returns
            // the same service and leaves that provider's saved state in the map.
            coreService ?: createService(type, propertyStateMap.remove(configProvider)).also {
                coreService = it
            }
        }
    }

    fun getRegisterId(listener: TDSCallback<String>) {
        coroutineScope.launch {
            try {
                // An error from requireRegisterId, or one thrown by onSuccess, is routed to
                // onFailure.
                val registerId = UserProfileRegistry.requireRegisterId()
                listener.onSuccess(registerId)
            } catch (e: Throwable) {
                listener.onFailure(e)
            }
        }
    }

    fun reset() {
        // Disconnects the current service, if one exists. Clearing coreService
        // afterwards makes the next getService build a fresh one.
        coreService?.disconnect()
        coreService?.reset()
        coreService = null
        UserProfileRegistry.updateToken(null)
    }

    /**
     * Does nothing when no service exists or getState returns null. Otherwise it overwrites any
     * earlier entry for the same provider.
     */
    internal fun saveState() {
        coreService?.getState()?.let {
            propertyStateMap[TDSEnvironment.configProvider] = it
        }
    }

    /**
     * After this, the next service built starts without any saved partner state.
     */
    fun clearPropertyStateMap() {
        propertyStateMap.clear()
    }

    fun startSession(name: String) {
        activeSessions += name
    }

    /**
     * Returns the same value as sessionCount, but exposed publicly.
     */
    fun getSessionCount(): Int {
        return activeSessions.size
    }

    fun endSession(name: String) {
        activeSessions -= name
    }
}
