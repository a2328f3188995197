/*
 * Turns a list of layout resources into ViewPager pages, one per resource in list order.
 * instantiateItem inflates a page, adds it to the container and only then passes it to the
 * listener with its layout resource, so the listener gets a view already in the hierarchy.
 * destroyItem removes that same view, and the view itself is the page key that isViewFromObject
 * compares. Pages created before the listener is set are never reported to it.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The live player's view modes as pager pages, one layout each (clean mode, normal mode). A page
 * is inflated when the pager first asks for it; the listener then binds its views.
 */
public class LiveViewModePagerAdapter extends PagerAdapter {

    public interface OnViewInstantiateListener {
        void onViewInstantiate(int viewRes, View view);
    }

    /**
     * Held by reference; getCount reads its size on every call.
     */
    private final List<Integer> mLayoutResList;
    @Nullable
    private OnViewInstantiateListener mOnViewInstantiateListener;

    public LiveViewModePagerAdapter(@NonNull List<Integer> layoutResList) {
        mLayoutResList = layoutResList;
    }

    public void setOnViewInstantiateListener(@Nullable OnViewInstantiateListener listener) {
        mOnViewInstantiateListener = listener;
    }

    @Override
    public int getCount() {
        return mLayoutResList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int layoutRes = mLayoutResList.get(position);
        // Inflated with attachToRoot false so the container's layout params apply, then added by
        // hand below.
        View view = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        container.addView(view);
        if (mOnViewInstantiateListener != null) {
            mOnViewInstantiateListener.onViewInstantiate(layoutRes, view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
