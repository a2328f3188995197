package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that finds a view with [finder] on first read and keeps it in a reference
 * from [factory] until that reference is cleared; the next read finds it again.
 */
class ViewFinder<T : View>(
    factory: ViewReferenceFactory<T>,
    private val finder: () -> T
) : ReadOnlyProperty<Any?, T> {
    private val reference = factory.create()

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        reference.view ?: finder().also { reference.view = it }
}

/**
 * The view with [id] in this fragment's view, kept until the fragment's view is destroyed.
 */
fun <T : View> Fragment.view(@IdRes id: Int): ViewFinder<T> =
    ViewFinder(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<T>(id) }
