/*
 * A LiveData observer that shows the feature cue whenever getContentIfNotHandled returns content;
 * a null event or null content shows nothing.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.libs.mango.FeatureCue

public object TutorialFeatureCueObserver : Observer<Event<FeatureCue>> {

    override fun onChanged(t: Event<FeatureCue>?) {
        val featureCueToShow = t?.getContentIfNotHandled()

        if (featureCueToShow != null) {
            featureCueToShow.show()
        }
    }
}
