package com.yahoo.mobile.client.android.libs.ecmix.collection

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class helps you to manage the collection in a structured way.
 *
 * Usage:
 * ```
 * // please don't forget to create your own implementation of CollectionRepository
 * val repository: CollectionRepository = YourCollectionRepository()
 *
 * val manager = CollectionManager(...supply your CoroutineScope and the repository here...)
 *
 * // to add the item in the collection, in the meantime will also call addItem() in your repository
 * val item: CollectionItem = YourCollectionItem(...)
 * manager.add(item)
 *
 * // to remove the item from the collection, in the meantime will also call removeItem() in your repository
 * manager.remove(item.id)
 * ```
 *
 * When modifying the collection items, this class also offers an optional argument of the listener, which is
 * called when the current request in the repository has completed. As long as you don't set the listener
 * argument, the client will still function as expected.
 *
 * Operations started before the items are preloaded wait for the preloading to finish first.
 * Calling preloadItems() once before accessing the collection starts the preloading early.
 */
class CollectionManager(
    private val coroutineScope: CoroutineScope,
    val repository: CollectionRepository
) {

    interface OnTaskCompleteListener {
        fun onComplete(error: Throwable?)
    }

    /**
     * isComplete is false for the optimistic local change made before the repository answers, and
     * true once the result is applied. Replace and Clear are always complete.
     */
    sealed class ListChangeType(val isComplete: Boolean) {
        class Add(val changedItem: CollectionItem, isComplete: Boolean) : ListChangeType(isComplete)
        class BatchAdd(val changedItems: List<CollectionItem>, isComplete: Boolean) : ListChangeType(isComplete)
        class Remove(val changedItem: CollectionItem, isComplete: Boolean) : ListChangeType(isComplete)
        class BatchRemove(val changedItems: List<CollectionItem>, isComplete: Boolean) : ListChangeType(isComplete)
        object Replace : ListChangeType(true)
        object Clear: ListChangeType(true)
    }

    enum class ItemChangeType {
        Add,
        Remove
    }

    fun interface OnListChangedListener {
        fun onListChanged(changeType: ListChangeType, items: List<CollectionItem>)
    }

    fun interface OnItemChangedListener {
        fun onItemChanged(changeType: ItemChangeType, item: CollectionItem)
    }

    private var deferredPreloadItems: CompletableDeferred<Boolean>? = null

    internal var hasPreloadItems = false

    /**
     * Keyed by item id, so an id holds at most one item. None of these collections is
     * synchronized.
     */
    internal val itemMap = mutableMapOf<String, CollectionItem>()

    /**
     * An id has an entry here only while its repository request is outstanding.
     */
    private val addingJobs = mutableMapOf<String, Job>()

    internal val removingJobs = mutableMapOf<String, Job>()

    private val itemChangedListeners =
        mutableMapOf<String, MutableSet<OnItemChangedListener>>()

    private val listChangedListeners = mutableSetOf<OnListChangedListener>()

    private fun cancelPreviousOperations(id: String) {
        addingJobs[id]?.cancel()
        removingJobs[id]?.cancel()
    }

    private fun notifyOnItemChanged(item: CollectionItem, changeType: ItemChangeType) {
        itemChangedListeners[item.id].orEmpty().forEach { it.onItemChanged(changeType, item) }
    }

    private fun notifyOnListChanged(items: List<CollectionItem>, changeType: ListChangeType) {
        listChangedListeners.forEach { it.onListChanged(changeType, items) }
    }

    /**
     * Adds the specified item to the collection and calls the addItem() provided by CollectionRepository.
     *
     * @param item the item to add
     * @param listener called when the repository request has completed, with the error if it failed.
     * If the request fails, the item is removed from the collection again.
     */
    fun add(item: CollectionItem, listener: OnTaskCompleteListener? = null) {
        // Before the preload, itemMap is not the full collection, so a duplicate can only be
        // detected once hasPreloadItems is true.
        if (hasPreloadItems && itemMap.containsKey(item.id)) {
            listener?.onComplete(null)
            return
        }

        // A newer request for the same id cancels the pending one, so only the latest operation's
        // outcome applies.
        cancelPreviousOperations(item.id)

        val job = Job()
        itemMap[item.id] = item
        notifyOnItemChanged(item, ItemChangeType.Add)
        notifyOnListChanged(createItemsSnapshot(), ListChangeType.Add(item, false))
        addingJobs[item.id] = job

        coroutineScope.launch(job) {
            // replace() during the preload discards the item inserted above. If the repository's
            // list already has this id, addItem() is skipped and the call reports success.
            if (!hasPreloadItems) {
                awaitPreloadItems()
                if (itemMap.containsKey(item.id)) {
                    listener?.onComplete(null)
                    return@launch
                }
            }

            val result = runCatching { repository.addItem(item) }
            // The id leaves addingJobs before listeners run, so isAdding() is already false inside
            // their callbacks.
            addingJobs.remove(item.id)

            if (result.isSuccess) {
                notifyOnListChanged(createItemsSnapshot(), ListChangeType.Add(item, true))
                listener?.onComplete(null)
            } else {
                // Failure undoes the optimistic insert, and listeners get a completed Remove for
                // it.
                itemMap.remove(item.id)
                notifyOnItemChanged(item, ItemChangeType.Remove)
                notifyOnListChanged(createItemsSnapshot(), ListChangeType.Remove(item, true))
                listener?.onComplete(result.exceptionOrNull())
            }
        }
    }

    /**
     * Set the listener to listen the adding status changed of the specific item as the first argument.
     */
    fun addOnItemChangedListener(id: String, listener: OnItemChangedListener) {
        itemChangedListeners.getOrPut(id) { mutableSetOf() }.add(listener)
    }

    /**
     * Set the listener to listen the collection changed.
     */
    fun addOnListChangedListener(listener: OnListChangedListener) {
        listChangedListeners.add(listener)
    }

    /**
     * Loads the items from the repository on the main dispatcher and replaces the collection with them.
     *
     * Callers arriving while a load is in progress wait for that load instead of starting another one.
     */
    suspend fun awaitPreloadItems() {
        // Every load runs on the main dispatcher, so the check of hasPreloadItems, the deferred
        // handoff and replace() happen on one thread, and a second caller cannot start its own
        // load in between.
        withContext(Dispatchers.Main) {
            if (hasPreloadItems) {
                return@withContext
            }

            val deferredPreloadItems = deferredPreloadItems
            if (deferredPreloadItems != null) {
                deferredPreloadItems.await()
                return@withContext
            }
            // The deferred is published before the suspending repository call, so callers that
            // arrive during the load find it at the check above and wait instead of loading again.
            val deferred = CompletableDeferred<Boolean>()
            this@CollectionManager.deferredPreloadItems = deferred

            val result = runCatching { repository.preloadItems() }

            // A clear() during the load has completed and dropped this deferred, and the result is
            // then discarded.
            if (result.isSuccess && this@CollectionManager.deferredPreloadItems === deferred) {
                replace(result.getOrNull().orEmpty())
                // The flag is set only after replace() has filled itemMap, and waiters are resumed
                // after that, so they never see hasPreloadItems true with a half-built map.
                hasPreloadItems = true
            }
            // A failed load also resumes the waiters, and the next access loads again.
            if (this@CollectionManager.deferredPreloadItems === deferred) {
                deferred.complete(result.isSuccess)
                this@CollectionManager.deferredPreloadItems = null
            }
        }
    }

    /**
     * Batch remove the specified items from the collection and calls the batchRemoveItems() by the collection
     * repository.
     *
     * If the request fails, the removed items are added back to the collection.
     *
     * @param ids the ID list to remove.
     * @param listener same context as add() does.
     */
    fun batchRemove(ids: List<String>, listener: OnTaskCompleteListener? = null) {
        val filteredIds = if (hasPreloadItems) {
            ids.filter(itemMap::containsKey)
        } else {
            ids
        }

        if (filteredIds.isEmpty()) {
            listener?.onComplete(null)
            return
        }

        filteredIds.forEach(::cancelPreviousOperations)
        val job = Job()
        // Ids without a local item are dropped. Example: ids [a, b] with only a in itemMap gives
        // removedItems [a].
        val removedItems = filteredIds
            .mapNotNull(itemMap::remove)
            .toMutableList()
            .onEach {
                notifyOnItemChanged(it, ItemChangeType.Remove)
                // All ids in the batch share one Job, so a later add() or remove() of any one of
                // them cancels the request for the whole batch.
                removingJobs[it.id] = job
            }
        notifyOnListChanged(createItemsSnapshot(), ListChangeType.BatchRemove(removedItems, false))

        coroutineScope.launch(job) {
            if (!hasPreloadItems) {
                awaitPreloadItems()
                // After the preload, itemMap holds the repository's list. Only items it still
                // reports are sent to batchRemoveItems().
                removedItems.removeAll { item -> !itemMap.containsKey(item.id) }

                if (removedItems.isEmpty()) {
                    listener?.onComplete(null)
                    return@launch
                }
            }

            val result = runCatching { repository.batchRemoveItems(removedItems) }
            // Every id in the batch is cleared before listeners run, so isRemoving() is false for
            // them in callbacks.
            removingJobs.keys.removeAll(removedItems.map { it.id })

            if (result.isSuccess) {
                notifyOnListChanged(createItemsSnapshot(), ListChangeType.BatchRemove(removedItems, true))
                listener?.onComplete(null)
            } else {
                removedItems.forEach { item ->
                    itemMap[item.id] = item
                    notifyOnItemChanged(item, ItemChangeType.Add)
                }
                notifyOnListChanged(createItemsSnapshot(), ListChangeType.BatchAdd(removedItems, true))
                listener?.onComplete(result.exceptionOrNull())
            }
        }
    }

    /**
     * Remove all items of this collection from the collection manager.
     */
    fun clear() {
        addingJobs.values.forEach(Job::cancel)
        addingJobs.clear()

        removingJobs.values.forEach(Job::cancel)
        removingJobs.clear()

        // Only ids with registered listeners that are still in itemMap get a Remove callback.
        itemChangedListeners.keys.forEach { id ->
            itemMap[id]?.let { item -> notifyOnItemChanged(item, ItemChangeType.Remove) }
        }
        itemMap.clear()
        // Resetting both fields makes the next access load from the repository again. Operations
        // waiting on a running load resume, and that load's result is dropped.
        hasPreloadItems = false
        deferredPreloadItems?.complete(false)
        deferredPreloadItems = null

        notifyOnListChanged(emptyList(), ListChangeType.Clear)
    }

    /**
     * Returns true if this collection contains this specified item.
     */
    fun contains(id: String): Boolean {
        if (!hasPreloadItems) {
            // This starts a load in the background but answers at once from current state, which
            // may not yet include the repository's items.
            coroutineScope.launch {
                awaitPreloadItems()
            }
        }
        // An item with a pending add counts as contained even if a running preload has dropped it
        // from itemMap.
        return isAdding(id) || itemMap.containsKey(id)
    }

    /**
     * Returns a snapshot list of the items in this collection.
     */
    fun createItemsSnapshot(): List<CollectionItem> {
        return itemMap.values.toList()
    }

    fun isAdding(id: String): Boolean {
        return addingJobs.containsKey(id)
    }

    /**
     * Returns true if this collection is empty.
     */
    fun isEmpty() = itemMap.isEmpty()

    /**
     * Returns true if this collection is not empty.
     */
    fun isNotEmpty() = !isEmpty()

    fun isRemoving(id: String): Boolean {
        return removingJobs.containsKey(id)
    }

    /**
     * Preload the items in this collection.
     * It calls awaitPreloadItems() in a coroutine of the manager's scope.
     */
    fun preloadItems() {
        if (!hasPreloadItems) {
            coroutineScope.launch { awaitPreloadItems() }
        }
    }

    /**
     * Removes the specified item from the collection in the meantime will also call removeItem() in your repository.
     *
     * If the request fails, the item is added back to the collection.
     *
     * @param id the ID of the item to remove.
     * @param listener same context as add() does.
     */
    fun remove(id: String, listener: OnTaskCompleteListener? = null) {
        if (hasPreloadItems && !itemMap.containsKey(id)) {
            listener?.onComplete(null)
            return
        }

        cancelPreviousOperations(id)
        val job = Job()
        // Nothing happens for an id with no local item.
        itemMap.remove(id)?.let { item ->
            notifyOnItemChanged(item, ItemChangeType.Remove)
            notifyOnListChanged(createItemsSnapshot(), ListChangeType.Remove(item, false))
            removingJobs[id] = job

            coroutineScope.launch(job) {
                if (!hasPreloadItems) {
                    awaitPreloadItems()
                    // If the repository's freshly loaded list lacks the item, there is nothing to
                    // remove remotely, so this counts as success.
                    if (!itemMap.containsKey(item.id)) {
                        listener?.onComplete(null)
                        return@launch
                    }
                }

                val result = runCatching { repository.removeItem(item) }
                removingJobs.remove(id)

                if (result.isSuccess) {
                    notifyOnListChanged(createItemsSnapshot(), ListChangeType.Remove(item, true))
                    listener?.onComplete(null)
                } else {
                    itemMap[item.id] = item
                    notifyOnItemChanged(item, ItemChangeType.Add)
                    notifyOnListChanged(createItemsSnapshot(), ListChangeType.Add(item, true))
                    listener?.onComplete(result.exceptionOrNull())
                }
            }
        }
    }

    /**
     * Remove the listener that listens all operations which will change the adding status of the specific item
     */
    fun removeOnItemChangedListener(id: String, listener: OnItemChangedListener) {
        itemChangedListeners[id]?.let {
            it.remove(listener)

            if (it.isEmpty()) {
                itemChangedListeners.remove(id)
            }
        }
    }

    /**
     * Remove the listener that listens the collection changed.
     */
    fun removeOnListChangedListener(listener: OnListChangedListener) {
        listChangedListeners.remove(listener)
    }

    /**
     * Replace the collection with the given collection items.
     */
    fun replace(items: List<CollectionItem>) {
        itemMap.clear()
        items.map { item ->
            itemMap[item.id ] = item
            notifyOnItemChanged(item, ItemChangeType.Add)
        }
        notifyOnListChanged(createItemsSnapshot(), ListChangeType.Replace)
    }
}
