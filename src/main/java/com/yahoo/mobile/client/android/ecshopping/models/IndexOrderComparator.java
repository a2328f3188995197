/*
 * Orders CMS models ascending by the grid position parseListFromGrid recorded in
 * indexOfThisObject; the single shared INSTANCE holds no state.
 */
package com.yahoo.mobile.client.android.ecshopping.models;

import java.util.Comparator;

public final class IndexOrderComparator implements Comparator<CMSBaseDataModel> {

    public final static IndexOrderComparator INSTANCE = new IndexOrderComparator();

    private IndexOrderComparator() {
    }

    @Override
    public final int compare(final CMSBaseDataModel a, final CMSBaseDataModel b) {
        if (a.indexOfThisObject > b.indexOfThisObject) {
            return 1;
        } else if (a.indexOfThisObject < b.indexOfThisObject) {
            return -1;
        } else {
            return 0;
        }
    }

}
