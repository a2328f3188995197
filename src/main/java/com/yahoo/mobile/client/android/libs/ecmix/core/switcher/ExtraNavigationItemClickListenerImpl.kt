/*
 * Handles a click on the extra navigation item by showing a property switch dialog built from the
 * current property and an optional selection listener.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.switcher

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.ecmix.core.fragments.PropertySwitchDialogFragment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnExtraNavigationItemClickListener
import com.yahoo.mobile.client.android.libs.ecmix.navigation.OnPropertySelectedListener

/**
 * This class is used to handle clicking extra navigation item, which shows property
 * switch dialog.
 */
class ExtraNavigationItemClickListenerImpl(
    private val currentProperty: ECSuperProperty,
    private val propertySelectedListener: OnPropertySelectedListener? = null,
) : OnExtraNavigationItemClickListener {

    /**
     * Creates a new dialog on each click and shows it through the activity's support fragment
     * manager under a fixed tag; the listener may be null, since it defaults to null.
     */
    override fun onExtraNavigationItemClicked(activity: FragmentActivity) {
        PropertySwitchDialogFragment(currentProperty, propertySelectedListener)
            .show(activity.supportFragmentManager, "ExtraNavigationItemClickListener")
    }
}
