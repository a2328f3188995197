/*
 * Opens a fixed web address through IntentUtils, using the given activity, each time the view it
 * listens to is clicked.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils

internal class AboutMeLinkClickListener(
    private val activity: FragmentActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        IntentUtils.startIntentFromUri(activity, "https://tw.juiker.net/")
    }
}
