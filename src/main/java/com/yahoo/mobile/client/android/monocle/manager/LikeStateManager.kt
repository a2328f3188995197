package com.yahoo.mobile.client.android.monocle.manager

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

/**
 * Source of truth for status of like button on every card.
 */
object LikeStateManager {

    /**
     * Interface of callback upon like state changed
     */
    interface OnLikeStateChangedListener {
        fun onLikeStateChanged(stateId: String, isLiked: Boolean)
    }

    /**
     * All the listeners that are listening on changes in state.
     */
    private val stateListenersMap = mutableMapOf<String, MutableList<OnLikeStateChangedListener>>()

    /**
     * Executors
     */
    private var backgroundExecutor: Executor = AsyncTask.THREAD_POOL_EXECUTOR
    private var uiExecutor: Executor = MainThreadExecutor()

    /**
     * States that have not been synced to backend yet, should always take precedence when reading.
     * This is to give clients change to update like state immediately without waiting for backend updates,
     * in case backend takes time to sync like states.
     */
    private val notSyncStateHolderMap = mutableMapOf<String, NotSyncStateHolder>()

    /**
     * Call this upon any card view being bound to ViewHolder, to load current like state.
     */
    fun loadLikeState(stateId: String, data: Any) {
        // A pending local state takes precedence, so a rebound card shows the user's last click
        // before the backend confirms it.
        notSyncStateHolderMap[stateId]?.let {
            // use not-synced like state
            notifyLikeChanged(stateId, it.isLiked)
        } ?: run {
            // load like state from remote store
            backgroundExecutor.execute {
                // Errors from the delegate are only printed. In that case listeners get no
                // notification for this load.
                try {
                    val isLiked = MonocleEnvironment.config.likeDelegate.isLiked(data)
                    notifyLikeChanged(stateId, isLiked)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Notify changes to like state.
     */
    internal fun notifyLikeChanged(stateId: String, isLiked: Boolean) {
        // always notify changes on ui thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateListenersMap[stateId]?.forEach {
                it.onLikeStateChanged(stateId, isLiked)
            }
        } else {
            // Re-posts itself to the main thread, so listeners are only ever called on the main
            // looper.
            uiExecutor.execute { notifyLikeChanged(stateId, isLiked)}
        }
    }

    /**
     * Call this to update next like state after user clicked like button.
     */
    fun updateLikeState(stateId: String, data: Any, isLiked: Boolean) {
        // prepare callback for backend source response
        val statusListener = object: MonocleEnvironment.IMNCLikeStatusListener {
            // On failure the state reverts to the opposite of the requested value, which undoes
            // the click.
            override fun onLikeUpdateComplete(target: Any, isLiking: Boolean, success: Boolean) {
                // a later click on this card owns the pending state, so this response is outdated
                val current = notSyncStateHolderMap[stateId]
                if (current != null && current.createWeakStatusListener().get() !== this) return

                // notify now-synced like state
                notifyLikeChanged(stateId, if (success) { isLiking } else { !isLiking })

                // delete not-synced like states for this card
                notSyncStateHolderMap.remove(stateId)
            }
        }

        // cache not-synced like state for this card
        val holder = NotSyncStateHolder(isLiked, statusListener).also {
            // The delegate gets only a weak reference to statusListener, and this map entry is
            // what keeps the listener reachable until the response arrives. A second click on the
            // same card replaces the earlier holder.
            notSyncStateHolderMap[stateId] = it
        }

        // send request to backend to update like state
        MonocleEnvironment.config.likeDelegate.updateStatus(data, isLiked, holder.createWeakStatusListener())

        // note that we don't notify not-synced like state immediately here, we wait for response of backend update
    }

    /**
     * Duplicate registrations of an equal listener are ignored, so each listener is called once
     * per change.
     */
    fun registerListener(stateId: String, listener: OnLikeStateChangedListener) {
        val existingListeners = stateListenersMap[stateId]
        if (existingListeners == null) {
            stateListenersMap[stateId] = mutableListOf(listener)
        } else if (!existingListeners.contains(listener)) {
            existingListeners.add(listener)
        }
    }

    /**
     * Removing the last listener leaves an empty list in the map for that stateId.
     */
    fun unregisterListener(stateId: String, listener: OnLikeStateChangedListener) {
        stateListenersMap[stateId]?.remove(listener)
    }

    @VisibleForTesting
    fun setBackgroundExecutor(executor: Executor) {
        this.backgroundExecutor = executor
    }

    @VisibleForTesting
    fun setUiExecutor(executor: Executor) {
        this.uiExecutor = executor
    }

    @VisibleForTesting
    fun clearNotSyncStates() {
        notSyncStateHolderMap.clear()
    }

    /**
     * Thread handler used for execution on main thread
     */
    private class MainThreadExecutor : Executor {

        private val mMainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Always posts, so the command runs later even when called from the main thread.
            mMainThreadHandler.post(command)
        }
    }

    /**
     * A data class holding not synced like state and its callback in order to be referenced as weak.
     */
    private data class NotSyncStateHolder(
        val isLiked: Boolean,
        private val statusListener: MonocleEnvironment.IMNCLikeStatusListener) {
        fun createWeakStatusListener(): WeakReference<MonocleEnvironment.IMNCLikeStatusListener?> {
            return WeakReference(statusListener)
        }
    }
}
