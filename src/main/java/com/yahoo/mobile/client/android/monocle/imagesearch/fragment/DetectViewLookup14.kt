/*
 * Looks up the stored id under the fragment's current root view on each invocation; requireView
 * throws when that view is absent.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class DetectViewLookup14(private val fragment: Fragment, private val id: Int) : Lambda<View>(0), Function0<View> {
    override fun invoke(): View {
        return fragment.requireView().findViewById<View>(id)
    }
}
