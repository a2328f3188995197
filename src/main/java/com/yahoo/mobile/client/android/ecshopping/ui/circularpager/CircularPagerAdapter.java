/*
 * Shows image and video items in a ViewPager as an endless loop. With two or more items it reports
 * Integer.MAX_VALUE pages and maps each page position to an item by modulo. getStartIndex gives a
 * position near the middle, so the user can swipe both ways. Images become zoomable PhotoViews.
 * Each video gets a VideoGatewayPlayer, created in instantiateItem, kept in mVideoPlayerMap under
 * its page position and destroyed in destroyItem. setPrimaryItem reloads the current image, may
 * resume the current video and pauses every other playing player. Pan and zoom changes on a photo
 * show or hide an optional info view and are forwarded to a listener.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.circularpager;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.PhotoViewDoubleTapListener;
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;
import com.yahoo.mobile.client.android.ecshopping.video.VideoContainer;
import com.yahoo.mobile.client.android.ecshopping.video.VideoGatewayPlayer;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CircularPagerAdapter extends PagerAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = "CircularPagerAdapter";

    private List<CircularPagerItem> mItemList;
    // The last page position made primary, a virtual position rather than an item index. It starts
    // at -1, so the first setPrimaryItem call always runs.
    private int mCurrentItemIndex = -1;
    // Keyed by virtual page position, so two pages that show the same video item hold separate
    // players.
    private SparseArray<VideoGatewayPlayer> mVideoPlayerMap;
    // virtual position that maps to real index 0, near the middle of the page range
    private int mZeroMappedIndex;
    private OnItemMatrixChangedListener mItemMatrixChangedListener;
    private View mInfoView;

    public CircularPagerAdapter(@NonNull List<CircularPagerItem> itemList, @Nullable View infoView) {
        mItemList = itemList;
        mInfoView = infoView;
        mVideoPlayerMap = new SparseArray<>();
        if (mItemList.size() > 1) {
            // Subtracting the offset makes the zero-mapped position a multiple of the item count.
            // With 4 items: center 1073741823 % 4 = 3, so mZeroMappedIndex = 1073741820, and
            // 1073741820 % 4 = 0 maps to item 0.
            int center = Integer.MAX_VALUE / 2;
            int offset = center % getRealCount();
            mZeroMappedIndex = center - offset;
        } else {
            // With a single item there is one page at position 0 and no looping.
            mZeroMappedIndex = 0;
        }
    }

    private void onPhotoMatrixChanged(@NonNull PhotoView photoView, @NonNull RectF rect) {
        // Views with no tag are ignored, and instantiateItem sets no tag.
        if (mInfoView != null && photoView.getTag() != null) {
            // A left edge within 0.001 of zero means the image is not shifted sideways, so the
            // info view is shown. Any pan or zoom that moves the left edge hides it.
            if (Math.abs(rect.left) < 0.001) {
                mInfoView.setVisibility(View.VISIBLE);
            } else {
                mInfoView.setVisibility(View.GONE);
            }
            if (mItemMatrixChangedListener != null) {
                // Passes the virtual page position; a listener needs getRealIndex to get the item
                // index.
                mItemMatrixChangedListener.onItemMatrixChanged(photoView, mCurrentItemIndex, rect);
            }
        }
    }

    private String getFirstImageUrl() {
        for (CircularPagerItem item : mItemList) {
            if (item instanceof CircularPagerImageItem) {
                // The first image item's URL at width 400 becomes the video thumbnail. The method
                // returns null when the list has no image items.
                return ((CircularPagerImageItem) item).getImage().getUrlByWidth(400);
            }
        }
        return null;
    }

    //short edge is screen width for differ between landscape/portrait
    private int getScreenWidth(@Nullable Context context) {
        if (context != null) {
            Point screenSize = ResourceUtils.getScreenSize();
            int width = screenSize.x;
            int height = screenSize.y;
            // The shorter side is used, so a 1080x1920 screen gives 1080 in both orientations. The
            // context is only null-checked, not used to measure.
            return width > height ? height : width;
        }
        return 0;
    }

    /* OVERRIDES */

    @Override
    @MainThread
    public int getCount() {
        // Integer.MAX_VALUE enables looping. One item gives a single page, and a null or empty
        // list gives no pages.
        if (mItemList != null && mItemList.size() > 1) {
            return Integer.MAX_VALUE;
        } else if (mItemList != null && mItemList.size() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    @MainThread
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this repeatedly for the same page. The early return avoids reloading the
        // image and touching players again.
        if (mCurrentItemIndex == position) {
            return;
        }
        mCurrentItemIndex = position;
        int realIndex = getRealIndex(position);
        CircularPagerItem item = mItemList.get(realIndex);
        if (item instanceof CircularPagerImageItem) {
            CircularPagerImageItem imageItem = (CircularPagerImageItem) item;
            PhotoView photoView = (PhotoView) object;
            // Loads the image again each time its page becomes primary.
            BitmapUtils.loadMultiSizeImages(photoView, imageItem.getImage());
        }
        // pause those videos that were playing before
        VideoGatewayPlayer videoPlayer = mVideoPlayerMap.get(position);
        // If the primary page is a video, its player may resume. Every other playing player is
        // paused.
        if (videoPlayer != null) {
            // resume the paused video if auto play is on
            if (!videoPlayer.isPlaying() && PreferenceUtils.isAutoPlayVideo()) {
                // Resumes only a paused player, and only when the auto-play preference is on.
                videoPlayer.resume();
            }
        }
        int size = mVideoPlayerMap.size();
        for (int i = 0; i < size; i++) {
            VideoGatewayPlayer player = mVideoPlayerMap.valueAt(i);
            // Every other player that is still playing is paused, so at most the primary page's
            // video keeps playing.
            if (player != null && player != videoPlayer && player.isPlaying()) {
                player.autoPause();
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        int realIndex = getRealIndex(position);
        CircularPagerItem item = mItemList.get(realIndex);
        if (item instanceof CircularPagerImageItem) {
            CircularPagerImageItem imageItem = (CircularPagerImageItem) item;
            // create photo view
            final PhotoView photoView = new PhotoView(context);
            PhotoViewAttacher photoViewAttacher = (PhotoViewAttacher) photoView.getIPhotoViewImplementation();
            // The placeholder shows until loadMultiSizeImages replaces it. Zoom is limited to
            // 1x–2.5x, with 1.75x as the middle step.
            photoView.setImageResource(R.drawable.shp_ic_placeholder);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setMinimumScale(1.0F);
            photoView.setMediumScale(1.75F);
            photoView.setMaximumScale(2.5F);
            photoView.setOnDoubleTapListener(new PhotoViewDoubleTapListener(photoViewAttacher));
            photoView.setOnMatrixChangeListener(rect -> onPhotoMatrixChanged(photoView, rect));
            BitmapUtils.loadMultiSizeImages(photoView, imageItem.getImage());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        } else if (item instanceof CircularPagerVideoItem) {
            CircularPagerVideoItem videoItem = (CircularPagerVideoItem) item;
            // The thumbnail is the first image in the list, which may be null.
            VideoGatewayPlayer videoPlayer = VideoGatewayPlayer.newInstanceFromVideoUrlWithThumbnail(context, videoItem.getVideoGateway().getUrl(), getFirstImageUrl());
            if (videoPlayer != null) {
                // The player is stored before the container check, so destroyItem still destroys
                // it even when no page view is added.
                mVideoPlayerMap.put(position, videoPlayer);
                // Starts paused. setPrimaryItem resumes it if its page becomes primary and
                // auto-play is on.
                videoPlayer.autoPause();
                VideoContainer videoContainer = videoPlayer.getContainer();
                if (videoContainer != null && videoContainer.isValid()) {
                    FrameLayout videoContainerView = videoContainer.get();
                    // A view can have only one parent, so the container is detached from any
                    // earlier page before being added here; addView would otherwise throw.
                    if (videoContainerView.getParent() != null) {
                        ((ViewGroup) videoContainerView.getParent()).removeView(videoContainerView);
                    }
                    RelativeLayout layout = new RelativeLayout(context);
                    layout.setGravity(Gravity.CENTER);
                    int width = getScreenWidth(context);
                    // The video gets a centered square box whose side is the shorter screen edge.
                    layout.addView(videoContainerView, new ViewGroup.LayoutParams(width, width));
                    container.addView(layout);
                    return layout;
                }
            }
        }
        // Returned when the item is neither kind, or the player or its container is unavailable;
        // no view is added in that case.
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Uses the same virtual position that instantiateItem stored the player under, then
        // releases the player and drops the entry.
        VideoGatewayPlayer videoPlayer = mVideoPlayerMap.get(position);
        if (videoPlayer != null) {
            videoPlayer.destroy();
            mVideoPlayerMap.remove(position);
        }
    }

    /* PUBLIC APIS */

    public int getRealCount() {
        // A null or empty list counts as 0 items.
        if (mItemList != null && mItemList.size() > 0) {
            return mItemList.size();
        } else {
            return 0;
        }
    }

    public int getRealIndex(int index) {
        // Example with 4 items: position 1073741822 % 4 = 2. Position 0, any negative position, or
        // an empty list gives index 0.
        if (index > 0 && getRealCount() > 0) {
            return index % getRealCount();
        }
        return 0;
    }

    public int getStartIndex(int selectIndex) {
        // Example with 4 items: selectIndex 2 gives 1073741822, which getRealIndex maps back to 2.
        return mZeroMappedIndex + selectIndex;
    }

    public void setOnItemMatrixChangedListener(OnItemMatrixChangedListener mItemMatrixChangedListener) {
        this.mItemMatrixChangedListener = mItemMatrixChangedListener;
    }

    /* INNER CLASS */

    public interface OnItemMatrixChangedListener {

        /**
         * position is the virtual page position, not the item index.
         */
        void onItemMatrixChanged(@NonNull View view, int position, @NonNull RectF rect);
    }
}
