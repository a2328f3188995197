/*
 * Plain holder for one ESStore; unlike its neighbours it does not extend GsonDataModel.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

public class ESStoreData {

    public ESStore store;
}
