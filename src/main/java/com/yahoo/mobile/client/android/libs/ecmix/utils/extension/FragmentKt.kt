package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode

private const val PUSH_MODE = "auc_fragment_push_mode"

/**
 * This function is designed to attach the specified FragmentPushMode to the current fragment,
 * ensuring it can be retrieved later using getSpecifiedPushMode().
 *
 * @param pushMode: Represents the specified push mode.
 *
 */
fun Fragment?.applyPushMode(pushMode: FragmentPushMode?) = apply {
    // A null pushMode leaves the arguments untouched, so any earlier mode stays.
    pushMode?.let {
        this?.apply {
            // Reusing existing arguments keeps their other keys.
            val bundle = arguments ?: Bundle()
            bundle.putSerializable(PUSH_MODE, it)
            // Reassigning is needed when a new Bundle was created above.
            arguments = bundle
        }
    }
}

/**
 * This function retrieves the push mode associated with the current fragment
 * using getArguments and getSerializable(PUSH_MODE). It returns the retrieved
 * push mode, or null if none was specified.
 */
fun Fragment?.getSpecifiedPushMode(): FragmentPushMode? {
    // as? yields null if the key holds something else.
    return this?.arguments?.getSerializable(PUSH_MODE) as? FragmentPushMode
}
