package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

/**
 * The items that a permission check reports, a JSON array of strings.
 */
@Keep
class ECReport(initialCapacity: Int) : ArrayList<String>(initialCapacity) {
    constructor() : this(0)
}
