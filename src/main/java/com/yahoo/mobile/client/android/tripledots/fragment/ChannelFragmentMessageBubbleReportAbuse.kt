/*
 * Reports a bubble as abuse only after the user confirms in a themed dialog on the child fragment
 * manager. Declining does nothing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal suspend fun MessageBubblePopupEventListener.onReportAbuseClickedSuspend(bubble: MessageBubble) {
    if (fragment.dialogFactory.confirmReportAbuse(fragment.requireThemedContext(), fragment.childFragmentManager)) {
        fragment.viewModel.reportAbuse(bubble)
    }
}
