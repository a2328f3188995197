package com.yahoo.mobile.client.android.ecshopping.ui;

/**
 * Grid spacing of the deals list: the column, row and edge spacing that the deals
 * {@link DynamicSpanRecyclerView} hands to it.
 */
public class DealsItemDecoration extends DynamicSpanRecyclerView.DefaultGridSpacingItemDecoration {
}
