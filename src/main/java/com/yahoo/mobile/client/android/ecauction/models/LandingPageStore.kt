/*
 * Keeps the landing page's module data. A task list runs in parallel on the given coroutine scope,
 * and each task's UI modules are merged into a per-type map. After every task the full ordered
 * snapshot is pushed to a BehaviorSubject that subscribers read. resetToStart seeds the map with
 * an empty list for every id in UI_MODULE_IDS, whose order becomes the page order, and rebuilds
 * the task list; loadMore drains that list, and finished tasks may queue follow-up tasks for the
 * next loadMore. Per-type counts feed headerCount and the target count checked by isDataReady, and
 * visible stream rows are tracked for view counting.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.annotation.SuppressLint
import android.util.SparseIntArray
import androidx.annotation.IntRange
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.analytics.performance.PerformanceUtil
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager
import com.yahoo.mobile.client.android.ecauction.models.internal.CmsFlashSaleUIModule
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismPopularItemsUIModule
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamItemUIModule
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamTitleUIModule
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.GetThemePromoCallable
import com.yahoo.mobile.client.android.ecauction.tasks.BuyeeTask
import com.yahoo.mobile.client.android.ecauction.tasks.CmsAnyDoorConfigTask
import com.yahoo.mobile.client.android.ecauction.tasks.CmsBannerTask
import com.yahoo.mobile.client.android.ecauction.tasks.CmsCouponConfigTask
import com.yahoo.mobile.client.android.ecauction.tasks.CmsFlashSalesConfigTask
import com.yahoo.mobile.client.android.ecauction.tasks.CoaPreventionTask
import com.yahoo.mobile.client.android.ecauction.tasks.EditorsPickedBiddingProductsTask
import com.yahoo.mobile.client.android.ecauction.tasks.FavoriteSellersNewArrivalsTask
import com.yahoo.mobile.client.android.ecauction.tasks.FlashNewsTask
import com.yahoo.mobile.client.android.ecauction.tasks.FollowedSellersFeedsTask
import com.yahoo.mobile.client.android.ecauction.tasks.HotLiveRoomsTask
import com.yahoo.mobile.client.android.ecauction.tasks.LandingPageColdStartTimeTask
import com.yahoo.mobile.client.android.ecauction.tasks.MostViewedCategoriesTask
import com.yahoo.mobile.client.android.ecauction.tasks.PrismPopularItemsTask
import com.yahoo.mobile.client.android.ecauction.tasks.PrismStreamItemsTask
import com.yahoo.mobile.client.android.ecauction.tasks.RecommendedCategoriesTask
import com.yahoo.mobile.client.android.ecauction.tasks.Task
import com.yahoo.mobile.client.android.ecauction.tasks.TrendingHotKeywordsTask
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Landing page store class for providing landing page information.
 *
 * It fetches the landing page information from the remote.
 *
 */
class LandingPageStore(private val viewModelScope: CoroutineScope) {

    /**
     * Set by the first isEnableHostStepShowed call that passes its checks, so the registration
     * lookup is offered at most once per store instance.
     */
    private var enableHostStepShowed = false
    private var hasShownTutorial = false
    private var hasShownAnyPopupTutorial = false

    /**
     * Copied from PrismStreamItemsTask after each run; together with hasNoMorePrismStreamItems it
     * makes getUpdatedMaxCountOfUIModules treat the current module count as final.
     */
    private var prismStreamItemTaskEverFailed = false

    // it's PrismStreamItemsTask; if the task has executed
    private var prismStreamItemTaskExecuted = false
    private var hasNoMorePrismStreamItems = false
    /**
     * Target that isDataReady compares the stored module count with; starts as task count plus
     * MAX_NUMBERS_OF_PRISM_STREAM minus one and is recomputed after every task by
     * updateCountStats.
     */
    private var maxCountOfUIModules = 0
    /**
     * Number of modules shown before the Prism stream: all modules minus those of types 801, 900
     * and 999, which sit last in UI_MODULE_IDS. Stream adapter positions are their list index plus
     * this value.
     */
    internal var headerCount = 0

