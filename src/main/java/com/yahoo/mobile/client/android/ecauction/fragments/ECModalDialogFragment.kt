/*
 * Base for full-screen modal dialogs that can be closed by dragging them down. setGestureDetection
 * attaches a touch listener that, once the content reports it is scrolled to the top and the
 * finger has moved past a threshold, moves a drag container with the finger, then on release
 * either animates it off screen and dismisses or slides it back. scrollingState is shared between
 * that listener and the package. The lifecycle overrides apply a no-title full-screen style, set
 * the window background and size, log the screen once per start–stop cycle, clear Rx subscriptions
 * when the view goes and mark isFromRestored. Helpers show a no-result or retry view, the retry
 * calling refresh, which subclasses override.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.AucNoResultViewBuilder
import com.yahoo.mobile.client.android.ecauction.util.NetworkUtils
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils
import com.yahoo.mobile.client.android.ecauction.util.WindowBackgroundUtils
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperDialogFragment
import io.reactivex.disposables.CompositeDisposable

abstract class ECModalDialogFragment : ECSuperDialogFragment() {

    companion object {
        /**
         * Computed once from the screen height when the class loads; for a 1800 px screen a drag
         * must pass 600 px to close.
         */
        internal val DIALOG_SCROLLING_TO_CLOSE_HEIGHT_THRESHOLD = ViewUtils.screenHeight / 3
        /**
         * Downward distance in raw pixels a finger must move before the drag takes over from the
         * content.
         */
        private const val SCROLLING_THRESHOLD = 120.0
        private const val DIALOG_ANIMATION_DURATION = 200L
    }

    enum class ScrollingState {
        TO_CLOSE, NONE
    }

    interface GestureScrollListener {
        fun isScrollTop(): Boolean
        fun isScrollBottom(): Boolean
    }

    interface GestureKeyboardListener {
        fun isKeyboardShowed(): Boolean
    }

    internal var scrollingState = ScrollingState.NONE

    /*
     * view property
     */
    fun setGestureDetection(gestureView: View?, dragContainer: View?, scrollListener: GestureScrollListener?, keyboardListener: GestureKeyboardListener?) {
        // Uses the screen height minus the action bar height as the farthest the container can be
        // moved.
        setGestureDetection(gestureView, dragContainer, scrollListener, keyboardListener, getScrollHeight())
    }

    /**
     * For example a 1920 px screen with a 168 px action bar gives 1752.
     */
    private fun getScrollHeight(): Int = ViewUtils.screenHeight - ActionBarUtils.getActionbarHeight(context)

    private fun setGestureDetection(gestureView: View?, dragContainer: View?, scrollListener: GestureScrollListener?, keyboardListener: GestureKeyboardListener?, scrollHeight: Int) {
        // No listener is set unless the fragment is attached and all three of these are present;
        // keyboardListener is optional.
        if (isFragmentValid() && gestureView != null && dragContainer != null && scrollListener != null) {
            gestureView.apply {
                // Being clickable lets the view claim the ACTION_DOWN the listener does not
                // consume, so later MOVE and UP events keep reaching this listener.
                isClickable = true
                setOnTouchListener(object : View.OnTouchListener {
                    private var startY = 0f

                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // While the keyboard is showing, events pass through and the drag state is
                        // left as it is.
                        if (keyboardListener?.isKeyboardShowed() == true) {
                            return false
                        }
                        when (event.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                startY = event.rawY
                                scrollingState = ScrollingState.NONE
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // Raw screen coordinates are used, so the offset is unaffected by
                                // the container's own translation; positive means downward.
                                val offset = event.rawY - startY
                                // Once set, TO_CLOSE lasts until the finger lifts, even if it
                                // moves back up. For example an offset of 150 with the content at
                                // its top starts the drag; 100 does not.
                                if (scrollingState == ScrollingState.NONE && offset > SCROLLING_THRESHOLD && scrollListener.isScrollTop()) {
                                    scrollingState = ScrollingState.TO_CLOSE
                                }
                                if (scrollingState == ScrollingState.TO_CLOSE) {
                                    // Clamping keeps the container from rising above its place and
                                    // from leaving the scroll height; returning true stops the
                                    // content from scrolling as well.
                                    dragContainer.translationY = offset.coerceIn(0f, scrollHeight.toFloat())
                                    return true
                                }
                            }
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                if (scrollingState == ScrollingState.TO_CLOSE) {
                                    scrollingState = ScrollingState.NONE
                                    // Dragged far enough: slide out and close, otherwise slide back
                                    if (dragContainer.translationY > DIALOG_SCROLLING_TO_CLOSE_HEIGHT_THRESHOLD) {
                                        // With a 600 px threshold, a release at 700 slides the
                                        // container out and dismisses after the animation ends,
                                        // while a release at 400 slides it back.
                                        // dismissAllowingStateLoss lets the close finish even if
                                        // state was already saved.
                                        dragContainer.animate()
                                                .translationY(scrollHeight.toFloat())
                                                .setDuration(DIALOG_ANIMATION_DURATION)
                                                .withEndAction { dismissAllowingStateLoss() }
                                                .start()
                                    } else {
                                        dragContainer.animate()
                                                .translationY(0f)
                                                .setDuration(DIALOG_ANIMATION_DURATION)
                                                .start()
                                    }
                                    return true
                                }
                            }
                        }
                        // Events outside a drag are not consumed, so the view and its content
                        // handle them as usual.
                        return false
                    }
                })
            }
        }
    }

    protected open fun setWindowBackground() {
        WindowBackgroundUtils.setDark(
                dialog?.window,
                R.style.Animation_ECAuction_Window_ModelDialogFragment,
                R.color.auc_transparent_70_black)
    }

    /**
     * Set when the view is destroyed and not reset in this class, so a later view for the same
     * instance can tell it is being rebuilt.
     */
    protected var isFromRestored = false

    /**
     * Does nothing by default; the retry button from showRefreshBtnView calls it.
     */
    protected open fun refresh() {}

    /*
     * fragment property
     */
    @JvmField
    protected val compositeDisposable = CompositeDisposable()

    /**
     * True in STARTED or RESUMED.
     */
    fun isAtLeastStarted(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    override fun onHandleMessage(msg: Message) {}

    /*
     * lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the no-title theme takes effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge)
    }

    override fun onDestroy() {
        super.onDestroy()
        FlurryTracker.leaveBreadcrumb("$this: onDestroy")
    }

    override fun onDestroyView() {
        // Clearing rather than disposing ends the view's subscriptions while keeping the container
        // usable for the next view.
        compositeDisposable.clear()
        isFromRestored = true
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        FlurryTracker.leaveBreadcrumb("$this: onResume")

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called here because the dialog window exists by this point; subclasses can override
        // setWindowBackground.
        setWindowBackground()
    }

    override fun onStart() {
        super.onStart()
        if (isDialogWindowValid()) {
            // Stretches the dialog window to fill the screen on every start.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // Log the screen only once per start
        if (!isScreenLogged) {
            isScreenLogged = true
            logScreen()
        }
    }

    override fun onStop() {
        // Reset so the next onStart logs the screen again.
        isScreenLogged = false
        super.onStop()
    }

    /**
     * Subclasses that override this must call super, which marks the screen as logged.
     */
    @CallSuper
    protected open fun logScreen() {
        isScreenLogged = true
    }

    fun isDialogWindowValid(): Boolean {
        return dialog?.window != null
    }

    fun isFragmentValid(): Boolean {
        // Requires the fragment to be added, have an activity, and be neither detached nor being
        // removed.
        return isAdded && activity != null && !isDetached && !isRemoving
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // When the normal show throws IllegalStateException, the dialog is added through a
            // commit that allows state loss instead of failing.
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(this, tag)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private var isScreenLogged = false

    /**
     * Each call builds a new AucNoResultViewBuilder over this fragment.
     */
    protected fun showNoResultView(show: Boolean, text: String?, imgDrawableId: Int) {
        AucNoResultViewBuilder(this)
            .setTitle(text)
            .setDrawableResId(imgDrawableId)
            .show(show)
    }

    protected fun hideNoResultView() {
        AucNoResultViewBuilder(this)
            .show(false)
    }

    fun showRefreshBtnView(isNeedInternetBtn: Boolean) {
        val noResultViewBuilder = AucNoResultViewBuilder(this)
        noResultViewBuilder.setDrawableResId(R.drawable.auc_vt_icon_dots)
                .setTitle(if (isNeedInternetBtn) R.string.auc_error_no_internet else R.string.auc_error_not_cause_by_internet)
                .setActionButtonText(R.string.auc_internet_retry, View.OnClickListener {
                    // Fast repeated taps are ignored, and without a network the tap does nothing
                    // and the view stays.
                    if (!FastClickUtils.isFastClick()) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            refresh()
                        }
                    }
                })
        noResultViewBuilder.show()
    }
}
