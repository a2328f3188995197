/*
 * Configures and toggles an empty-state panel inside a fragment's view. The panel must contain
 * no_result_view with the title text, image and action button. Setters only store values and
 * return the builder for chaining. Views are touched only in show, which looks them up on every
 * call and returns silently when the fragment has no view or activity. Resource-id values are
 * resolved into the text fields during show, so they take precedence over strings.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R

/**
 * Builder for building AucNoResultView
 */
class AucNoResultViewBuilder(private val fragment: Fragment) {

    private var titleText: String? = null
    /**
     * 0 means unset; show resolves it only when it is nonzero.
     */
    private var titleId: Int = 0

    private var actionBtnText: String? = null
    /**
     * No setter exists for the button text string, so the button appears only after a nonzero id
     * is set here and resolved by show.
     */
    private var actionBtnTextId: Int = 0
    private var actionClickListener: View.OnClickListener? = null

    /**
     * Setting 0 leaves the layout's own image in place.
     */
    private var drawableResId: Int = R.drawable.auc_vt_icon_oops
    /**
     * -1 is View.NO_ID, for which findViewById returns null, so the main layout is left alone
     * until an id is set.
     */
    private var mainLayoutId = -1

    /**
     * Recomputed on each access, with the same guard as show.
     */
    private val noResultLayout: View?
        get() {
            val view = fragment.view
            if (view == null || fragment.activity == null) {
                return null
            }

            return view.findViewById(R.id.no_result_view)
        }

    fun setTitle(titleText: String?): AucNoResultViewBuilder {
        this.titleText = titleText
        return this
    }

    fun setTitle(titleId: Int): AucNoResultViewBuilder {
        this.titleId = titleId
        return this
    }

    fun setActionButtonText(textId: Int, listener: View.OnClickListener?): AucNoResultViewBuilder {
        actionBtnTextId = textId
        actionClickListener = listener
        return this
    }

    fun setDrawableResId(@DrawableRes drawableResId: Int): AucNoResultViewBuilder {
        this.drawableResId = drawableResId
        return this
    }

    fun setMainLayoutId(mainLayoutId: Int): AucNoResultViewBuilder {
        this.mainLayoutId = mainLayoutId
        return this
    }

    /**
     * Shows the no result layout and hides the main layout, or the other way round
     * when [show] is false.
     */
    @JvmOverloads
    fun show(show : Boolean = true) {

        // fragment layout is not ready
        val view = fragment.view
        if (view == null || fragment.activity == null) {
            return
        }

        val mainLayout = view.findViewById<View>(mainLayoutId)
        mainLayout?.let {
            // Hidden when the panel is shown and restored when it is hidden; a missing main layout
            // is skipped.
            it.visibility = if (show) View.GONE else View.VISIBLE
        }

        val mNoResultLayout = noResultLayout

        // no result layout is not found
        if (mNoResultLayout == null) {
            return
        }

        // Hiding skips binding; stored values apply on the next show(true).
        if (!show) {
            mNoResultLayout.visibility = View.GONE
            return
        }

        mNoResultLayout.visibility = View.VISIBLE

        // bind message
        if (titleId != 0) {
            // Overwrites titleText, so a title id wins over setTitle(String), and the resolved
            // string stays for later calls.
            titleText = fragment.getString(titleId)
        }
        if (actionBtnTextId != 0) {
            actionBtnText = fragment.getString(actionBtnTextId)
        }

        if (titleText != null) {
            val noResultText = mNoResultLayout.findViewById<TextView>(R.id.no_result_text)
            noResultText.text = titleText
        }

        // Example: with the default drawableResId the oops icon is bound, while after
        // setDrawableResId(0) this block is skipped.
        if (drawableResId != 0) {
            val drawable = ResourcesCompat.getDrawable(view.resources, drawableResId, view.context.theme)
            mNoResultLayout.findViewById<ImageView>(R.id.no_result_img).setImageDrawable(drawable)
        }

        // If no button text id was ever resolved, the button is hidden.
        if (actionBtnText == null) {
            mNoResultLayout.findViewById<View>(R.id.btn_empty_content_action).visibility = View.GONE
        } else {
            val button = mNoResultLayout.findViewById<Button>(R.id.btn_empty_content_action)
            button.text = actionBtnText
            button.visibility = View.VISIBLE
            // Repeated fast taps are dropped by FastClickUtils.isFastClick. actionClickListener is
            // read at click time, so a later setActionButtonText takes effect without calling show
            // again.
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickView: View?) {
                    if (FastClickUtils.isFastClick()) {
                        return
                    }
                    actionClickListener?.onClick(clickView)
                }
            })
        }
    }
}