    /**
     * Insertion order follows UI_MODULE_IDS because setupModuleConfig adds every key in that
     * order, so values.flatten() yields modules in page order. Types not seeded there are never
     * stored, since executeTask skips them.
     */
    private val landingPageUIModuleMap = linkedMapOf<Int, MutableList<UIModule<*>>>()
    /**
     * Per-type sizes kept beside the map; a type that was never put reads as 0.
     */
    private val landingPageUIModuleCounts = SparseIntArray()

    /**
     * Tasks waiting for the next loadMore; executeTask appends follow-up tasks here while loadMore
     * copies and clears the list, both under the store's lock.
     */
    private val tasks: MutableList<Task<*>> = mutableListOf()
    /**
     * Holds the latest full snapshot, so a new subscriber gets the most recent page content at
     * once.
     */
    internal val landingPageUIModulesPublisher =
        BehaviorSubject.create<List<UIModule<*>>>()

    /**
     * Subscription of the current cold-start tracking; replaced on each setupColdStartTimeTracks
     * call.
     */
    private var coldStartTrackDisposable: Disposable? = null

    private var landingPageUIModulesJob: Job? = null

    /**
     * True while an executeTasks batch runs; in functional tests it is registered as a busy
     * resource.
     */
    private val isLoading = MutableLiveData<Boolean>()
    /**
     * Int.MIN_VALUE marks these three indexes as unset; previousFirstVisibleItem keeps the raw
     * first index of the last accepted updateVisibleItemIndex call.
     */
    private var previousFirstVisibleItem = Int.MIN_VALUE
    private var firstVisibleItem = Int.MIN_VALUE
    internal var lastVisibleItem = Int.MIN_VALUE
    /** The number of user interaction btw [firstVisibleItem] and [lastVisibleItem].*/
    internal var totalViewCount = 0

    /** the name and max scroll position of swipe component on Landing page. */
    private var maxScrollPos = Pair<String?, Int>(null, -1)

    private var themePromo: ECThemePromo? = null
    private var isCmsPromoteIconEnable = false

    private var tdsChannelList: List<TDSChannel>? = null // sync with onTDSChannelsChanged

