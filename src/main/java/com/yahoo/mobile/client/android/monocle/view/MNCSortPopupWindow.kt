/*
 * Full-screen transparent popup that shows a vertical list of sort options under a small arrow.
 * setData rebuilds the option views each time it is called, and each option reports its id and
 * name to the click listener before dismissing. Back presses are handled through
 * BackEventDispatcher: showAsDropDown registers the listener and dismiss unregisters it, so back
 * closes the popup only while it is shown.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import java.lang.ref.WeakReference

@SuppressLint("InflateParams")
internal class MNCSortPopupWindow(private val context: Context) : MNCPopupWindow(context) {
    /**
     * Receives the tapped view, the option id and the option name.
     */
    interface OnSortClickListener {
        fun onSortClicked(view: View, optionId: Int, optionName: String)
    }

    /**
     * Holder whose children are replaced on every setData call.
     */
    private val optionContainer: FrameLayout

    /**
     * Returns true so the back press is consumed after dismissing.
     */
    private val onBackPressedListener = object : BackEventDispatcher.OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            dismiss()
            return true
        }
    }

    /**
     * The field above holds the listener strongly, so this weak reference stays valid for the life
     * of the popup.
     */
    private val onBackPressedListenerRef = WeakReference<BackEventDispatcher.OnBackPressedListener>(onBackPressedListener)

    private var onSortClickListener: OnSortClickListener? = null

    /**
     * Unregisters before dismissing, so back presses after closing are no longer taken by this
     * popup.
     */
    override fun dismiss() {
        BackEventDispatcher.unregisterListener(onBackPressedListenerRef)
        super.dismiss()
    }

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.ymnc_filter_popupwindow_sort_section,
            null,
            false
        )
        val popupRoot = view.findViewById<FrameLayout>(R.id.ymnc_filters_popup_window).apply {
            clipChildren = false
            // Taps on the full-screen root that no option consumes dismiss the popup.
            setOnClickListener { dismiss() }
        }
        optionContainer = view.findViewById<FrameLayout>(R.id.ymnc_filters_container).apply {
            clipChildren = false
        }

        // No animation, a full-screen size and a transparent background make the root act as an
        // invisible backdrop.
        animationStyle = 0
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setIsDismissByTouchOutside(true)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = view
    }

    /**
     * optionIds and optionNames are matched by index, and optionNames must be at least as long as
     * optionIds. selectedItem is an index, not an id, and arrowLocationX is the arrow's x position
     * in pixels inside the frame.
     */
    fun setData(optionIds: List<Int>, optionNames: List<String>, selectedItem: Int, arrowLocationX: Int) {
        optionContainer.removeAllViews()
        // padding
        val padding = getDpInt(12)
        val verticalPadding = getDpInt(8)
        val activeTextColor = context.getStyledAttrs().getColor(R.attr.ymncLinkActive)
        val textColor = context.getStyledAttrs().getColor(R.attr.ymncTextPrimary)
        val arrowColor = context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel2)

        // outerFrame
        val outerFrame = FrameLayout(context).apply {
            clipChildren = false
        }

        // optionFrame
        val optionFrame = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, verticalPadding, 0, verticalPadding)
        }

        // arrow
        val arrow = ArrowView(context).apply {
            setSize(padding, verticalPadding)
            x = arrowLocationX.toFloat()
            // Moving the arrow up by the vertical padding places it above the option frame;
            // clipChildren is off on the containers so it can draw outside their bounds.
            y = -verticalPadding.toFloat()
            setArrowColor(arrowColor)
        }

        for (i in optionIds.indices) {
            val optionId = optionIds[i]
            val optionName = optionNames[i]
            val textView = TextView(context).apply {
                setPadding(padding, padding, 0, padding)
                text = optionNames[i]
                // Only the row at the selected index gets the active link colour.
                if (i == selectedItem) {
                    setTextColor(activeTextColor)
                } else {
                    setTextColor(textColor)
                }
                textSize = 16f
                // The view's tag holds the option id, in addition to the id passed to the
                // listener.
                tag = optionIds[i]
                setOnClickListener { view ->
                    onSortClickListener?.onSortClicked(view, optionId, optionName)
                    // Each tap notifies the listener first and then dismisses, so a listener is
                    // called at most once per tap.
                    dismiss()
                }
            }
            optionFrame.addView(textView)
        }

        outerFrame.addView(arrow)
        outerFrame.addView(optionFrame)

        optionContainer.addView(outerFrame)

        // update() applies the rebuilt content to a popup that is already showing.
        update()
    }

    fun setSortClickListener(listener: OnSortClickListener) {
        this.onSortClickListener = listener
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        // Registered only after the popup is shown, so the back listener is active only while the
        // popup is visible.
        BackEventDispatcher.registerListener(onBackPressedListenerRef)
    }
}
