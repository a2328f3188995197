/*
 * Builds the list for the My Account screen by running batches of tasks and merging each task's
 * result into a fixed, ordered slot for each layout. The init step sets up the slots and queues
 * the first batch of tasks, but nothing runs until loadMore hands the queued tasks to the
 * publisher as one batch. getMyAccountItems must already be subscribed at that point. It runs
 * batches one after another and queues a follow-up task for each task that reports more to load.
 * Each emission is all slots flattened in slot order. refresh resets the slots, the queue and the
 * publisher, so the caller has to subscribe again.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import androidx.lifecycle.ViewModel

import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.deputy.DealsApiParams
import com.yahoo.mobile.client.android.ecshopping.task.MyAccountControlPanelCounterTask
import com.yahoo.mobile.client.android.ecshopping.task.MyAccountControlPanelTask
import com.yahoo.mobile.client.android.ecshopping.task.MyAccountHintStylePromotionTask
import com.yahoo.mobile.client.android.ecshopping.task.MyAccountMembershipPanelTask
import com.yahoo.mobile.client.android.ecshopping.task.MyAccountPromotionTask
import com.yahoo.mobile.client.android.ecshopping.task.MyAccountRepurchaseProductsTask
import com.yahoo.mobile.client.android.ecshopping.task.Task
import com.yahoo.mobile.client.android.ecshopping.task.YouMayLikeTask
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.repository.YouMayLikeRepository
import com.yahoo.mobile.client.android.ecshopping.ui.myaccount.repository.MyAccountRepository
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * ViewModel of MyAccountFragment. Coordinates data between Repository and MyAccountFragment
 * */
class MyAccountViewModel(
        private val myAccountRepository: MyAccountRepository,
        private val youMayLikeRepository: YouMayLikeRepository
): ViewModel() {
    /**
     * Keyed by layout id, and insertion order sets the section order on screen. Putting an
     * existing key again keeps its position, so a result that arrives late still lands in its own
     * place.
     */
    private val myAccountViewItems = LinkedHashMap<Int, List<DiffAbleUiModel>>()
    /**
     * Tasks waiting for the next loadMore call. They come from setupTaskExecutionOrder and from
     * follow-ups of tasks that have more to load.
     */
    internal val myAccountTasks = ArrayList<Task<List<DiffAbleUiModel>>>()
    /**
     * Each emission is one batch of tasks. It does not replay, so getMyAccountItems must be
     * subscribed before loadMore emits. A refresh starts a new one, since the last batch
     * completes it.
     */
    internal var myAccountUiModelPublisher = PublishSubject.create<List<Task<List<DiffAbleUiModel>>>>()

    /**
     * The first batch is only queued here. It does not run until loadMore.
     */
    init {
        setupModuleArrangement()
        setupTaskExecutionOrder(false)
    }

    /**
     * On refresh, this puts every existing key again with an empty list, which clears the content
     * but keeps the order.
     */
    private fun setupModuleArrangement() {
        // Initial myAccount items
        myAccountViewItems[R.layout.shp_listitem_myaccount_control_panel] = emptyList()
        myAccountViewItems[R.layout.shp_listitem_myaccount_hint_style_promotion] = emptyList()
        myAccountViewItems[R.layout.shp_listitem_deals_channel_entry_page] = emptyList()
        myAccountViewItems[R.layout.shp_listitem_myaccount_targeting] = emptyList()
        myAccountViewItems[R.layout.shp_listitem_myaccount_membership_panel] = emptyList()
        myAccountViewItems[R.layout.shp_listitem_repurchase_products] = emptyList()
        myAccountViewItems[R.layout.shp_listitem_deals_you_may_like_separator] = emptyList()
        myAccountViewItems[R.layout.shp_listitem_you_may_like] = emptyList()
    }

    /**
     * addAll appends, which is why refresh clears myAccountTasks before calling this. isRefresh
     * reaches only the hint style promotion task.
     */
    private fun setupTaskExecutionOrder(isRefresh: Boolean) {
        myAccountTasks.addAll(
                listOf(
                        MyAccountControlPanelTask(myAccountRepository),
                        MyAccountPromotionTask(myAccountRepository),
                        MyAccountControlPanelCounterTask(myAccountRepository),
                        MyAccountMembershipPanelTask(myAccountRepository),
                        MyAccountHintStylePromotionTask(myAccountRepository, isRefresh),
                        MyAccountRepurchaseProductsTask(myAccountRepository),
                        YouMayLikeTask(youMayLikeRepository, DealsApiParams(ECConstants.DealType.YOU_MAY_LIKE, "myaccount", 0, 20)))
        )
    }

    fun getMyAccountItems() : Observable<List<DiffAbleUiModel>> {
        // concatMap waits for one batch to finish before starting the next. Within a batch,
        // flatMap subscribes to every task result at once, so results arrive in completion order
        // rather than list order.
        return myAccountUiModelPublisher.concatMap { tasks ->
                    Observable.fromIterable(tasks)
                            .flatMap({ task -> task.result }, { task: Task<List<DiffAbleUiModel>>, result: List<DiffAbleUiModel> ->
                                Pair(task, result)
                            })
                            .doOnNext { taskResultPair ->
                                if (taskResultPair.first.hasLoadMore()) {
                                    // The follow-up task is not run now. It waits in the queue for
                                    // the next loadMore call.
                                    myAccountTasks.add(taskResultPair.first.loadMore())
                                }
                            }
                            .doOnComplete {
                                // If a batch ends and no follow-up was queued, the publisher
                                // completes and the stream ends. A later loadMore then finds an
                                // empty queue and does nothing.
                                if (myAccountTasks.isEmpty()) {
                                    myAccountUiModelPublisher.onComplete()
                                }
                            }
                }
                .map { taskResultPair ->
                    val result = taskResultPair.second
                    val task = taskResultPair.first
                    // An empty result gives a null viewType, so no slot changes, but the whole
                    // list is still emitted. A result whose view type is not a slot key is
                    // ignored.
                    val viewType = result.firstOrNull()?.viewType

                    viewType?.let {
                        if (myAccountViewItems.containsKey(it)) {
                            val current = myAccountViewItems[viewType]
                            val append = ArrayList<DiffAbleUiModel>()
                            // Load-more tasks add to what the slot already holds: 20 existing
                            // items plus 20 new ones gives 40. Every other task replaces the
                            // slot's content.
                            if (task.isLoadMoreEnabled && !current.isNullOrEmpty()) {
                                append.addAll(current)
                            }
                            append.addAll(result)
                            myAccountViewItems[it] = append
                        }
                    }

                    // Slots are flattened in arrangement order. Control panel items therefore come
                    // before you-may-like items even when they arrive later.
                    val finalList = ArrayList<DiffAbleUiModel>()
                    myAccountViewItems.forEach { (_, entry) ->
                        finalList.addAll(entry)
                    }
                    finalList
                }
    }

    fun loadMore(){
        if(myAccountTasks.isNotEmpty()){
            // A copy is emitted because follow-up tasks are added to myAccountTasks while the
            // batch runs. Passing the cleared list itself would let those additions change the
            // batch being processed.
            val currentTasks = ArrayList(myAccountTasks)
            myAccountTasks.clear()
            myAccountUiModelPublisher.onNext(currentTasks)
        }
    }
    fun refresh(){
        myAccountTasks.clear()
        // The old subject may already be completed. Anyone still subscribed to it gets nothing
        // from the new one.
        myAccountUiModelPublisher = PublishSubject.create()
        setupModuleArrangement()
        setupTaskExecutionOrder(true)
    }
}
