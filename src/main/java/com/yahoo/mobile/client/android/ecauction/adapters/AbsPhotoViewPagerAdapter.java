/*
 * Holds the media list for a view pager and supplies the page bookkeeping that depends only on
 * views: the page count, matching a page to its view, and removing it. Each list entry is a typed
 * wrapper around a Uri, a video or a 360 image, so subclasses can switch on getType to build the
 * right page. Video entries can also hold a YouTube player that has to be released.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.youtube.player.YouTubePlayer;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.models.ECAuctionVideo;
import com.yahoo.mobile.client.android.ecauction.models.ECImage360;

import java.util.ArrayList;

/**
 * Base of the item page's media pagers: a list of photo, video and 360-image items, one page
 * each. Subclasses build the pages; a page is the view instantiateItem returns.
 */
public abstract class AbsPhotoViewPagerAdapter extends PagerAdapter {

    public enum ItemType {
        IMAGE,
        VIDEO,
        IMAGE_360
    }

    @Nullable
    protected ArrayList<AbsBasePhotoViewPagerItem> mDataList;

    /**
     * Keeps the given list itself rather than a copy; the refresh makes the pager read the count
     * again.
     */
    public void setDataList(ArrayList<AbsBasePhotoViewPagerItem> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ArrayUtils.getLengthSafe(mDataList);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check: the key that instantiateItem returns must be the page view itself, or
        // no page ever matches.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is cast to View, so a key of any other kind throws here.
        container.removeView((View) object);
    }

    /**
     * One page's media: its type and its data.
     */
    public abstract static class AbsBasePhotoViewPagerItem<T> {
        @Nullable
        private final T mData;

        protected AbsBasePhotoViewPagerItem(@Nullable T data) {
            mData = data;
        }

        @Nullable
        public T getData() {
            return mData;
        }

        @NonNull
        public abstract ItemType getType();
    }

    public static class ImageViewPagerItemImpl extends AbsBasePhotoViewPagerItem<Uri> {
        public ImageViewPagerItemImpl(@Nullable Uri uri) {
            super(uri);
        }

        @NonNull
        @Override
        public ItemType getType() {
            return ItemType.IMAGE;
        }
    }

    /**
     * A video page; a YouTube video keeps its player here until the page is destroyed.
     */
    public static class VideoViewPagerItemImpl extends AbsBasePhotoViewPagerItem<ECAuctionVideo> {
        @Nullable
        private YouTubePlayer mYtPlayer;

        public VideoViewPagerItemImpl(@Nullable ECAuctionVideo video) {
            super(video);
        }

        @NonNull
        @Override
        public ItemType getType() {
            return ItemType.VIDEO;
        }

        public void setYtPlayer(@Nullable YouTubePlayer ytPlayer) {
            mYtPlayer = ytPlayer;
        }

        /**
         * Releases once and clears the field, so a second call does nothing and the item can take
         * a new player.
         */
        public void releaseYtPlayer() {
            if (mYtPlayer != null) {
                mYtPlayer.release();
                mYtPlayer = null;
            }
        }
    }

    public static class Image360PagerItemImpl extends AbsBasePhotoViewPagerItem<ECImage360> {
        public Image360PagerItemImpl(@Nullable ECImage360 image360) {
            super(image360);
        }

        @NonNull
        @Override
        public ItemType getType() {
            return ItemType.IMAGE_360;
        }
    }
}
