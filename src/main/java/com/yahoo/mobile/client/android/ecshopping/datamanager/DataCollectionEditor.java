/*
 * Declares single-item insertion, reporting a boolean, and removal, returning a T.
 */
package com.yahoo.mobile.client.android.ecshopping.datamanager;

public interface DataCollectionEditor<T> {

    boolean insertDataItem(final T t);

    T removeDataItem(final T t);

}
