package com.yahoo.mobile.client.android.ecstore.models;

/**
 * A store that the "you might like" recommendation suggests, with some of its products.
 */
public class ECStoreMightLike extends ECDataModel {
    public ECStore store;
    public ECProducts products;
}
