package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

object KeyBoardUtils {

    /**
     * Resolved from the app-wide context on every access. It is null if the service is not an
     * InputMethodManager, and then every call below does nothing.
     */
    private val inputMethodManager: InputMethodManager?
        get() = ECSuperEnvironment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    @Deprecated("Use hideSoftInput(Context, View?), not need to check visibility of keyboard",
            replaceWith = ReplaceWith("hideSoftInput(Context, View?)")
    )
    @JvmStatic
    fun hideKeyboard(isKeyBoardVisible: Boolean) {
        // toggleSoftInput flips the current keyboard state, so this only hides it when the
        // caller's flag is true and the keyboard really is shown.
        if (isKeyBoardVisible) {
            inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    @Deprecated("Use showSoftInput(Context, View?), not need to check visibility of keyboard",
            replaceWith = ReplaceWith("showSoftInput(Context, View?)")
    )
    @JvmStatic
    fun showKeyBoard(isKeyBoardVisible: Boolean) {
        // Same toggle as above; it shows the keyboard only when the flag correctly reports it
        // hidden.
        if (!isKeyBoardVisible) {
            inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    /**
     * Clears private framework fields of the InputMethodManager that still point at a view of
     * destContext, so that context is no longer reachable from this manager. A null context or a
     * missing manager does nothing.
     */
    fun fixInputMethodManagerLeak(destContext: Context?) {
        if (destContext == null) {
            return
        }

        val inputMethodManager = inputMethodManager ?: return

        val arr = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        // Fields are checked in this order. The loop stops at the first one holding a view from
        // another context, so later fields stay untouched.
        for (param in arr) {
            try {
                val field = inputMethodManager.javaClass.getDeclaredField(param)
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                val obj_get = field.get(inputMethodManager)
                //get view
                if (obj_get != null && obj_get is View) {
                    val v_get = obj_get
                    // check whose context the view holds
                    if (v_get.context === destContext) {// 被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(inputMethodManager, null) // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    /**
     * Hide soft input from window
     *
     * @param context the context of root activity
     * @param view    the view that is requesting to hide soft input
     */
    @Deprecated("")
    fun hideSoftInput(context: Context, view: View?) {
        if (view == null) {
            return
        }
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Show soft input
     *
     * @param context the context of root activity
     * @param view    the view that is requesting to show soft input
     */
    fun showSoftInput(context: Context, view: View?) {
        if (view == null) {
            return
        }
        // showSoftInput acts only on the focused view, so focus is requested first.
        view.requestFocus()
        inputMethodManager?.showSoftInput(view, 0)
    }
}
