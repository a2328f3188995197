/*
 * Shows marketing banners as swipeable ViewPager pages, one page per MarketingVisual, each page
 * loading that banner's bannerImg. setBanner replaces the adapter's list and notifies it, and
 * because getItemPosition returns POSITION_NONE, every existing page is rebuilt. Page taps go
 * through the adapter to the click listener with the page position and its banner. Page selections
 * go from the pager to the page-change listener. Both listeners are optional and are checked for
 * null before each call.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.listener.OnMarketingActivityBannerClickListener;
import com.yahoo.mobile.client.android.ecstore.listener.OnMarketingActivityBannerPageChangeListener;
import com.yahoo.mobile.client.android.ecstore.models.MarketingVisual;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.ArrayList;
import java.util.List;

public class ECMarketingBannerLayout extends FrameLayout {

    /**
     * The pager and adapter are created once in the constructor and are never replaced.
     */
    private final ViewPager mViewPager;
    private final ECMarketingBannerAdapter mAdapter;
    private OnMarketingActivityBannerPageChangeListener mOnMarketingActivityBannerPageChangeListener;

    public ECMarketingBannerLayout(Context context) {
        this(context, null);
    }

    public ECMarketingBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECMarketingBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sto_marketing_banner, this);
        mViewPager = (ViewPager) findViewById(R.id.marketing_banner_view_pager);
        mAdapter = new ECMarketingBannerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Of the three pager callbacks, only page selection is forwarded; scroll progress and
        // scroll state are ignored.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnMarketingActivityBannerPageChangeListener != null) {
                    mOnMarketingActivityBannerPageChangeListener.onMarketingActivityBannerPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * bannerList must not be null, because ArrayList.addAll rejects null. An empty list leaves the
     * pager with no pages.
     */
    public void setBanner(List<MarketingVisual> bannerList) {
        mAdapter.clear();
        mAdapter.addAll(bannerList);
        // Combined with POSITION_NONE, this notification makes the pager discard and rebuild all
        // of its pages.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnMarketingActivityBannerClickListener(OnMarketingActivityBannerClickListener listener) {
        mAdapter.setOnMarketingActivityBannerClickListener(listener);
    }

    public void setOnMarketingActivityBannerPageChangeListener(OnMarketingActivityBannerPageChangeListener listener) {
        mOnMarketingActivityBannerPageChangeListener = listener;
    }

    /**
     * Keeps its own banner list and builds one inflated view per page, with the view itself
     * serving as the page key.
     */
    private static class ECMarketingBannerAdapter extends PagerAdapter implements View.OnClickListener {

        /**
         * The list holds the adapter's own references, so later changes to the caller's list do
         * not reach the pager until setBanner runs again.
         */
        private final List<MarketingVisual> mBanners = new ArrayList<>();
        private OnMarketingActivityBannerClickListener mOnMarketingActivityBannerClickListener;

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after the list is replaced, so images and position tags stay current.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // only by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without attaching it, and is then added to the container
            // explicitly, because instantiateItem must add the page itself.
            final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.sto_item_marketing_activity_banner, container, false);
            ((ECSuperImageView) view.findViewById(R.id.banner_image_view)).load(mBanners.get(position).bannerImg);
            view.setOnClickListener(this);
            // The position tag is how onClick finds the banner, so it must match the index in
            // mBanners.
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void onClick(View view) {
            // Only views that carry an Integer tag are handled, and the position is looked up in
            // the current banner list.
            if (mOnMarketingActivityBannerClickListener != null && view.getTag() instanceof Integer) {
                int position = (int) view.getTag();
                mOnMarketingActivityBannerClickListener.onMarketingActivityBannerClicked(position, mBanners.get(position));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        public void setOnMarketingActivityBannerClickListener(OnMarketingActivityBannerClickListener listener) {
            mOnMarketingActivityBannerClickListener = listener;
        }

        public void clear() {
            mBanners.clear();
        }

        public void addAll(List<MarketingVisual> list) {
            mBanners.addAll(list);
        }
    }
}
