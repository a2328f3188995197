package com.yahoo.mobile.client.android.ecstore.reminder

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * The product page's first-visit tutorial: a hint bubble at the add-to-cart button, then at the cart
 * menu, then at the recently viewed button (a step whose button is missing is skipped); each bubble goes
 * with a tap, and the listener hears when the last one has gone.
 */
class ItemPageTutorial(private val fragment: Fragment) {

    interface OnEventListener {
        fun getAddToCartButton(): View
        fun getAddToCartMenuButton(): View?
        fun getRecentButton(): View?
        fun onDismiss()
    }

    fun show(activity: FragmentActivity?, listener: OnEventListener) {
        if (activity == null || activity.isFinishing || !fragment.isAdded) return
        val steps = listOf(
            listener.getAddToCartButton() to R.string.sto_item_page_tutorial_add_to_cart,
            listener.getAddToCartMenuButton() to R.string.sto_item_page_tutorial_cart_menu,
            listener.getRecentButton() to R.string.sto_item_page_tutorial_recent
        ).mapNotNull { (anchor, text) -> anchor?.let { it to text } }
        showStep(steps, 0, listener)
    }

    private fun showStep(steps: List<Pair<View, Int>>, index: Int, listener: OnEventListener) {
        val (anchor, text) = steps.getOrNull(index) ?: run {
            listener.onDismiss()
            return
        }
        // The bubble needs the anchor on screen: it shows once the anchor is laid out.
        anchor.post {
            if (anchor.windowToken == null || !fragment.isAdded) {
                listener.onDismiss()
                return@post
            }
            bubble(anchor, text).apply {
                setOnDismissListener { showStep(steps, index + 1, listener) }
                showAsDropDown(anchor, 0, 0, Gravity.START)
            }
        }
    }

    private fun bubble(anchor: View, @StringRes textId: Int): PopupWindow {
        val padding = getDpInt(8)
        val text = TextView(anchor.context).apply {
            setText(textId)
            setTextColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.sto_reminder_bubble)
        }
        return PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also { popup ->
            text.setOnClickListener { popup.dismiss() }
        }
    }
}
