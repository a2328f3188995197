/*
 * Shows an empty state inside a scrolling container: init inflates the inner layout into this
 * view, and the children are looked up lazily on first use, so each setter just forwards to the
 * icon, message or action button. A status code set by the caller picks the tracking string for
 * the reload action, and a search UI spec places the content block either centered or at a fixed
 * distance from the top.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import kotlin.jvm.JvmOverloads

/**
 * Custom view that displays an 'empty' view with an icon, a message, and a button.
 *
 * Checkout
 * [R.layout.ymnc_emptyview_inner]
 * for details of the implementation.
 */
class MNCEmptyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * These are resolved on first access, not at construction; the lookups succeed because init
     * has already inflated the layout that holds these ids.
     */
    private val containerLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.ymnc_emptyview_content_container_layout)
    }
    private val container: View by lazy { findViewById<View>(R.id.ymnc_emptyview_content_container) }

    private val iconView: ImageView by lazy { findViewById<ImageView>(R.id.ymnc_emptyview_icon) }
    private val messageView: TextView by lazy { findViewById<TextView>(R.id.ymnc_emptyview_content) }
    private val actionView: Button by lazy { findViewById<Button>(R.id.ymnc_emptyview_action) }

    /**
     * Defaults to 0, which has no case of its own in reloadReason, so the no-network reason is
     * reported until a caller assigns another code.
     */
    var statusCode: Int = 0

    // maps the status code to the tracking reason of the reload action
    val reloadReason: String
        get() {
            // Only the five listed codes get their own reason; any other value, such as -5 or 1,
            // falls through to the no-network string.
            return when (statusCode) {
                -9 -> "empty_action_no_content_similar_products"
                -8 -> "empty_action_no_content_instore_filters"
                -7 -> "empty_action_no_content_instore_category"
                -6 -> "empty_action_no_content_instore"
                -4 -> "empty_action_no_content_general"
                else -> "empty_action_no_network"
            }
        }

    /**
     * Reading returns the button's text as a plain String, so styling from a CharSequence set
     * through setActionText is not kept.
     */
    var actionText: String
        get() = actionView.text.toString()
        set(text) {
            actionView.text = text
        }

    init {
        // Adds the inner layout's views as children of this view, which every lazy lookup above
        // depends on.
        FrameLayout.inflate(context, R.layout.ymnc_emptyview_inner, this)
        isClickable = true // to prevent click to be propagated to the background view
        setBackgroundColor(context.styledAttrs.getColor(R.attr.ymncBackgroundLevel1))
    }

    fun setIcon(drawable: Drawable) {
        iconView.setImageDrawable(drawable)
    }

    fun setText(text: CharSequence) {
        messageView.text = text
    }

    fun setTextGravity(gravity: Int) {
        messageView.gravity = gravity
    }

    fun setIconVisibility(visibility: Int) {
        iconView.visibility = visibility
    }

    fun setActionButtonVisibility(visibility: Int) {
        actionView.visibility = visibility
    }

    fun setAction(listener: OnClickListener?) {
        actionView.setOnClickListener(listener)
    }

    fun setIcon(@DrawableRes id: Int) {
        iconView.setImageResource(id)
    }

    /**
     * The presenter is not stored; it is asked once, right away, to fill in this view.
     */
    fun setPresenter(presenter: IMNCEmptyViewPresenter) {
        presenter.showEmptyView(this)
    }

    fun setText(@StringRes id: Int) {
        messageView.setText(id)
    }

    fun setTextMovementMethod(movementMethod: MovementMethod) {
        messageView.movementMethod = movementMethod
    }

    fun setUiSpec(spec: MNCSearchUiSpec) {
        val constraintSet = ConstraintSet()
        // Cloning copies the layout's current constraints, so when they are applied back only the
        // bias and margin set below have changed.
        constraintSet.clone(containerLayout)

        val topPadding = spec.emptyViewTopPadding
        // Null means no fixed offset, and a bias of 0.5 centers the content vertically. A value
        // such as 48 pins the content to the top with a bias of 0 and pushes it down by a 48-pixel
        // top margin.
        if (topPadding == null) {
            constraintSet.setVerticalBias(container.id, 0.5f)
        } else {
            constraintSet.setVerticalBias(container.id, 0f)
            // add top margin for the top padding
            constraintSet.setMargin(container.id, ConstraintSet.TOP, topPadding)
        }
        constraintSet.applyTo(containerLayout)
    }

    fun setActionText(@StringRes id: Int) {
        actionView.setText(id)
    }

    fun setActionText(text: CharSequence) {
        actionView.text = text
    }
}
