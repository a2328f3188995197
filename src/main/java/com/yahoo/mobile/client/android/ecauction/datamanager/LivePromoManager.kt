package com.yahoo.mobile.client.android.ecauction.datamanager

import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.client.PromotionErrorLogger
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Offers the live room that the CMS promotes (app_auc_live_inAppNotify) as an in-app notification:
 * only while the user keeps live promotions on, only while the room is on air, and each room once.
 */
object LivePromoManager {

    interface LivePromotionListener {
        fun canShowPromotion(): Boolean

        /**
         * Returns whether the promotion was shown.
         */
        fun showPromotion(liveRoom: ECLiveRoom): Boolean
    }

    private var listener: LivePromotionListener? = null
    private var disposable: Disposable? = null
    private val shownRoomIds = HashSet<String>()

    fun setLivePromotionListener(listener: LivePromotionListener?) {
        this.listener = listener
    }

    /**
     * Fetches the promoted room and hands it to the listener when the given lifecycle is still
     * started; a request already running is not repeated.
     */
    fun showPromoIfNecessary(lifecycle: Lifecycle) {
        val currentListener = listener ?: return
        if (!PreferenceUtils.isEnableLiveInAppPromo || !currentListener.canShowPromotion() || disposable != null) {
            return
        }
        val request = ApiClient.getPromotionFromApi()
            .flatMapMaybe { promotion ->
                val roomId = promotion.liveRoomId
                if (roomId.isNullOrEmpty() || shownRoomIds.contains(roomId)) {
                    Maybe.empty()
                } else {
                    ApiClient.getLiveRoom(roomId).toMaybe()
                }
            }
            .filter { it.isOnAir }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { disposable = null }
            .subscribe({ liveRoom ->
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                    listener?.showPromotion(liveRoom) == true
                ) {
                    liveRoom.id?.let { shownRoomIds.add(it) }
                }
            }, PromotionErrorLogger)
        // A request that ended at once has already run doFinally.
        if (!request.isDisposed) {
            disposable = request
        }
    }

    fun destroy() {
        disposable?.dispose()
        disposable = null
        listener = null
    }
}
