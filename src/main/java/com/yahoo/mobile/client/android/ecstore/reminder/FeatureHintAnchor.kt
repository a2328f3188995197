package com.yahoo.mobile.client.android.ecstore.reminder

import android.view.View
import android.widget.PopupWindow
import com.yahoo.mobile.client.android.ecstore.core.R

/**
 * The view that a feature hint bubble points at: a tap on the view (the feature itself) takes its
 * bubble away.
 */
class FeatureHintAnchor(private val view: View) {

    /** The bubble that [ReminderManager] shows at the view, if one is showing. */
    var hint: PopupWindow?
        get() = view.getTag(R.id.sto_feature_hint_popup) as? PopupWindow
        set(value) = view.setTag(R.id.sto_feature_hint_popup, value)

    fun notifyOnClick() {
        hint?.dismiss()
        hint = null
    }
}

fun getFeatureHintAnchor(view: View): FeatureHintAnchor = FeatureHintAnchor(view)

// The callers use the function, the extension and the property form: each keeps a JVM name of its own.
@JvmName("viewFeatureHintAnchor")
fun View.getFeatureHintAnchor(): FeatureHintAnchor = FeatureHintAnchor(this)

@get:JvmName("featureHintAnchorOf")
val View.featureHintAnchor: FeatureHintAnchor
    get() = FeatureHintAnchor(this)
