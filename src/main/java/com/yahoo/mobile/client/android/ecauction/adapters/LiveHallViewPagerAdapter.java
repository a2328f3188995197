/*
 * Keeps three lists in step by position: the category of each tab (null for the popular tab), its
 * title and its page, with addTab growing all three together. The constructor adds the popular tab
 * first, so it is always position 0, and later tabs are only appended, never removed. getItem
 * builds a PopularLiveFragment for a position. instantiateItem also records the fragment the pager
 * returns, including one it already holds and for which getItem is not called, so
 * refreshableFragments points at the current page or is null before one exists.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.fragments.PopularLiveFragment;
import com.yahoo.mobile.client.android.ecauction.listener.SingleRefreshable;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The live hall's tabs: the popular tab (every category), then one tab per live category, each a
 * room list; refreshableFragments holds the pages by position for the hall's pull to refresh.
 */
public class LiveHallViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<ECLiveCategory> mCategories = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    public final List<SingleRefreshable> refreshableFragments = new ArrayList<>();

    public LiveHallViewPagerAdapter(@NonNull FragmentManager fragmentManager, @Nullable Context context) {
        // Only the current page is resumed; the others are kept at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Without a context the popular tab has an empty title.
        String popular = context == null ? "" : context.getString(R.string.auc_live_hall_tab_popular);
        addTab(null, popular);
    }

    /** Categories already shown (by id) get no second tab. */
    public void addCategoryTabs(@Nullable List<ECLiveCategory> categories) {
        if (categories == null) {
            return;
        }
        for (ECLiveCategory category : categories) {
            // hasCategory sees tabs added earlier in this same loop, so an id repeated in the
            // input also gets a single tab: with a tab for id 3, input [3, 5, 5] adds one tab for
            // 5.
            if (category != null && !hasCategory(category.getId())) {
                addTab(category, category.getName());
            }
        }
        // Called even when no tab was added.
        notifyDataSetChanged();
    }

    private boolean hasCategory(int categoryId) {
        for (ECLiveCategory category : mCategories) {
            if (category != null && category.getId() == categoryId) {
                return true;
            }
        }
        return false;
    }

    private void addTab(@Nullable ECLiveCategory category, String title) {
        mCategories.add(category);
        mTitles.add(title == null ? "" : title);
        // Null placeholder keeping positions aligned until the page is created.
        refreshableFragments.add(null);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ECLiveCategory category = mCategories.get(position);
        // The popular tab passes category id 0.
        PopularLiveFragment fragment = PopularLiveFragment.newInstance(category == null ? 0 : category.getId(), mTitles.get(position));
        refreshableFragments.set(position, fragment);
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns a page it already holds without calling getItem, so recording it here
        // keeps the list current.
        Object item = super.instantiateItem(container, position);
        if (item instanceof SingleRefreshable) {
            refreshableFragments.set(position, (SingleRefreshable) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