    /**
     * Seeds the module map and task list at construction, so loadMore has tasks before any
     * setupModuleAndTasks call.
     */
    init {
        if (AucEnvironment.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isLoading").busyOn(isLoading, true)
            }
        }
        resetToStart()
    }

    /**
     * Merges a batch into one module type: dataSavedPrevious is the list stored under viewTypeId
     * before executeTask swapped in the new batch, so the entry ends as old items followed by new
     * ones. For type 801 it is cut to MAX_NUMBERS_OF_PRISM_STREAM: 140 saved plus 20 new gives
     * 160, of which the first 150 are kept.
     */
    private fun appendToEndOfSavedData(
        data: List<UIModule<*>>,
        viewTypeId: Int,
        dataSavedPrevious: MutableList<UIModule<*>>
    ) {
        if (data.isEmpty()) return

        dataSavedPrevious.addAll(data)
        landingPageUIModuleMap[viewTypeId] = (if (viewTypeId == 801 && dataSavedPrevious.size > MAX_NUMBERS_OF_PRISM_STREAM)
            dataSavedPrevious.take(MAX_NUMBERS_OF_PRISM_STREAM).toMutableList()
        else
            dataSavedPrevious)

        // Overwrites the count executeTask wrote with the merged, possibly truncated size.
        updateItemViewCountInfo(viewTypeId, landingPageUIModuleMap[viewTypeId]?.size ?: 0)
    }

    /**
     * Runs one batch on viewModelScope and keeps isLoading true until executeTasksInParallel
     * returns or throws; a thrown error is logged, not rethrown.
     */
    private fun executeTasks(tasks: List<Task<*>>) {
        isLoading.value = true
        landingPageUIModulesJob = viewModelScope.launch {
            try {
                executeTasksInParallel(tasks)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                Log.e(TAG, "fetchLandingPageStreamItems: reason = [$throwable]")
            }
            isLoading.value = false
        }
    }


    /**
     * Get the observable items of [LandingPageColdStartTimeTask] from [tasks].
     */
    private fun getColdStartTimeTasks() = tasks.asSequence()
        .filterIsInstance<LandingPageColdStartTimeTask>()
        .map {
            it.getColdStartTimeTaskObservable()
        }.toList()

    /**
     * Get current data count of the landing page.
     */
    private fun getCountOfUiModules(): Int =
        landingPageUIModuleMap.values.fold(0) { count, tasks ->
            count + tasks.size
        }

    /**
     * Computes the count isDataReady waits for. Before the stream task has run it allows a full
     * stream: headerCount + 150 + 1. With stream items stored it returns the current count once
     * the stream is exhausted or has failed, otherwise headerCount plus the title's
     * streamItemCounts capped at 150, plus 1; headerCount 12 and 40 announced items give 53.
     * Without stream items it is headerCount + 1.
     */
    private fun getUpdatedMaxCountOfUIModules(): Int {
        val iMax = when {
            !prismStreamItemTaskExecuted -> headerCount + MAX_NUMBERS_OF_PRISM_STREAM
            landingPageUIModuleCounts[801] > 0 -> {
                // if there are no more items to fetch
                if (hasNoMorePrismStreamItems || prismStreamItemTaskEverFailed) return getCountOfUiModules()

                // Reads the announced total from the first type-800 module; a missing or
                // other-typed module counts as 0.
                headerCount + ((landingPageUIModuleMap[800]?.firstOrNull() as? PrismStreamTitleUIModule)?.run {
                    min(MAX_NUMBERS_OF_PRISM_STREAM, streamItemCounts)
                } ?: 0)
            }
            else -> headerCount
        }
        return iMax + 1
    }

    /**
     * Reset the data saved before to start from scratch.
     *
     */
    private fun resetToStart() {
        // Clears all stored modules and counts, then rebuilds the initial task list, which also
        // resets maxCountOfUIModules.
        setupModuleConfig()
        setupTaskExecutionSequence()
    }

    /**
     * Marks the start of content-refresh timing and the end once every
     * LandingPageColdStartTimeTask observable has emitted; zip pairs their emissions, so the end
     * waits for the slowest one. The start is always recorded, the end only when
     * isContentRefreshment is true.
     */
    private fun setupColdStartTimeTracks(isContentRefreshment: Boolean) {
        // Drops the previous tracking so an earlier run cannot record an end mark for this one.
        coldStartTrackDisposable?.dispose()
        val coldStartTimeTasks = getColdStartTimeTasks()

        // To refresh content start measure
        PerformanceUtil.recordContentRefreshStart()

            coldStartTrackDisposable = Observable.zip(coldStartTimeTasks) {
                LandingPageColdStartTimeTask.Signal.INSTANCE
            }.subscribe { coldStartTimeTaskSignal ->
            // To refresh content stop measure
            if (isContentRefreshment) PerformanceUtil.recordContentRefreshEnd() }
    }

    /**
     * Prepare module things to be used.
     *
     */
    private fun setupModuleConfig() {
        /**
         * Put the all data model of each module.:
         *  Key:  Int, the module type id
         *  Value: MutableList<UIModule>, the module data model
         */
        landingPageUIModuleMap.clear()
        landingPageUIModuleCounts.clear()

        // Every id gets an empty list and a zero count in UI_MODULE_IDS order; executeTask accepts
        // a batch only if its type is one of these keys.
        UI_MODULE_IDS.forEach { moduleTypeId ->
            landingPageUIModuleMap[moduleTypeId] = mutableListOf()
            landingPageUIModuleCounts.put(moduleTypeId, 0)
        }
    }

    /**
     * Builds the first batch of 16 tasks for loadMore; their order here is not the display order,
     * which comes from UI_MODULE_IDS.
     */
    private fun setupTaskExecutionSequence() {
        tasks.clear()
        with(tasks) {

            add(FollowedSellersFeedsTask())
            add(CmsFlashSalesConfigTask())
            add(CmsBannerTask())
            add(CmsAnyDoorConfigTask())
            add(CmsCouponConfigTask())
            add(FlashNewsTask())
            add(PrismPopularItemsTask())
            add(EditorsPickedBiddingProductsTask())
            add(TrendingHotKeywordsTask())
            add(HotLiveRoomsTask())
            add(FavoriteSellersNewArrivalsTask())
            add(PrismStreamItemsTask())
            add(MostViewedCategoriesTask())
            add(RecommendedCategoriesTask())
            add(BuyeeTask())
            add(CoaPreventionTask())

        }
        // With 16 tasks this is 16 + 150 - 1 = 165, until the first task result recomputes it.
        maxCountOfUIModules = tasks.size + MAX_NUMBERS_OF_PRISM_STREAM - 1
    }

    /**
     * Example: 30 modules in total with 20 of type 801 and one each of 900 and 999 leave
     * headerCount 8. Type 800, the stream title, counts as header.
     */
    private fun updateCountStats(counts: Int) {
        headerCount = counts
            .minus(landingPageUIModuleCounts[900])
            .minus(landingPageUIModuleCounts[999])
            .minus(landingPageUIModuleCounts[801])
        // Must follow the headerCount update, because the new target is built from it.
        maxCountOfUIModules = getUpdatedMaxCountOfUIModules()
    }

    private fun updateItemViewCountInfo(
        viewType: Int,
        @IntRange(from = 0) size: Int
    ) {
        landingPageUIModuleCounts.put(viewType, size)
    }

    /**
     * Block the item of remote stream server
     */
    @SuppressLint("CheckResult")
    fun blockPrismStreamItemFromSeller(sellerId: String) {
        // The result is only logged and the subscription is not kept, so no stored module changes
        // here.
        ApiClient
            .getInstance()
            .blockListingsFromSeller(sellerId)
            .subscribe({
                Log.d(TAG, "blockPrismStreamItemFromSeller: [$sellerId] ${if (it) "succeed" else "failed"}")
            }, {
                Log.e(TAG, "blockPrismStreamItemFromSeller: [$sellerId] failed, reason: $it")
            })
    }

    fun checkBuyerRole(): Observable<ECPermissionCheckResult> {
        return ApiClient.getPermissionBuyerRoleCheckSingle().toObservable()
    }

    /**
     * Execute individual [task] and store its [UIModule]s.
     *
     * The next tasks triggered by the completion of [task] are added to [tasks].
     *
     * @return All [UIModule]s of the landing page.
     */
    internal suspend fun executeTask(task: Task<*>): List<UIModule<*>> =
        withContext(Dispatchers.IO) {
            // A skipped task returns an empty list rather than the current snapshot, and
            // executeTasksInParallel publishes whatever is returned.
            if (!task.shouldExecute()) {
                return@withContext emptyList()
            }

            // The awaited value must be a List, or the cast throws and executeTasksInParallel logs
            // the failure.
            @Suppress("UNCHECKED_CAST")
            val newUIModules = (task.execute() as Observable<Any>).await() as List<UIModule<*>>

            // Tasks finish on several IO threads at once, so the map, counts, flags and task list
            // change under the store's lock, the same lock loadMore uses.
            synchronized(this@LandingPageStore) {

            // Stream flags are stored before updateCountStats so the new target count reflects
            // this run's outcome.
            if (task is PrismStreamItemsTask) {
                prismStreamItemTaskExecuted = true
                prismStreamItemTaskEverFailed = task.isTaskEverFailed
                hasNoMorePrismStreamItems = task.hasNoMoreStreamItems
            }

            val localNewUIModules = newUIModules.toMutableList()
            // The type id of the first module decides where the whole batch is stored; a type
            // missing from the map drops the batch, but the snapshot is still returned.
            val uiModuleTypeId = localNewUIModules.firstOrNull()?.viewTypeId

            if (localNewUIModules.isNotEmpty()
                && uiModuleTypeId != null
                && landingPageUIModuleMap.containsKey(uiModuleTypeId)
            ) {
                // put returns the list stored before for this type, which appendToEndOfSavedData
                // then extends and stores back.
                val dataSavedPrevious =
                    landingPageUIModuleMap.put(uiModuleTypeId, localNewUIModules) ?: ArrayList()
                updateItemViewCountInfo(uiModuleTypeId, newUIModules.size)
                appendToEndOfSavedData(newUIModules, uiModuleTypeId, dataSavedPrevious)
            }

            val uiModulesFromAllTasks: List<UIModule<*>> =
                landingPageUIModuleMap.values.flatten()

            // Recomputes headerCount and maxCountOfUIModules from the merged total.
            updateCountStats(uiModulesFromAllTasks.size)

            if (task.hasNext()) {
                // Follow-up tasks are not started here; they wait in tasks for the next loadMore.
                tasks.addAll(task.nextTasks())
            }

            uiModulesFromAllTasks
            }
        }

    /**
     * Execute [tasks] in parallel and publish the result of each one to [landingPageUIModulesPublisher].
     */
    internal suspend fun executeTasksInParallel(tasks: List<Task<*>>) {
        // Each task publishes a full snapshot of all modules as soon as it finishes, so the page
        // fills in as results arrive. A failing task is logged here and does not stop the others.
        supervisorScope {
            tasks.map {
                async {
                    try {
                        landingPageUIModulesPublisher.onNext(executeTask(it))
                    } catch (throwable: Exception) {
                        // Cancellation is rethrown rather than logged, so it keeps propagating
                        // through the scope.
                        if (throwable is CancellationException) throw throwable
                        Log.e(TAG, "executeTasksInParallel: reason = [$throwable]")
                    }
                }
            }.awaitAll()
        }
    }

    /**
     * hide() keeps callers from casting back to the subject and pushing values.
     */
    fun getCachedLandingPageStreamItems(): Observable<List<UIModule<*>>> =
        landingPageUIModulesPublisher.hide()

    fun getCmsLandingPopup(): Observable<CmsLandingPopup?> {
        return ApiClient
            .getCmsLandingPopup()
            .toObservable()
    }

    fun getCmsPromoteIcon(): Observable<CmsPromoteIcon?> {
        return ApiClient
            .getCmsPromoteIcon()
            .toObservable()
    }

    /**
     * Expects the first element of item.module to be a String; a null datakey is sent as an empty
     * string.
     */
    fun getCmsWebDetail(item: ECCmsDiscoveryStreamBannerItem): Observable<ECDataModel?> =
        ApiClient.getInstance().getCmsPromotionContentModel(
            item.module[0] as String,
            item.datakey.orEmpty()
        ).toObservable()

    /**
     * Returns null when no type-102 module is stored or the first one is not a
     * CmsFlashSaleUIModule, otherwise that module's sale list.
     */
    fun getFlashSaleEventList(): List<FlashSale>? {
        val modules = landingPageUIModuleMap[102].orEmpty()

        if (!modules.any()) {
            return null
        }

        return (modules.first() as? CmsFlashSaleUIModule)?.dataModel
    }

    fun getHeaderCount(): Int {
        return headerCount
    }

    /**
     * The unset marker Int.MIN_VALUE is reported as 0.
     */
    fun getLastVisibleItem(): Int =
        if (lastVisibleItem == Int.MIN_VALUE) {
            0
        } else {
            lastVisibleItem
        }
    fun getMaxScrollPos(): Pair<String?, Int> {
        return maxScrollPos
    }

    fun getPopularItemsCcode(): String {

        // Empty string when no type-200 module is stored or the first is not a
        // PrismPopularItemsUIModule.
        val ccode = (landingPageUIModuleMap[200]?.firstOrNull() as? PrismPopularItemsUIModule)?.ccode

        return ccode ?: ""
    }

    /**
     * Index in UI_MODULE_IDS after the power-pack reorder; -1 for a type not listed.
     */
    fun getPositionIndexOfUIModules(type: Int): Int {
        return UI_MODULE_IDS.indexOf(type)
    }

    fun getPositionOfTDSChannel(channel: TDSChannel): Int {
        // -1 until onTDSChannelsChanged has supplied a list, and for channels not in it.
        return tdsChannelList?.indexOf(channel) ?: -1
    }

    /**
     * Finds the product by identity (===), not equals, among type-801 modules and adds headerCount
     * because stream rows follow the header modules; index 3 with headerCount 8 gives 11. An
     * unknown product gives RecyclerView.NO_POSITION.
     */
    fun getPrismStreamItemAdapterPosition(product: MNCProduct): Int {
        val prismStreamUIModules = landingPageUIModuleMap[801]

        prismStreamUIModules?.let { landingPageUIModuleMutable ->
            val size = landingPageUIModuleMutable.size

        for (i in 0 until size) {
            val module = landingPageUIModuleMutable[i]

            if (module is PrismStreamItemUIModule && module.dataModel === product) {
              return  i + headerCount
            }
        }
    }

    return RecyclerView.NO_POSITION
    }

    /**
     * Like the two getters below, reads the first type-800 module and returns an empty string when
     * it is absent or not a PrismStreamTitleUIModule.
     */
    fun getStreamAdvertisementRequestId(): String {
        return landingPageUIModuleMap[800]?.firstOrNull()
            ?.let { it as? PrismStreamTitleUIModule }
            ?.streamAdvertisementRequestId
            ?: ""
    }

    fun getStreamCcode(): String {
        val ccode = landingPageUIModuleMap[800]?.firstOrNull()
            ?.let { it as? PrismStreamTitleUIModule }
            ?.streamCcode
            ?: ""
        return ccode
    }

    fun getStreamRequestId(): String {
        return landingPageUIModuleMap[800]?.firstOrNull()
            ?.let { it as? PrismStreamTitleUIModule }
            ?.streamRequestId
            ?: ""
    }

    fun getThemePromo(): ECThemePromo? {
        return themePromo
    }

    fun getThemePromoFromConfig(): Observable<ECThemePromo?> {
        // The callable runs on an IO thread and its result is delivered on the main thread.
        return Observable.fromCallable(GetThemePromoCallable())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * @return the maximum of (1) user interaction count or (2) the continuous view count when scrolling up and down btw [firstVisibleItem] and [lastVisibleItem].
     */
    fun getTotalViewCount() = totalViewCount.coerceAtLeast(getUniqueViewCount())

    /**
     * @return The number of unique item view between [lastVisibleItem] and [firstVisibleItem].
     */
    fun getUniqueViewCount() =
        if (previousFirstVisibleItem == Int.MIN_VALUE) 0 else lastVisibleItem - firstVisibleItem + 1

    fun hasShownAnyPopupTutorial(): Boolean = hasShownAnyPopupTutorial

    fun hasShownTutorial(): Boolean = hasShownTutorial

    fun isCmsPromoteIconEnable(): Boolean = isCmsPromoteIconEnable

    /**
     * Example: with headerCount 12 and a target of 53, 41 modules are needed among types 801, 900
     * and 999.
     */
    fun isDataReady(): Boolean = getCountOfUiModules() >= maxCountOfUIModules

    /**
     * Only the first call that finds power pack off, live on, a logged-in user and the flag unset
     * returns the registration lookup, emitting true for status "eligible"; the flag is set before
     * that observable is subscribed, so every later call emits false.
     */
    fun isEnableHostStepShowed(): Observable<Boolean> {
        // check power pack
        return if (!FeatureControlUtils.isEnablePowerPack() && FeatureControlUtils.isEnableLive() && !ECAccountManager.getInstance().isNotLogin && !enableHostStepShowed) {
            enableHostStepShowed = true
            LiveAccountManager.getLiveRegStatusObservable().map { (regStatus) ->
                "eligible" == regStatus
            }
        } else {
            Observable.just(false)
        }
    }

    fun isNeedToShowNewSettingTutorial() =
        FeatureControlUtils.isEnableChat() &&
            PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.LANDING_PAGE_NEW_SETTING_TUTORIAL)

    /**
     * The emptiness check runs without the lock; the copy and clear run under it, so follow-up
     * tasks added by a running executeTask land either in this batch or in the list for the next
     * call.
     */
    fun loadMore() {
        if (tasks.isEmpty()) return
        val list = synchronized(this) { tasks.toList().also { tasks.clear() } }

        executeTasks(list)
    }

    /**
     * Copies the first type-102 module's sale list, drops its head only when another sale follows,
     * and stores a new module as the sole type-102 entry; a single sale stays as it is. Returns
     * the new snapshot, or null when no CmsFlashSaleUIModule is first under type 102.
     */
    fun moveToNextFlashSale(): List<UIModule<*>>? {
        val modules: List<UIModule<*>> = landingPageUIModuleMap[102].orEmpty()

        if (!modules.any()) {
            return null
        }

        /** Drop the current flash sale when a next one exists. */
        val fakeList = (modules.first() as? CmsFlashSaleUIModule)?.run {
            dataModel.toMutableList().apply {
                if (size > 1) removeAt(0)
            }
        }

        return fakeList?.let {
            CmsFlashSaleUIModule(102, it)
                .apply {
                    landingPageUIModuleMap[102] = mutableListOf(this)
                }
                .run {
                    landingPageUIModuleMap.values.flatten()
                }
        }
    }

    fun onTDSChannelsChanged(list: List<TDSChannel>) {
        // Wraps the given list rather than copying it; getPositionOfTDSChannel searches this
        // wrapper.
        tdsChannelList = Collections.synchronizedList(list)
    }

    /**
     * Removes by equals from the type-801 list and updates its count; headerCount stays as it is
     * because it excludes type 801. With no 801 entry the removal runs on a throwaway list.
     * Returns the new snapshot.
     */
    fun removePrismStreamItem(targetUIModule: UIModule<*>): List<UIModule<*>> {
        val mutableList = landingPageUIModuleMap[801] ?: mutableListOf()
        val hasRemoved = mutableList.remove(targetUIModule)
        Log.d(
            TAG,
            "removePrismStreamItem: UIModule: $targetUIModule has removed = [$hasRemoved]"
        )

        updateItemViewCountInfo(801, mutableList.size)
        return landingPageUIModuleMap.values.flatten()
    }

    /**
     * Returns view tracking to its unset state, so getUniqueViewCount is 0 until
     * updateVisibleItemIndex accepts a new range.
     */
    fun resetVisibleItemIndex() {
        previousFirstVisibleItem = Int.MIN_VALUE
        firstVisibleItem = Int.MIN_VALUE
        lastVisibleItem = Int.MIN_VALUE
        totalViewCount = 0
    }

    fun setCmsPromoteIconEnable() {
        isCmsPromoteIconEnable = true
    }

    fun setHasShownAnyPopupTutorial() {
        hasShownAnyPopupTutorial = true
    }

    fun setHasShownTutorial() {
        hasShownTutorial = true
    }

    /**
     * Keeps the value in memory and persists it through PreferenceUtils, converted to an androidx
     * Pair.
     */
    fun setMaxScrollPos(targetName: String?, maxScrollPos: Int) {
        this.maxScrollPos = Pair(targetName, maxScrollPos)
        PreferenceUtils.setLandingComponentSwipeMaxPos(androidx.core.util.Pair(this.maxScrollPos.first, this.maxScrollPos.second))
    }

    fun setNewSettingTutorialDisplayed() {
        PreferenceUtils.setNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.LANDING_PAGE_NEW_SETTING_TUTORIAL, false)
    }

    fun setThemePromo(themePromo: ECThemePromo?) {
        this.themePromo = themePromo
    }

    /**
     * On a refresh, modules are cleared and tasks rebuilt first, so the cold-start tracking below
     * subscribes to the new tasks. Clearing prismStreamItemTaskExecuted makes the next target
     * count assume a full stream until the stream task runs again.
     */
    fun setupModuleAndTasks(toRefreshContent: Boolean) {
        if (toRefreshContent) {
            resetToStart()
        }

        setupColdStartTimeTracks(toRefreshContent)
        prismStreamItemTaskExecuted = false
    }

    /**
     * Keep the pair of first and last visible item on the screen for view count.
     * Only items after the header area can be counted for action view count.
     *
     * @see getTotalViewCount
     */

    fun updateVisibleItemIndex(
        firstVisibleItem: Int,
        lastVisibleItem: Int
    ) {
        val headerCount = this.headerCount
        /** Ignore when either is in the header area or both are the same. */
        if (lastVisibleItem - firstVisibleItem == 0 ||
            firstVisibleItem <= headerCount || lastVisibleItem <= headerCount
        ) {
            return
        }

        // Accepted ranges are clamped to the last stream row, headerCount + count - 1, and later
        // calls only widen them: first takes the minimum, last the maximum. With headerCount 8 and
        // 20 stream rows, (12, 15) then (10, 14) leave 10..15, a unique count of 6 and
        // totalViewCount 2.
        val prismStreamItemCount = landingPageUIModuleCounts[801]
        this.firstVisibleItem = if (this.firstVisibleItem == Int.MIN_VALUE
            || this.lastVisibleItem == Int.MIN_VALUE) {

            firstVisibleItem.coerceAtLeast(headerCount)
            .also {
                this.lastVisibleItem = lastVisibleItem.coerceAtMost(headerCount + prismStreamItemCount - 1)
            }
        } else {
            /** Initialized */
            this.firstVisibleItem.coerceAtMost(firstVisibleItem)
            .also {
                this.lastVisibleItem = this.lastVisibleItem.coerceAtLeast(lastVisibleItem)
                    .coerceAtMost(headerCount + prismStreamItemCount - 1)
            }
        }

        // Counts each accepted call whose raw first index differs from the one before, so each
        // scroll that moves the top row adds one.
        if (previousFirstVisibleItem != firstVisibleItem) {
            totalViewCount++
        }
        previousFirstVisibleItem = firstVisibleItem
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Companion Object
    // -----------------------------------------------------------------------------------------------------------------

    companion object {
        private const val TAG = "LandingPageStore"
        /**
         * Caps the stored stream list and the stream part of the target count.
         */
        private const val MAX_NUMBERS_OF_PRISM_STREAM = 150

        /**
         * The order of ids is the page order, because setupModuleConfig inserts map keys in this
         * order; the list is built once when the companion is initialised, so the power-pack flag
         * is read only then.
         */
        private val UI_MODULE_IDS = mutableListOf(
            10, 100, 101, 502, 102, 111, 200, 650, 750, 501, 550, 400,
            600, 800, 801, 900, 999
        ).apply {
            // power pack moves module 650 to the position of the flash sale module (102)
            if (FeatureControlUtils.isEnablePowerPack()) {
                 // 650 is removed and reinserted at 102's old index; since 650 comes later in the
                 // list, this places it directly before 102, giving ..., 502, 650, 102, 111, ...
                 val indexOfModule = indexOf(650)
                val indexOfModuleTarget = indexOf(102)
                if (indexOfModuleTarget in this.indices) {
                    removeAt(indexOfModule)
                    add(indexOfModuleTarget, 650)
                }
            }
        }
    }
}
