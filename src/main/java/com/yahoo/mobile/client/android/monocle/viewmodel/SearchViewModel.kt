/*
 * Empty ViewModel with no state or methods of its own.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.ViewModel

class SearchViewModel : ViewModel()
