/*
 * Pushes the topic group fragment for the link's group name with the store enter and exit
 * animations, and logs the visit as a topic list link.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink.action

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkAction
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkArgs
import com.yahoo.mobile.client.android.ecstore.deeplink.DeepLinkTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECTopicGroupFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

internal class TopicListAction : DeepLinkAction {

    override fun execute(activity: FragmentActivity, tracker: DeepLinkTracker, args: DeepLinkArgs) {
        // When no navigation controller is found the push is skipped, while the tracking below
        // still runs.
        findNavigationController(activity)
            ?.pushChildFragment(ECTopicGroupFragment.newInstance(args.requireGroupName()), R.anim.sto_enter, R.anim.sto_exit)

        tracker.log(args, YI13NTracker.SCREENNAME_TOPIC_LIST, "linkTopicList")
    }
}
