package com.yahoo.mobile.client.android.ecstore.datamanager;

/**
 * Told by ECDataStatusManager when the data it is registered for changes, or its whole collection does.
 */
public interface DataStatusChangedListener {

    void onCollectionListChanged(ECDataStatusManager.CollectionListType collectionListType);

    void onDataStatusChanged(ECDataStatusManager.DataChangeType changeType, IDataStatusIdentity data);
}
