/*
 * Holds one public, mutable search condition that starts as null.
 */
package com.yahoo.mobile.client.android.ecshopping.search;

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

public class SearchStoreCondition {
    public MNCSearchConditionData conditionData;
}
