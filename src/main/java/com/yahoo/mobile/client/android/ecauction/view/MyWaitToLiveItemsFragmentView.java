/*
 * Declares the list screen operations for items waiting to go live: replacing the list, toggling
 * an empty hint, reacting to single or full deletion, and loader and refresh state.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;

import java.util.List;

public interface MyWaitToLiveItemsFragmentView {

    void showFragment(AucFragment fragment);

    void updateWaitToLiveItems(List<ECProductDetail> waitToLiveItems);

    void showEmptyContentHint();

    void hideEmptyContentHint();

    /**
     * Receives the position of the single deleted entry; onDeleteAllItemsSuccessful below reports
     * clearing everything.
     */
    void onDeleteSelectedItemSuccessful(int selectedPosition);

    void onDeleteAllItemsSuccessful();

    void enableLoader(boolean isLoadingMore);

    void onRefreshComplete();

}
