/*
 * animateAdd puts each new holder in its start pose and queues it in pendingAdds.
 * runPendingAnimations moves the queue to runningAdds and starts the view animations, whose end
 * listener restores the view and reports back. isRunning counts both lists, so the finish callback
 * waits for the adds too.
 */
package com.yahoo.mobile.client.android.libs.ecmix.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * An item animator whose added items slide down into place from their own height above while
 * fading in; removals, moves and changes animate as DefaultItemAnimator's.
 */
open class SlideInItemAnimator : DefaultItemAnimator() {
    private val pendingAdds = ArrayList<RecyclerView.ViewHolder>()
    private val runningAdds = ArrayList<RecyclerView.ViewHolder>()

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Any earlier animation on this holder is stopped first. With a height of 120 the view
        // starts at translationY -120, while an unmeasured view (height 0) only fades.
        endAnimation(holder)
        holder.itemView.translationY = -holder.itemView.height.toFloat()
        holder.itemView.alpha = 0f
        pendingAdds.add(holder)
        // True asks RecyclerView to call runPendingAnimations later.
        return true
    }

    override fun runPendingAnimations() {
        super.runPendingAnimations()
        // The queue is copied and cleared, so each holder is started only once.
        val adds = ArrayList(pendingAdds)
        pendingAdds.clear()
        for (holder in adds) {
            val view = holder.itemView
            runningAdds.add(holder)
            dispatchAddStarting(holder)
            view.animate().translationY(0f).alpha(1f).setDuration(addDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The view's animator is reused by later animations, so the listener is
                        // removed before it can fire for them.
                        view.animate().setListener(null)
                        reset(holder)
                        runningAdds.remove(holder)
                        dispatchAddFinished(holder)
                        // Only the last animation to finish reports the whole pass as finished.
                        if (!isRunning) dispatchAnimationsFinished()
                    }
                }).start()
        }
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        item.itemView.animate().cancel()
        if (pendingAdds.remove(item)) {
            reset(item)
            dispatchAddFinished(item)
        }
        super.endAnimation(item)
    }

    override fun endAnimations() {
        pendingAdds.forEach {
            reset(it)
            dispatchAddFinished(it)
        }
        pendingAdds.clear()
        // The list is copied because cancelling can run the end listener, which removes entries
        // from runningAdds during the loop.
        ArrayList(runningAdds).forEach { it.itemView.animate().cancel() }
        super.endAnimations()
    }

    override fun isRunning(): Boolean = super.isRunning() || pendingAdds.isNotEmpty() || runningAdds.isNotEmpty()

    private fun reset(holder: RecyclerView.ViewHolder) {
        holder.itemView.translationY = 0f
        holder.itemView.alpha = 1f
    }
}
