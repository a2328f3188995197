package com.yahoo.mobile.client.android.libs.ecmix.r18

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

fun FragmentManager.addRestrictedContentPolicyResultListener(
    lifecycleOwner: LifecycleOwner,
    onAgreed: (cookie: Any?) -> Unit = {},
    onIgnored: () -> Unit = {},
) {
    // Results for this request key reach the listener only while lifecycleOwner is at least
    // STARTED.
    setFragmentResultListener(
        /* requestKey = */ "ecsuper_r18_request_key",
        /* lifecycleOwner = */ lifecycleOwner,
        /* listener = */ { requestKey: String, result: Bundle ->
            if (requestKey == "ecsuper_r18_request_key") {
                // A missing or non-matching value casts to null, and then neither callback runs.
                val state = result.getSerializable("ecsuper_r18_result_key") as? RestrictedContentPolicyProcessState
                state?.let {
                    when (it) {
                        is RestrictedContentPolicyProcessState.Agreed -> onAgreed(it.data)
                        else -> onIgnored()
                    }
                }
            }
        },
    )
}
