/*
 * A ConstraintLayout that inflates a fixed layout with an icon, a description and an action
 * button, and offers a setter for each of them. The constructor finds the three child views first
 * and then reads the optional EmptyView XML attributes, so attribute values go through the same
 * setters that callers use at runtime. Setting the action text also decides whether the button is
 * shown at all.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.tripledots.R

class EmptyView : ConstraintLayout {

    private val iconView: ImageView
    private val descriptionView: TextView
    private val actionButton: Button

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {

        // Inflating with this as root attaches the children to this view, which the findViewById
        // calls just below need.
        inflate(context, R.layout.tds_view_empty_view, this)

        iconView = findViewById(R.id.tds_empty_view_icon)
        descriptionView = findViewById(R.id.tds_empty_view_desc)
        actionButton = findViewById(R.id.tds_empty_view_action)

        // Each attribute is applied only when present, so a missing one leaves the layout's own
        // default in place; recycle sits in finally so the TypedArray is released even if a setter
        // throws.
        context.obtainStyledAttributes(attrs, R.styleable.EmptyView).apply {
            try {
                if (hasValue(R.styleable.EmptyView_tdsEmptyViewIcon)) {
                    setIcon(getDrawable(R.styleable.EmptyView_tdsEmptyViewIcon))
                }
                if (hasValue(R.styleable.EmptyView_tdsEmptyViewDesc)) {
                    setDescription(getString(R.styleable.EmptyView_tdsEmptyViewDesc))
                }
                if (hasValue(R.styleable.EmptyView_tdsEmptyViewAction)) {
                    setAction(getString(R.styleable.EmptyView_tdsEmptyViewAction))
                }
            } finally {
                recycle()
            }
        }
    }

    fun setAction(text: String?) {
        actionButton.text = text
        // Null or empty text hides the button; for example setAction("") hides it and
        // setAction("Retry") shows it.
        setActionIsVisible(!text.isNullOrEmpty())
    }

    fun setActionIsActivated(isActivated: Boolean) {
        actionButton.isActivated = isActivated
    }

    fun setActionIsVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the constraint layout.
        actionButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setActionListener(listener: OnClickListener?) {
        actionButton.setOnClickListener(listener)
    }

    fun setDescription(text: String?) {
        descriptionView.text = text
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setIcon(@DrawableRes resId: Int) {
        iconView.setImageResource(resId)
    }
}
