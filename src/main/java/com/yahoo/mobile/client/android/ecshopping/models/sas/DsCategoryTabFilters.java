/*
 * Wrapper that holds one DsCategoryTabFilter in the dsCategoryTabFilter field.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

public class DsCategoryTabFilters {
    public DsCategoryTabFilter dsCategoryTabFilter;
}
