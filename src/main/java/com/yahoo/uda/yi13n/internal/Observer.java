package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.impl.ProviderBase;

public interface Observer {
    /** Told of a provider's new data. */
    interface OnDataChangeObserver {
        void onReceived(ProviderBase dataProvider, DataCapsuleBase data);
    }
}
