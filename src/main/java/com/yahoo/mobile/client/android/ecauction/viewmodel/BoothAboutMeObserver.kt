/*
 * Publishes to a Boolean MediatorLiveData whether the view model currently holds an about-me
 * value, refreshed whenever the observed BoothAboutMe source emits.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecauction.models.BoothAboutMe

internal class BoothAboutMeObserver(
    private val mediator: MediatorLiveData<Boolean>,
    private val model: AucBoothFragmentViewModel
) : Observer<BoothAboutMe> {

    override fun onChanged(me: BoothAboutMe) {
        // Reads model.aboutMe rather than the emitted argument, and setting value must happen on
        // the main thread.
        mediator.value = model.aboutMe != null
    }
}
