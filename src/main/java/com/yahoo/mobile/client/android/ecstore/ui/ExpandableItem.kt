package com.yahoo.mobile.client.android.ecstore.ui

/**
 * A shopping note that opens and closes on a tap of its title: shopping's view of the same notes.
 */
typealias ExpandableItem = com.yahoo.mobile.client.android.ecshopping.ui.ExpandableItem
