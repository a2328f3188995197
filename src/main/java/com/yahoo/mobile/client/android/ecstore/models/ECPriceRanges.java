package com.yahoo.mobile.client.android.ecstore.models;

/**
 * The price ranges node of a group (ECGroups); the app reads none of its fields.
 */
public class ECPriceRanges extends ECDataModel {
}
