/*
 * Keeps a TabLayout's selected tab in step with whichever anchored section of a scrollable view is
 * on screen, and reports user tab selections to a single listener. addAnchorTab creates one tab
 * per string resource and inserts it by expectedPos. It records the tab both in a map keyed by
 * that resource and in a SparseArray keyed by expectedPos. notifyScrolling scans the SparseArray
 * and selects the tab of the visible anchor, while the inner tab listener forwards selections as
 * clicks. Two flags keep these paths from feeding each other: programmatic switches are not
 * reported as clicks, and after a click scrolling is ignored until notifyScrollableViewOnTouch is
 * called.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference

internal class AnchorTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the AnchorTab whose tab was selected or reselected by anything other than
     * switchTab.
     */
    interface AnchorTabClickListener {
        fun onAnchorTabClicked(anchorTab: AnchorTab)
    }

    companion object {
        private const val LOG_TAG = "AnchorTabLayout"
    }

    /**
     * The same resource id is stored as each tab's tag, so a Tab coming from the listener can be
     * mapped back to its AnchorTab here.
     */
    private val anchorTabs = hashMapOf<Int /* string resource id */, AnchorTab>()
    /**
     * SparseArray keeps keys in ascending order, which notifyScrolling relies on; an anchor added
     * with an expectedPos already present replaces the earlier entry in this array only, while its
     * tab stays in the layout and in anchorTabs.
     */
    private val orderedAnchorTabs = SparseArray<AnchorTab>()
    private var anchorTabClickListener: AnchorTabClickListener? = null
    private var scrollableView: View? = null
    // In the method notifyScrolling(), the selected tab is changed to match the scrolled content.
    // We don't want to treat this behavior as users clicking the tab item.
    // So we need a variable to remember this and don't notify the caller until the selected tab
    // is changed by users clicking.
    private var shouldHandleTabClick = true

    // Similar to shouldHandleTabClick;
    // After a tab is clicked, scrolling doesn't switch the selected tab
    // until the scrollable view is touched again (see notifyScrollableViewOnTouch()).
    private var shouldHandleScrolling = true

    /**
     * Reselect is handled like select, so tapping the current tab still reports a click; both
     * reset shouldHandleTabClick so that only the one selection made by switchTab is skipped.
     */
    private val innerTabSelectedListener = object : OnTabSelectedListener {
        override fun onTabReselected(tab: Tab) {
            if (shouldHandleTabClick) {
                notifyCallerTabIsClicked(tab)
            }
            shouldHandleTabClick = true
        }

        override fun onTabUnselected(tab: Tab) {
        }

        override fun onTabSelected(tab: Tab) {
            if (shouldHandleTabClick) {
                notifyCallerTabIsClicked(tab)
            }
            shouldHandleTabClick = true
        }
    }

    init {
        addOnTabSelectedListener(innerTabSelectedListener)
    }

    /**
     * The anchor tab must be anchored at a specific location.
     * So that if the corresponding anchor area is visible on screen, we need to switch tab to the corresponding one.
     */
    private fun checkIfNeedToSwitchTab(anchorTab: AnchorTab): Boolean {
        // The tab is already selected, so do nothing.
        if (anchorTab.tab == getSelectedTab()) {
            Log.d(LOG_TAG, "checkIfNeedToSwitchTab(): ${anchorTab.tab.text} is selected, return.")
            return false
        }

        val scrollBounds = getCurrentHitRect()
        // A cleared weak reference counts as not visible, so an anchor whose view is gone never
        // causes a switch.
        if (anchorTab.anchorViewRef.get().isViewVisibleOnScreen(scrollBounds)) {
            Log.d(
                LOG_TAG,
                "checkIfNeedToSwitchTab(): call switchTab(), the tab text is: ${anchorTab.tab.text}"
            )
            switchTab(anchorTab.tab)
            return true
        }

        Log.d(
            LOG_TAG,
            "checkIfNeedToSwitchTab(): ${anchorTab.tab.text} is not visible. Do not switch tab."
        )
        return false
    }

    /**
     * Runs on detach: tabs, both maps, the inner listener and the scrollable view are all dropped,
     * so a re-attached layout shows no tabs until addAnchorTab is called again.
     */
    private fun clearInternal() {
        Log.d(LOG_TAG, "Call clearInternal()")

        anchorTabs.clear()
        orderedAnchorTabs.clear()
        removeAllTabs()
        removeOnTabSelectedListener(innerTabSelectedListener)
        scrollableView = null
    }

    /**
     * With no scrollable view attached, the rect stays empty and an error is logged.
     */
    private fun getCurrentHitRect(): Rect {
        val rect = Rect()
        scrollableView?.getHitRect(rect)
            ?: Log.e(LOG_TAG, "Try to get hit rect, but the scrollable view is null.")

        return rect
    }

    private fun getSelectedTab(): Tab? {
        return getTabAt(selectedTabPosition)
    }

    /**
     * When we need to add a tab, insert it at the corresponding index via setting the expected position.
     * The higher the position value, the lower it is in the list. The tabs will be sorted by their value.
     */
    private fun insertTabByExpectedPos(tab: Tab, expectedPos: Int) {
        if (tabCount == 0) {
            Log.d(LOG_TAG, "insertTabByExpectedPos(): ${tab.text} is the first tab.")
            addTab(tab)
            return
        }

        // Position 0 goes to the front even when other tabs also have 0, whereas the loop below
        // places equal values after the existing ones.
        if (expectedPos == 0) {
            Log.d(LOG_TAG, "insertTabByExpectedPos(): Insert ${tab.text} at 0.")
            addTab(tab, 0)
            return
        }

        // Inserts before the first tab with a larger expectedPos, so equal positions keep
        // insertion order. Example: existing positions 1 and 3 and a new 2; at i=0, 2<1 fails, and
        // at i=1, 2<3 holds, so the tab goes in at index 1.
        for (i in 0 until tabCount) {
            val tabTag = getTabAt(i)?.tag as? Int ?: return
            // Each existing tab is found because addAnchorTab inserts the tab before putting the
            // anchor into anchorTabs; a tag with no entry counts as position 0.
            val tabPos = anchorTabs[tabTag]?.expectedPos ?: 0
            if (expectedPos < tabPos) {
                Log.d(
                    LOG_TAG,
                    "insertTabByExpectedPos(): Try to insert ${tab.text}(expectedPos: $expectedPos) " +
                        "before ${anchorTabs[tabTag]?.tab?.text}" +
                        "(pos: ${anchorTabs[tabTag]?.tab?.position})"
                )
                addTab(tab, i)
                return
            }
        }

        Log.d(
            LOG_TAG,
            "insertTabByExpectedPos(): Try to insert ${tab.text} at $expectedPos, " +
                "but the tabCount = $tabCount, so add it at the end."
        )
        addTab(tab)
    }

    /**
     * Visible means the view is non-null, has VISIBLE visibility, and getLocalVisibleRect reports
     * that some part of it is not clipped away.
     */
    private fun View?.isViewVisibleOnScreen(scrollBounds: Rect): Boolean {
        return this != null && this.visibility == View.VISIBLE && this.getLocalVisibleRect(scrollBounds)
    }

    /**
     * Clearing shouldHandleScrolling makes later notifyScrolling calls leave the clicked tab
     * selected until notifyScrollableViewOnTouch is called.
     */
    private fun notifyCallerTabIsClicked(tab: Tab) {
        (tab.tag as? Int)?.let { tabTag ->
            anchorTabs[tabTag]?.let { anchor ->
                shouldHandleScrolling = false
                anchorTabClickListener?.onAnchorTabClicked(anchor)
            }
        }
    }

    /**
     * The flag is set only when the selection will actually change; onTabSelected then sees it,
     * skips the click callback and sets it back to true.
     */
    private fun switchTab(tab: Tab) {
        if (tab.position != selectedTabPosition) {
            Log.d(
                LOG_TAG,
                "switchTab(): tab = ${tab.text}, " +
                    "pos = ${tab.position}, " +
                    "selectedTabPosition = $selectedTabPosition"
            )
            shouldHandleTabClick = false
            tab.select()
        }
    }

    /**
     * A textResId already present reuses its AnchorTab, so a new view or expectedPos for it is
     * ignored; in both cases the tab is selected at once if its anchor is already visible.
     */
    fun addAnchorTab(
        @StringRes textResId: Int,
        anchorViewRef: View,
        expectedPos: Int
    ) {
        var anchorTab = anchorTabs[textResId]
        if (anchorTab == null) {
            val tab = newTab().setText(textResId).setTag(textResId)
            anchorTab = AnchorTab(
                textResId = textResId,
                tab = tab,
                anchorViewRef = WeakReference(anchorViewRef),
                expectedPos = expectedPos,
            )
            insertTabByExpectedPos(tab, expectedPos)
            anchorTabs[textResId] = anchorTab
            orderedAnchorTabs.append(expectedPos, anchorTab)
        }

        checkIfNeedToSwitchTab(anchorTab)
    }

    fun attachScrollableView(scrollableView: View) {
        this.scrollableView = scrollableView
    }

    /**
     * Scroll syncing also requires at least two tabs.
     */
    fun canShow(): Boolean {
        return tabCount > 1
    }

    fun getAnchorTab(@StringRes textResId: Int): AnchorTab? {
        return anchorTabs[textResId]
    }

    fun notifyScrollableViewOnTouch() {
        shouldHandleScrolling = true
    }

    /**
     * Scans from the highest expectedPos down and selects the first anchor found visible, so when
     * several sections are on screen the lowest one in the list wins. Example: keys 0, 1 and 2
     * with anchors 1 and 2 visible selects the tab for key 2.
     */
    fun notifyScrolling(scrollableView: View) {
        // Attaches on the first call, so callers need not call attachScrollableView beforehand.
        if (this.scrollableView == null) {
            attachScrollableView(scrollableView)
        }

        if (!canShow() || !shouldHandleScrolling) {
            return
        }

        for (index in (orderedAnchorTabs.size() - 1) downTo 0) {
            val key = orderedAnchorTabs.keyAt(index)
            val anchorTab = orderedAnchorTabs.get(key)
            val scrollBounds = getCurrentHitRect()
            val anchorView = anchorTab?.anchorViewRef?.get()
            anchorTab ?: return

            if (anchorView.isViewVisibleOnScreen(scrollBounds)) {
                switchTab(anchorTab.tab)
                return
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers the listener again because clearInternal removed it on the last detach.
        addOnTabSelectedListener(innerTabSelectedListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearInternal()
    }

    /**
     * Unlike switchTab, this leaves shouldHandleTabClick true, so the selection reaches the click
     * listener as if the user had tapped it; a tab whose parent is not this layout is only logged.
     */
    fun selectAnchorTab(anchorTab: AnchorTab) {
        if (this == anchorTab.tab.parent) {
            anchorTab.tab.select()
        } else {
            Log.e(
                LOG_TAG,
                "The tab isn't attached to this AnchorTabLayout, so it can't invoke select()."
            )
        }
    }

    fun setAnchorTabClickListener(listener: AnchorTabClickListener) {
        anchorTabClickListener = listener
    }
}
