/*
 * Serializable sealed result of the restricted-content policy step: either skipped, or agreed with
 * optional data.
 */
package com.yahoo.mobile.client.android.libs.ecmix.r18

import java.io.Serializable

sealed class RestrictedContentPolicyProcessState : Serializable {
    object Skipped : RestrictedContentPolicyProcessState()

    data class Agreed(val data: Any?) : RestrictedContentPolicyProcessState()
}
