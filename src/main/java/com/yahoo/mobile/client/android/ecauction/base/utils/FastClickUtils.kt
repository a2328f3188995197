package com.yahoo.mobile.client.android.ecauction.base.utils

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

/**
 * Keeps a repeated click from starting an action twice. The guard is shared by every view: a click
 * within the interval after the last accepted click, on any view, counts as a fast click.
 */
object FastClickUtils {

    private const val DEFAULT_INTERVAL = 1000L

    private var lastClickTime = 0L

    /**
     * A fast click leaves the last click time as it is, so the interval runs from the last accepted
     * click; a clock that went back counts as no fast click.
     */
    @JvmStatic
    @JvmOverloads
    fun isFastClick(timerInterval: Long = DEFAULT_INTERVAL): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - lastClickTime
        if (timeDiff in 1 until timerInterval) {
            return true
        }
        lastClickTime = currentTime
        return false
    }

    /**
     * The view's clicks, less the fast ones.
     */
    @JvmStatic
    fun fastClicks(view: View): Observable<Unit> = view.clicks().filter { !isFastClick() }
}

fun View.fastClicks(): Observable<Unit> = FastClickUtils.fastClicks(this)
