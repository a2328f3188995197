package com.yahoo.mobile.client.android.ecstore.datamanager;

/**
 * A piece of data whose status changes ECDataStatusManager passes on: the collection it belongs to, and
 * the id that its listeners are registered under.
 */
public interface IDataStatusIdentity {

    ECDataStatusManager.CollectionListType getCollectionListType();

    String getDataStatusId();
}
