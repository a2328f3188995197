/*
 * Extends the pull-to-refresh container so that an optional condition supplied by the caller
 * decides whether a pull may start, and so that mostly sideways drags go to the children instead
 * of being taken as a pull. The condition is held weakly and checked through canChildScrollUp.
 * When it is absent or has been collected, the parent's own scroll check applies. A nested
 * singleton maps string tags to refresh layouts so other code can enable or disable one by tag.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

import java.lang.ref.WeakReference

import kotlin.math.abs

class ECSwipeRefreshLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    interface IPullToRefreshCondition {
        fun isReadyForRefresh(): Boolean
    }

    /**
     * Device-scaled distance in pixels that a finger must travel before a move counts as a drag.
     * It is read once in init.
     */
    private val touchSlop: Int
    /**
     * X position of the last ACTION_DOWN. The horizontal check in onInterceptTouchEvent measures
     * from this point.
     */
    private var prevX = 0f
    private var pullToRefreshConditionRef: WeakReference<IPullToRefreshCondition?>? = null

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop

        setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light)

        val resources = getResources()
        // The pull distance that triggers a refresh is 35% of the screen height. For example, a
        // 2000 px tall screen needs a 700 px pull.
        setDistanceToTriggerSync((resources.displayMetrics.heightPixels * 0.35f).toInt())
    }

    override fun canChildScrollUp(): Boolean {
        // The result is inverted: a ready condition reports that the child cannot scroll up, which
        // lets the pull begin.
        return pullToRefreshConditionRef?.get()?.isReadyForRefresh()?.not()
                ?: super.canChildScrollUp()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> prevX = MotionEvent.obtain(ev).x

            // Returning false once sideways travel passes the slop leaves the gesture to the
            // children. For example, with a 16 px slop, a 20 px sideways move is not intercepted.
            // Vertical travel is not compared here.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - prevX) > touchSlop) return false
            else -> {
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setPullToRefreshCondition(condition: IPullToRefreshCondition?) {
        pullToRefreshConditionRef = WeakReference(condition)
    }

    override fun setRefreshing(refreshing: Boolean) {
        super.setRefreshing(refreshing)
        // The toast appears only in functional-test builds and only when refreshing is turned off.
        if (!refreshing && ECSuperEnvironment.getBuildType().isFunctionalTest) {
            Toast.makeText(context, "refresh completed", Toast.LENGTH_SHORT).show()
        }
    }

    object PullToRefreshManager {
        private val refreshLayoutMap = HashMap<String, SwipeRefreshLayout>()

        fun registerRefreshLayout(tag: String, refreshLayout: SwipeRefreshLayout) {
            refreshLayoutMap.put(tag, refreshLayout)
        }

        fun unregisterRefreshLayout(tag: String) {
            refreshLayoutMap.remove(tag)
        }

        fun setRefreshLayoutEnabled(tag: String, enabled: Boolean) {
            refreshLayoutMap[tag]?.let {
                it.isEnabled = enabled
            }
        }
    }
}
