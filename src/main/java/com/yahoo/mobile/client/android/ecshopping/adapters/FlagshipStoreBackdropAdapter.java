/*
 * Supplies ViewPager pages for a store backdrop, one page per list item: an image at a fixed or
 * custom aspect ratio, or a video. instantiateItem builds the view for the item type, adds it to
 * the pager container and returns the view itself as the page key. Video pages register their
 * player by position in mVideoPlayerMap. setPrimaryItem uses that map to pause players off screen
 * and resume the current one, and destroyItem removes and destroys it. Video thumbnails reuse the
 * first plain IMAGE item's URL.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.client.android.ecshopping.ui.FourThreeImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.ThreeOneImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.video.VideoContainer;
import com.yahoo.mobile.client.android.ecshopping.video.VideoGatewayPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class FlagshipStoreBackdropAdapter extends PagerAdapter {

    /**
     * Item type codes checked in instantiateItem. IMAGE uses FourThreeImageView,
     * IMAGE_ONE_THREE_ASPECT_RATIO uses ThreeOneImageView, and IMAGE_CUSTOM_RATIO uses
     * URLImageView with the item's ratio.
     */
    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
    public static final int IMAGE_ONE_THREE_ASPECT_RATIO = 2;
    public static final int IMAGE_CUSTOM_RATIO = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IMAGE, VIDEO, IMAGE_ONE_THREE_ASPECT_RATIO, IMAGE_CUSTOM_RATIO})
    @interface VIEW_TYPE{}

    /**
     * ratio is set only by the (url, ratio) constructor, which always sets type to
     * IMAGE_CUSTOM_RATIO. The other constructor leaves ratio at 0.
     */
    public static class ViewPagerItem {
        private int type;
        private String url;
        private float ratio = 0;

        public ViewPagerItem(int type, String url) {
            this.type = type;
            this.url = url;
            this.ratio = 0;
        }

        public ViewPagerItem(String url, float ratio) {
            this.type = IMAGE_CUSTOM_RATIO;
            this.url = url;
            this.ratio = ratio;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * Kept by reference, not copied. A null list gives a count of 0.
     */
    private List<ViewPagerItem> mBackdropList = null;

    /**
     * Keyed by page position. A player is added in instantiateItem and removed in destroyItem for
     * the same position.
     */
    private SparseArray<VideoGatewayPlayer> mVideoPlayerMap;

    /**
     * Starts at -1, which is never a page position, so the first setPrimaryItem call always runs.
     */
    private int mCurrentItemIndex = -1;

    public FlagshipStoreBackdropAdapter(List<ViewPagerItem> resourceList) {
        mBackdropList = resourceList;
        mVideoPlayerMap = new SparseArray<>();
    }

    /**
     * Only the IMAGE type counts, so three-one and custom ratio images are skipped. Returns null
     * when there is none.
     */
    private String getFirstImageUrl() {
        String firstImageUrl = null;

        if (mBackdropList != null) {
            for (ViewPagerItem resource : mBackdropList) {
                if (resource.getType() == IMAGE) {
                    firstImageUrl = resource.getUrl();
                    break;
                }
            }
        }

        return firstImageUrl;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The view returned by instantiateItem is its own page key.
        return (view == object);
    }

    @Override
    public int getCount() {

        return ArrayUtils.getLengthSafe(mBackdropList);
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public ViewPagerItem getItem(int position) {

        ViewPagerItem item = null;

        if (mBackdropList != null && position >= 0 && position < mBackdropList.size()) {
            item = mBackdropList.get(position);
        }

        return item;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {

        View view = null;
        int listCount = ArrayUtils.getLengthSafe(mBackdropList);

        if (listCount > position) {
            ViewPagerItem item = mBackdropList.get(position);

            if (item.getType() == IMAGE) {
                FourThreeImageView imageView = new FourThreeImageView(viewGroup.getContext());
                view = imageView;

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                imageView.loadURL(item.getUrl());

                viewGroup.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            } else if (item.getType() == IMAGE_ONE_THREE_ASPECT_RATIO) {
                ThreeOneImageView imageView = new ThreeOneImageView(viewGroup.getContext());
                view = imageView;

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                imageView.loadURL(item.getUrl());

                viewGroup.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            } else if (item.getType() == IMAGE_CUSTOM_RATIO) {
                URLImageView imageView = new URLImageView(viewGroup.getContext());
                view = imageView;
                imageView.setViewAspectRatio(item.ratio);

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                imageView.loadURL(item.getUrl());

                viewGroup.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            } else if (item.getType() == VIDEO) {
                // The video's thumbnail is the first IMAGE item's URL, or null when there is none.
                VideoGatewayPlayer player = VideoGatewayPlayer.newInstanceFromVideoUuidWithThumbnail(viewGroup.getContext(),
                        item.getUrl(), getFirstImageUrl());

                if (player != null) {
                    player.setCustomPlayClickListener(new VideoCustomPlayClickListener());
                    // The player is registered before its container is checked, so setPrimaryItem
                    // and destroyItem can reach it by position.
                    mVideoPlayerMap.put(position, player);
                    // Starts paused; playback is left to setPrimaryItem.
                    player.autoPause();

                    VideoContainer videoContainer = player.getContainer();

                    if (videoContainer != null && videoContainer.isValid()) {
                        FrameLayout videoView = videoContainer.get();
                        // An Android view can have only one parent, so the player's view is
                        // detached from any earlier parent before it is added here.
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }
                        RelativeLayout videoLayout = new RelativeLayout(viewGroup.getContext());
                        view = videoLayout;

                        videoLayout.setGravity(Gravity.CENTER);

                        int videoViewWidth = viewGroup.getWidth();
                        // Integer arithmetic: a 1080 px wide pager gives 1080 * 3 / 4 = 810 px. A
                        // container that has not been laid out yet has width 0, which gives 0 x 0.
                        int videoViewHeight = videoViewWidth * 3 / 4; // Force 4:3 video size
                        videoLayout.addView(videoView, new ViewGroup.LayoutParams(videoViewWidth, videoViewHeight));

                        viewGroup.addView(videoLayout);
                    }
                }
            }
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {

        // Removes the page view, then destroys and forgets any player registered for this
        // position.
        viewGroup.removeView((View) object);
        VideoGatewayPlayer videoPlayer = mVideoPlayerMap.get(position);
        if (videoPlayer != null) {
            videoPlayer.destroy();
            mVideoPlayerMap.remove(position);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);

        // Repeated calls for the same page do nothing, so the players are not paused and resumed
        // again each time.
        if (mCurrentItemIndex == position) {
            return;
        }

        mCurrentItemIndex = position;

        VideoGatewayPlayer videoPlayerItem = mVideoPlayerMap.get(position);
        // Every player other than the new current page's is paused.
        final int size = mVideoPlayerMap.size();
        // Walks the SparseArray by index because positions are its keys, not its indexes.
        for (int i = 0; i < size; i++) {
            VideoGatewayPlayer player = mVideoPlayerMap.valueAt(i);
            if (player != null && player != videoPlayerItem && player.isPlaying()) {
                player.autoPause();
            }
        }
        if (videoPlayerItem != null) {
            // The current page resumes only when the auto-play video preference is on.
            if (!videoPlayerItem.isPlaying() && PreferenceUtils.isAutoPlayVideo()) {
                videoPlayerItem.resume();
            }
        }
    }

    /**
     * Passed to every player created here. Its onPlay is empty.
     */
    private class VideoCustomPlayClickListener implements VideoGatewayPlayer.VideoCustomPlayClickListener {
        public VideoCustomPlayClickListener() {}

        @Override
        public void onPlay() {
        }
    }

}
