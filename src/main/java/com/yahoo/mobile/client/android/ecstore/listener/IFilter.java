package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * A choice in a filter bar: the name it shows, the value it filters by, and whether it is the checked one.
 */
public interface IFilter {
    String getName();
    String getValue();
    boolean isChecked();
    void setChecked(boolean checked);
}
