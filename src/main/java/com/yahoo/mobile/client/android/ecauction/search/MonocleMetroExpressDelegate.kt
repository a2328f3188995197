/*
 * Serves the search screens' metro express needs from shared state: a CompositeDisposable that
 * holds every ApiClient.getMetroExpressLocation request, and at most one lookup parked while the
 * location permission is asked. Both loaders fetch the served-area list on the io scheduler,
 * answer on the main thread, and turn the list into groups with toGroups. onEvent retries a parked
 * lookup when the permission event arrives, and the delegate then leaves the EventBus.
 * clearDisposable cancels the requests, forgets the parked lookup and unregisters.
 */
package com.yahoo.mobile.client.android.ecauction.search

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.MetroExpressLocation
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationError
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationGroup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Auction's metro express (".sge" shipping) hooks for the search screens, set by
 * MonocleUtils.initMonocle. The served districts come from ApiClient.getMetroExpressLocation; the
 * user's district is the one last picked (kept by PreferenceUtils as "lat,lng"), else the served
 * district nearest the device's last known coarse location. Without the location permission the
 * permission is asked and the lookup resumes on REQUEST_LOCATION_PERMISSION_OK.
 * The search screens call clearDisposable when they close.
 */
object MonocleMetroExpressDelegate : MonocleEnvironment.IMNCMetroExpressDelegate {

    /**
     * A var because clearDisposable replaces it: a disposed CompositeDisposable would dispose
     * every later request at once.
     */
    private var disposables = CompositeDisposable()

    /** A lookup waiting for the location permission: the fragment and its callback. */
    private var pending: Pair<MNCSearchFragment, MonocleEnvironment.IMNCMetroLocationCallback>? = null

    /**
     * A failed fetch still answers, with an empty list, so a failure does not leave the picker
     * without an answer.
     */
    override fun loadPickerData(callback: MonocleEnvironment.IMNCMetroLocationGroupsCallback) {
        disposables.add(ApiClient.getMetroExpressLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onCallback(toGroups(it)) }, { callback.onCallback(mutableListOf()) }))
    }

    override fun loadUserLocation(searchFragment: MNCSearchFragment, callback: MonocleEnvironment.IMNCMetroLocationCallback) {
        val stored = PreferenceUtils.getMetroExpressLocation()
        // A stored district skips the permission check, since no device location is needed then.
        if (stored == null && !PermissionUtils.hasLocationPermission(searchFragment.activity)) {
            // hasLocationPermission has asked for it; the answer comes back as an event.
            pending = searchFragment to callback
            // A second call while waiting only replaces the parked lookup, and registration is
            // skipped because EventBus refuses a subscriber registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            return
        }
        // The stored district wins over the device location, and either way the served list is
        // fetched again to match it to the nearest served district.
        val location = stored ?: lastKnownLocation(searchFragment.context)
        if (location == null) {
            callback.onCallback(MNCMetroLocationError.UnknownLocation, null)
            return
        }
        disposables.add(ApiClient.getMetroExpressLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val nearest = nearestLocation(toGroups(it), location)
                    // When no served district passes isValid, including when the list is empty,
                    // the answer is NoServiceAvailable; a failed fetch reports UnknownLocation
                    // instead.
                    if (nearest == null) {
                        callback.onCallback(MNCMetroLocationError.NoServiceAvailable, null)
                    } else {
                        callback.onCallback(null, nearest)
                    }
                }, { callback.onCallback(MNCMetroLocationError.UnknownLocation, null) }))
    }

    override fun onUserLocationChanged(metroLocation: MNCMetroLocation) {
        // A picked district that lacks either coordinate is not stored, so the last stored one
        // stays.
        val latitude = metroLocation.latitude ?: return
        val longitude = metroLocation.longitude ?: return
        PreferenceUtils.setMetroExpressLocation(latitude, longitude)
    }

    override fun showFeeDetails(fragment: Fragment) {
        findNavigationController(fragment)?.pushChildFragment(
                ECPromotionWebPageFragment.newInstance(ECConstants.METRO_EXPRESS_FREE_DETAIL_URL))
    }

    @Subscribe
    fun onEvent(eventObj: ECEventObject) {
        if (eventObj.eventType != ECEventObject.EcEventType.REQUEST_LOCATION_PERMISSION_OK) return
        // Any permission-granted event ends the wait, even when no lookup is parked.
        EventBus.getDefault().unregister(this)
        val (fragment, callback) = pending ?: return
        pending = null
        // If the fragment has since left its activity, it gets no answer and the parked lookup is
        // dropped.
        if (fragment.isAdded) {
            loadUserLocation(fragment, callback)
        }
    }

    fun clearDisposable() {
        disposables.dispose()
        disposables = CompositeDisposable()
        pending = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** One group per served city, its districts with their coordinates. */
    fun toGroups(location: MetroExpressLocation): MutableList<MNCMetroLocationGroup> =
            location.serviceMap.map { map ->
                MNCMetroLocationGroup(map.serviceCity, map.serviceDistrictGps.map {
                    // A district without its own city group falls under the city it is served in.
                    MNCMetroLocation(it.cityGroup ?: map.serviceCity, it.district, it.latitude, it.longitude)
                })
            }.toMutableList()

    /** The served district nearest to [location]; null when none has coordinates. */
    fun nearestLocation(groups: List<MNCMetroLocationGroup>, location: Location): MNCMetroLocation? =
            groups.flatMap { it.locations.orEmpty() }
                    .filter { it.isValid() }
                    .minByOrNull { distance(it, location) }

    /**
     * Gives the straight-line distance in metres, which Location.distanceBetween writes into the
     * first slot; e.g. districts 2 km and 5 km away give 2000 and 5000, and nearestLocation picks
     * the first.
     */
    private fun distance(metroLocation: MNCMetroLocation, location: Location): Float {
        val result = FloatArray(1)
        Location.distanceBetween(metroLocation.latitude!!, metroLocation.longitude!!,
                location.latitude, location.longitude, result)
        return result[0]
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(context: Context?): Location? {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Takes the freshest fix among the enabled providers: fixes timed 1000 and 2000 give
            // the second one, and with no fix the result is null, which loadUserLocation reports
            // as UnknownLocation.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }
}
