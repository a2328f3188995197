package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.listener.IFilter

/**
 * The store feeds' filter row: the filter that is checked.
 */
class StoreFeedFilterSelection(val filter: IFilter)
