package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategories;
import com.yahoo.mobile.client.android.ecauction.models.LiveHallBanner;

import java.util.List;

/**
 * The live hall screen as LiveHallPresenter drives it: category tabs, the banner, the pages that
 * banners open and the end of a refresh.
 */
public interface LiveHallView {
    void initRecyclerView(ECLiveCategories categories);
    void addCategoryTabs(ECLiveCategories categories);
    /**
     * A null list hides the banner.
     */
    void updateBanner(@Nullable List<LiveHallBanner> bannerItems);
    void showFragment(Fragment fragment);
    void showError(Throwable throwable);
    void onRefreshComplete();
}
