/*
 * Pages new-arrival listings into UI models and attaches seller avatars that are fetched
 * separately, after each page loads. The paging source calls back with each loaded page of hits,
 * which triggers a batched avatar request for sellers not yet in the shared avatar map. Once
 * avatars arrive, a data-changed event tells observers to refresh, because UI models built earlier
 * may carry a null avatar. Like-status callbacks either broadcast the hit's like count on the
 * EventBus or adjust the count locally and emit the affected adapter position.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractLikeEventDelegate
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.LikeEventPayload
import com.yahoo.mobile.client.android.ecauction.models.uimodel.NewArrivalUiModel
import com.yahoo.mobile.client.android.ecauction.tasks.NewArrivalsPagingSource
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.greenrobot.eventbus.EventBus

class NewArrivalsFragmentViewModel : ViewModel(), AbstractLikeEventDelegate.OnLikeEventListener<ECHit> {

    private val _dataChangedEvent = MutableLiveData<Event<Unit>>()
    val onDataChangedEvent: LiveData<Event<Unit>> = _dataChangedEvent

    private val _likesChangedEvent = MutableLiveData<Event<Int>>()
    val onLikesChangedEvent: LiveData<Event<Int>> = _likesChangedEvent

    /**
     * Keyed by seller id and shared across threads: it is written from an IO coroutine while the
     * paging map reads it, hence the concurrent map.
     */
    val avatars = ConcurrentHashMap<String, String>()

    /**
     * The avatar is looked up when each item is mapped, so sellers whose avatars are still loading
     * get null until observers react to the data-changed event.
     */
    val pageFlow: Flow<PagingData<NewArrivalUiModel>> = Pager(
        config = PagingConfig(
            pageSize = 10,
            enablePlaceholders = false,
            initialLoadSize = 10,
        ),
        pagingSourceFactory = {
            NewArrivalsPagingSource(onLoadedCallback = {
                updateAvatars(it)
            })
        }
    ).flow
        .map { pagingData: PagingData<ECHit> ->
            pagingData.map { NewArrivalUiModel(it, avatars[it.sellerId]) }
        }
        .cachedIn(viewModelScope)

    // Fetches avatars only for sellers that are not cached yet
    private fun updateAvatars(list: List<ECHit>) {
        // Skips blank seller ids and ones already cached, so only unknown sellers reach the API.
        val idList = list.mapNotNull {
            when {
                it.sellerId.isNullOrEmpty() -> null
                avatars.containsKey(it.sellerId) -> null
                else -> it.sellerId
            }
        }.toList()

        // Makes no network call when every seller on the page is already known.
        if (idList.isEmpty()) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Any failure is swallowed, and then no data-changed event is posted.
            runCatching {
                val result = ApiClient.getMultipleUsersBadge(idList).await()
                result.forEach { model ->
                    avatars[model.ecid] = model.avatar
                }
                // Uses postValue because this runs on an IO thread.
                _dataChangedEvent.postValue(Event(Unit))
            }
        }
    }

    override fun onClicked(view: ScaleAnimSelectorImageView?, isLike: Boolean, data: ECHit?) {}
    override fun onLikeStatusChanged(
        view: ScaleAnimSelectorImageView?,
        isLike: Boolean,
        requestApiSuccess: Boolean,
        data: ECHit?,
    ) {
        if (null == data) return

        // Returns when the view or its position tag is missing or not an Int.
        val position = view?.getTag(R.id.auc_adapter_position) as? Int ?: return

        // On success, broadcasts the hit's current like count; otherwise changes the count
        // locally.
        if (requestApiSuccess) {
            runCatching {
                val newLikeCount = data.likeCount
                val eventObject = ECEventObject(ECEventObject.EcEventType.LIKE_UPDATE)
                eventObject.payload = LikeEventPayload(data.id, newLikeCount, isLike)
                EventBus.getDefault().post(eventObject)
            }
        } else {
            runCatching {
                var newLikeCount = data.likeCount
                // For example, a count of 5 becomes 6 when liking; unliking at 0 stays at 0.
                newLikeCount = if (isLike) newLikeCount + 1
                else maxOf(0, newLikeCount - 1)
                data.likeCount = newLikeCount
                _likesChangedEvent.postValue(Event(position))
            }
        }
    }
}
