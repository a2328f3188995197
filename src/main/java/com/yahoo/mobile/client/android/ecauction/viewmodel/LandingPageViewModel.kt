package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The landing page's scope: its presenter's work runs in this view model's scope, so it lasts as
 * long as the page, not its view.
 */
class LandingPageViewModel : ViewModel()
