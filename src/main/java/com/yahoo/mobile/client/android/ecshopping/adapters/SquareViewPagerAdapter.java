/*
 * Feeds a ViewPager with one square image page per item, where each item carries a type, a list of
 * image URLs and an optional mask URL. instantiateItem creates a new SquareImageView for each
 * page, and setUriByPosition decides how to load it. A missing item or empty URL list loads null,
 * a single URL loads directly, and two or more URLs load the first two as a multi-size pair.
 * setDataList swaps the list and notifies the pager. Because getItemPosition always reports
 * POSITION_NONE, every page is rebuilt on each change.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SquareViewPagerAdapter extends PagerAdapter {

    /**
     * Null until setDataList is called; getCount, getImageCount, getItem and setUriByPosition all
     * treat null as empty.
     */
    protected List<SquareViewPagerItem> mSquareViewPagerItemList = null;

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so new URLs always reach the views.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // If there is no data, we still show a place holder for the image
        return (mSquareViewPagerItemList != null) ? Math.max(1, mSquareViewPagerItemList.size()) : 1;
    }

    public List<SquareViewPagerItem> getDataList() {
        return mSquareViewPagerItemList;
    }

    /**
     * Unlike getCount, this is the real item count: a null or empty list gives 0 here, while
     * getCount still reports 1 placeholder page.
     */
    public int getImageCount() {
        return mSquareViewPagerItemList == null ? 0 : mSquareViewPagerItemList.size();
    }

    public SquareViewPagerItem getItem(int position) {
        if (mSquareViewPagerItemList == null || position < 0 || position >= mSquareViewPagerItemList.size()) {
            return null;
        } else {
            return mSquareViewPagerItemList.get(position);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SquareImageView imageView = new SquareImageView(container.getContext());
        setUriByPosition(imageView, position);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        container.addView(imageView, 0, layoutParams);

        return imageView;
    }

    /**
     * The given list is stored as is, not copied, and the pager is notified right away.
     */
    public void setDataList(ArrayList<SquareViewPagerItem> squareViewPagerItemList) {
        mSquareViewPagerItemList = squareViewPagerItemList;
        notifyDataSetChanged();
    }

    protected void setUriByPosition(URLImageView urlImageView, int position) {
        // URLs are used only when the position is inside the list and the item has a non-empty URL
        // list. Any other position, including the placeholder page of an empty list, loads null.
        if (position >= 0 &&
            position < ArrayUtils.getLengthSafe(mSquareViewPagerItemList) &&
            ArrayUtils.isNotEmpty(mSquareViewPagerItemList.get(position).getUrls())) {
            List<String> urls = mSquareViewPagerItemList.get(position).getUrls();

            if (ArrayUtils.isEmpty(urls)) {
                urlImageView.loadURL(null);  // This blanks out the empty view
            } else if (ArrayUtils.getLengthSafe(urls) == 1) {
                urlImageView.loadURL(urls.get(0));
            } else if (ArrayUtils.getLengthSafe(urls) >= 2) {
                BitmapUtils.loadMultiSizeImages(urlImageView, urls.get(0), urls.get(1));
            }
        } else {
            urlImageView.loadURL(null);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    public static class SquareViewPagerItem {

        private SquareViewPagerItemType type;

        private List<String> urls;

        private String maskUrl;

        public SquareViewPagerItem(SquareViewPagerItemType type, List<String> urls) {
            this.type = type;
            this.urls = urls;
        }

        public SquareViewPagerItem(@NonNull ECImages.Image image) {
            this(image, null);
        }

        public SquareViewPagerItem(@NonNull ECImages.Image image, @Nullable String maskUrl) {
            this.type = SquareViewPagerItemType.IMAGE;
            this.urls = new ArrayList<>();
            this.maskUrl = maskUrl;

            // Each resolution URL is added only if it is non-empty, so the list ends with 0, 1 or
            // 2 URLs. With both empty, the page later loads null.
            String tempUrl = image.getLowestResolution().url;

            if (!TextUtils.isEmpty(tempUrl)) {
                this.urls.add(tempUrl);
            }

            tempUrl = image.getHighestResolution().url;

            if (!TextUtils.isEmpty(tempUrl)) {
                this.urls.add(tempUrl);
            }
        }

        /**
         * equals and hashCode both use type, urls and maskUrl, so they stay consistent when items
         * are used in hash-based collections.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SquareViewPagerItem that = (SquareViewPagerItem) o;
            return type == that.type &&
                Objects.equals(urls, that.urls) &&
                Objects.equals(maskUrl, that.maskUrl);
        }

        public String getMaskUrl() {
            return maskUrl;
        }

        public SquareViewPagerItemType getType() {
            return type;
        }

        public List<String> getUrls() {
            return urls;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, urls, maskUrl);
        }

        public boolean isARType() {
            return ((type != null) && (type == SquareViewPagerItemType.AR));
        }

        /**
         * YOUTUBE and VIDEO both count as video; IMAGE and AR do not.
         */
        public boolean isVideoType() {
            return ((type != null) && ((type == SquareViewPagerItemType.YOUTUBE) || (type == SquareViewPagerItemType.VIDEO)));
        }
    }

    public enum SquareViewPagerItemType {
        IMAGE,
        YOUTUBE,
        VIDEO,
        AR
    }
}
