/*
 * Callback interface that passes an ECOrder to a single refresh method.
 */
package com.yahoo.mobile.client.android.ecauction.listener;

import com.yahoo.mobile.client.android.ecauction.models.ECOrder;

public interface OrderRefreshListener {
    void refresh(ECOrder order);
}
