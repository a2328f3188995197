/*
 * Two callbacks that report an adapter position for a flash sale item click and an action click.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

public interface OnFlashSaleItemClickListener {
    void onFlashSaleItemClick(int position);
    void onFlashSaleItemActionClick(int position);
}
