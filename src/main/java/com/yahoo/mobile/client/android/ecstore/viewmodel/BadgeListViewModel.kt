/*
 * Builds paged badge lists for three cases: more badges, the current player's badges, and another
 * player's badges by ECID. It also exposes a loading flag for the screen. Each collect method
 * takes a suspend action, builds a Pager, caches its flow in viewModelScope and feeds every
 * PagingData to the action until the scope ends. The loading flag changes only when the caller
 * hands load states to updateLoadStates. Functional test builds register that flag as a busy
 * resource.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BadgeListViewModel : ViewModel() {

    companion object {
        private const val TAG = "BadgeListViewModel"
    }

    /**
     * Written only by updateLoadStates and exposed read-only through isLoading(). It has no value
     * until the first update.
     */
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()
    private val isLoading: LiveData<Boolean> = _isLoading

    fun isLoading() = isLoading

    fun updateLoadStates(states: CombinedLoadStates) {
        // The list is busy while any of refresh, prepend or append is Loading, and idle when all
        // three are NotLoading or Error. The flag is set through .value, so the call must be made
        // on the main thread.
        _isLoading.value = if (states.refresh == LoadState.Loading ||
            states.prepend == LoadState.Loading ||
            states.append == LoadState.Loading
        ) {
            true
        } else {
            false
        }
    }


    init {
        // Only functional-test builds register the busy resource. It counts as busy while
        // isLoading() holds true.
        if (ECSuperEnvironment.buildType.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoading")
                    .busyOn(isLoading(), true)
            }
        }
    }

    /**
     * 收集更多徽章
     * 功能: 以分頁方式取得徽章資料，快取於 viewModelScope，並以 collectLatest 交給 action 處理
     *
     * @param action 處理每一份 PagingData 的區塊
     */
    fun collectMoreBadges(action: suspend (PagingData<Any>) -> Unit) {
        // Each call launches a new Pager with its own source, so two calls collect two separate
        // streams. collectLatest cancels the action still running for older PagingData once newer
        // data arrives. Pages hold 20 items with no placeholders. Errors are printed and reported
        // as handled exceptions rather than crashing.
        viewModelScope.launch {
            try {
                val pagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false)

                Pager(
                    config = pagingConfig,
                    pagingSourceFactory = { MoreBadgesPagingSource() }
                ).flow
                    .cachedIn(viewModelScope)
                    .collectLatest(action)
            } catch (t: Throwable) {
                t.printStackTrace()
                YCrashManager.logHandledException(t)
            }
        }
    }

    /**
     * 收集玩家個人徽章
     * 功能：以分頁方式取得徽章資料，快取於 viewModelScope，並以 collectLatest 交給 action 處理
     *
     * @param action 處理每一份 PagingData 的區塊
     */
    fun collectMyBadge(action: suspend (PagingData<Any>) -> Unit) {
        viewModelScope.launch {
            try {
                val pagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false)

                Pager(
                    config = pagingConfig,
                    pagingSourceFactory = { MyBadgePagingSource() }
                ).flow
                    .cachedIn(viewModelScope)
                    .collectLatest(action)
            } catch (t: Throwable) {
                t.printStackTrace()
                YCrashManager.logHandledException(t)
            }
        }
    }

    /**
     * 收集其他玩家徽章
     * 功能：以分頁方式取得指定玩家的徽章資料
     *
     * @param ecid            其他玩家的 ECID，用於取得其他玩家的徽章資料。
     * @param action          處理每一份 PagingData 的區塊
     */
    fun collectOthersBadge(ecid: String, action: suspend (PagingData<Any>) -> Unit) {
        // The factory captures ecid, so every new paging source it creates loads badges for the
        // same player.
        viewModelScope.launch {
            try {
                val pagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false)

                Pager(
                    config = pagingConfig,
                    pagingSourceFactory = { OthersBadgePagingSource(ecid) }
                ).flow
                    .cachedIn(viewModelScope)
                    .collectLatest(action)
            } catch (t: Throwable) {
                t.printStackTrace()
                YCrashManager.logHandledException(t)
            }
        }
    }
}
