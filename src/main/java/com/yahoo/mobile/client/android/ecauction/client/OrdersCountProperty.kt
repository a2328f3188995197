/*
 * A property reference to OrdersCount.count, usable as a getter function on any OrdersCount.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.OrdersCount

internal val ordersCountProperty = OrdersCount::count
