/*
 * Keeps the current user's profile and cached wssid for the whole process, and derives the token
 * and registerId from that profile. updateUserProfile controls the connection. A changed profile,
 * or a disconnected service, causes a disconnect and clears the wssid. It then stores the new
 * profile, and if its cookie is non-empty it reconnects and pushes the profile to LiveData
 * observers. updateToken swaps the token on a copy of the profile. It notifies observers only when
 * a token is set and the cookie is non-empty. requireRegisterId first tries a token refresh
 * through ApiClient, then reads the registerId or throws.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isSame
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import java.util.concurrent.CancellationException

object UserProfileRegistry {

    private const val TAG = "UserProfileRegistry"

    /**
     * Only notifyObserversForUserProfile writes here, so storing a null or empty-cookie profile,
     * or clearing the token, changes userProfile without observers hearing of it.
     */
    private val userProfileWatcher = MutableLiveData<TDSUserProfile?>()

    private var userProfile: TDSUserProfile? = null

    /**
     * Set only through updateWssid and cleared on every profile update that passes the skip check,
     * so a wssid does not carry over to a different profile.
     */
    private var cachedWssid: String? = null

    fun getCurrentUserProfile(): TDSUserProfile? = userProfile

    /** The same values as getCurrentUserProfile(), getCurrentRegisterId() and getCurrentToken(), read as properties. */
    val currentUserProfile: TDSUserProfile?
        @JvmName("currentUserProfileValue") get() = getCurrentUserProfile()
    val currentRegisterId: String?
        @JvmName("currentRegisterIdValue") get() = getCurrentRegisterId()
    val currentToken: Token?
        @JvmName("currentTokenValue") get() = getCurrentToken()

    fun getCurrentToken(): Token? {
        // A token that fails isValid() is reported as null, so callers cannot tell it apart from
        // having no token.
        return userProfile?.token?.takeIf { it.isValid() }
    }

    fun getCurrentRegisterId(): String? {
        return getCurrentUserProfile()?.registerId
    }

    fun getCurrentWssid(): String? = cachedWssid

    @Synchronized
    fun observeUserProfile(lifecycleOwner: LifecycleOwner, observer: Observer<TDSUserProfile?>) {
        // LiveData rejects one observer registered with two different owners, so removing it first
        // lets the same observer rebind to a new lifecycleOwner without a second registration.
        userProfileWatcher.removeObserver(observer)
        userProfileWatcher.observe(lifecycleOwner, observer)
    }

    suspend fun requireRegisterId(): String {
        // A failed refresh is not rethrown; the result then depends only on whatever profile is
        // stored at that point.
        runCatching {
            ApiClient.fetchAndUpdateToken()
        }.onFailure {
            if (it !is CancellationException) {
                TDSLog.e(TAG, "failed to get token due to: ${it.getStackTraceString()}")
            }
        }

        // error() throws IllegalStateException when there is no profile or its registerId is null
        // after the refresh attempt.
        return getCurrentRegisterId() ?: run {
            error("registerId is null")
        }
    }

    fun isMatchCurrentProfile(newProfile: TDSUserProfile?): Boolean {
        val currentProfile = userProfile
        // With no stored profile even a null newProfile counts as different, so
        // updateUserProfile(null) from the empty state still runs the disconnect path.
        return if (currentProfile == null) {
            false
        } else {
            currentProfile.isSame(newProfile)
        }
    }

    fun ensureUserProfile() {
        if (!hasUserProfile()) {
            throw TDSCookieInvalidRequestException.create("Can't get wssid because userProfile is null or cookie is empty")
        }
    }

    fun hasUserProfile(): Boolean {
        // A profile whose cookie is empty counts the same as no profile.
        return userProfile?.cookie?.isNotEmpty() == true
    }

    fun isAccessibleSingleChannel(channelId: String): Boolean {
        // Without a profile or registerId no channel is accessible; with registerId "ab12",
        // channel "dm_AB12_x" matches because case is ignored.
        val registerId = getCurrentUserProfile()?.registerId ?: return false
        // Accessible only if the channel id contains the current user's registerId
        return channelId.contains(registerId, ignoreCase = true)
    }

    fun updateUserProfile(newProfile: TDSUserProfile?) {
        // Both conditions are needed: the same profile on a dropped connection still falls through
        // and reconnects.
        if (isMatchCurrentProfile(newProfile) && TDSCoreServiceManager.getService().isConnected()) {
            TDSLog.i(TAG, "Skip! Update same userProfile and already connected.")
            TDSLog.e(TAG, "Skip! Update same userProfile and already connected.")
            return // No change, return here to prevent disconnect and re-connect
        }

        TDSLog.i(TAG, "Disconnecting due to userProfile has changed.")
        // Disconnect and wssid clearing happen before the new profile is stored, so nothing
        // connected runs with the old profile's wssid.
        TDSCoreServiceManager.getService().disconnect()
        cachedWssid = null

        userProfile = newProfile
        // A null profile or one with an empty cookie leaves the service disconnected and observers
        // unnotified.
        newProfile?.let {
            if (it.cookie.isNotEmpty()) {
                TDSCoreServiceManager.getService().connect()
                notifyObserversForUserProfile()
            }
        }
    }

    fun updateWssid(newWssid: String?) {
        TDSLog.i(TAG, "updateWssid($newWssid)")
        cachedWssid = newWssid
    }

    fun updateToken(newToken: Token?) {
        TDSLog.i(TAG, "updateToken: imUserId=${newToken?.imUserId}, token=${if (newToken?.token != null) "***" else null}")
        // With no stored profile, newProfile is null, the token is dropped and userProfile stays
        // null.
        val newProfile = userProfile?.copy()
        newProfile?.token = newToken
        userProfile = newProfile

        if (newToken != null) {
            newProfile?.let {
                if (it.cookie.isNotEmpty()) {
                    notifyObserversForUserProfile()
                }
            }
        }
    }

    private fun notifyObserversForUserProfile() {
        userProfileWatcher.value = userProfile
    }

    @VisibleForTesting
    fun setMockUserProfile(userProfile: TDSUserProfile?) {
        this.userProfile = userProfile
    }
}
