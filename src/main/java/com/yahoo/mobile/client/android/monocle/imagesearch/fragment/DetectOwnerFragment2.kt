/*
 * Returns the fragment given at construction each time it is invoked, serving as a supplier of
 * that fragment.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class DetectOwnerFragment2(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
