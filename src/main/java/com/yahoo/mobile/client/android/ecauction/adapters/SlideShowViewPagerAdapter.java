/*
 * Builds one full-page view per entry of the inherited mDataList for a ViewPager: zoomable images,
 * video thumbnails with a play button, and 360 images. Image pages report zoom changes to a weakly
 * held SlideShowEventListener. Their touch handling follows the flag set through
 * setUserHandledTouch. Both the listener and the flag are read when events arrive, so changing
 * them also affects pages already built. Play-button taps do not go to a listener but are posted
 * on the default EventBus. Entries of unknown kind, or videos that produce no view, get an empty
 * View, so instantiateItem always returns a page tagged with its position.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.AucEnvironment;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECAuctionVideo;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.ui.Image360View;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.ecmix.imageloader.ECSuperImageLoader;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.tripledots.ui.TouchImageView;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Photo slide show adaptor. It's basically a ViewPager adapter to display mixed photos and
 * videos.
 */
public class SlideShowViewPagerAdapter extends AbsPhotoViewPagerAdapter {

    private static final int SLIDE_SHOW_IMAGE_TIMEOUT = 5000;

    /** slide show page event listener */
    private WeakReference<SlideShowEventListener> mSlideShowEventListener;

    /**
     * When true, the touch listener on image pages returns true, which in Android consumes the
     * event before TouchImageView's own handling, so zoom and pan stop; false by default lets them
     * work.
     */
    private boolean mUserHandledTouch = false;

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View mediaView = null;
        // Each case casts the entry to the class matching its type without checking, so an item's
        // type and class must agree.
        switch (mDataList.get(position).getType()) {
            case IMAGE: {
                final ImageViewPagerItemImpl item = (ImageViewPagerItemImpl) mDataList.get(position);
                final TouchImageView imageView = new TouchImageView(container.getContext());
                mediaView = imageView;
                // Item data is turned into a URL string with toString, or passed as null when
                // missing.
                AucEnvironment.getConfig().getImageLoader().loadSlideImage(item.getData() != null
                                ? item.getData().toString()
                                : null,
                        imageView,
                        SLIDE_SHOW_IMAGE_TIMEOUT);
                // Fires whenever the image zooms in or out and forwards the view's current zoom
                // state.
                imageView.setOnTouchImageViewListener(() -> notifyZoomStatusChanged(imageView));
                // The flag is read per event, so setUserHandledTouch also affects pages already
                // created.
                imageView.setOnTouchListener((v, event) -> shouldHandleTouch(v, event));
                break;
            }
            case VIDEO: {
                final ECAuctionVideo video = ((VideoViewPagerItemImpl) mDataList.get(position)).getData();
                // A null video, or an UNKNOWN or other source type, leaves mediaView null, so the
                // blank fallback view below is used.
                if (video != null) {
                    switch (video.getVideoTypeEnum()) {
                        case YOUTUBE:
                        case TUMBLR:
                            final FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(container.getContext())
                                    .inflate(R.layout.auc_item_page_video_play, container, false);
                            final ECSuperImageView imageview = frameLayout.findViewById(R.id.iv_thumbnail);
                            imageview.setImageLoadingStatusListener(new ECSuperImageLoader.ImageLoadingStatusListener() {
                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(@Nullable Bitmap resource) {
                                    // Runs once the thumbnail bitmap is ready; if either the
                                    // bitmap or the mask view is absent, nothing is resized.
                                    View iv_video_thumbnail_mask = frameLayout.findViewById(R.id.iv_video_thumbnail_mask);
                                    // adjust mask size according to thumbnail
                                    if (resource != null && iv_video_thumbnail_mask != null) {
                                        // calculate mask size and adjust
                                        float widthRatio = ((float) ViewUtils.getScreenWidth()) / resource.getWidth();
                                        float heightRatio = ((float) ViewUtils.getScreenHeight()) / resource.getHeight();
                                        // Fits the bitmap inside the screen while keeping its
                                        // aspect: on a 1080x1920 screen a 480x360 thumbnail gives
                                        // ratios 2.25 and about 5.33, so the scale is 2.25 and the
                                        // mask becomes 1080x810.
                                        float scaleRatio = Math.min(widthRatio, heightRatio);

                                        iv_video_thumbnail_mask.getLayoutParams().width = (int) (resource.getWidth() * scaleRatio);
                                        iv_video_thumbnail_mask.getLayoutParams().height = (int) (resource.getHeight() * scaleRatio);
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                }
                            });
                            imageview.load(video.getThumbnail());
                            ImageView ivPlay = frameLayout.findViewById(R.id.iv_play);
                            ViewGroup.MarginLayoutParams lpPlay = (ViewGroup.MarginLayoutParams) ivPlay.getLayoutParams();
                            // Clears any margins the inflated layout gives the play button.
                            lpPlay.setMargins(0, 0, 0, 0);
                            ivPlay.setOnClickListener(v -> {
                                // The event type is chosen at click time from the source type;
                                // both events carry the embedded URL for subscribers of the
                                // default EventBus.
                                if (video.getVideoTypeEnum().equals(ECAuctionVideo.VideoSourceType.YOUTUBE)) {
                                    EventBus.getDefault().post(new ECEventObject(
                                            ECEventObject.EcEventType.CLICK_ITEMPAGE_SLIDE_VIDEO_YOUTUBE,
                                            video.getUrlEmbeded()));
                                } else {
                                    EventBus.getDefault().post(new ECEventObject(
                                            ECEventObject.EcEventType.CLICK_ITEMPAGE_VIDEO_TUMBLR,
                                            video.getUrlEmbeded()));
                                }
                            });
                            mediaView = frameLayout;

                            break;
                        case UNKNOWN:
                        default:
                            break;
                    }
                }
                break;
            }
            case IMAGE_360: {
                final Image360View image360View = new Image360View(container.getContext());
                mediaView = image360View;
                mediaView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                image360View.setImage360Data(((Image360PagerItemImpl) mDataList.get(position)).getData());
                // Emits a single fixed margin value, so tags on these pages do not follow pager
                // offset changes.
                image360View.setTagMarginObservable(Observable.just(
                        container.getContext().getResources().getDimensionPixelOffset(R.dimen.common_space_24)));
                break;
            }
            default:
                break;
        }

        // Unknown types and videos that built nothing fall back to an empty View, so the ViewPager
        // always gets a page.
        if (mediaView == null) {
            mediaView = new View(container.getContext());
        }
        mediaView.setTag(position);
        container.addView(mediaView,
                0,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0));
        return mediaView;
    }

    /**
     * The listener is only weakly held and may have been collected; in that case, or when no
     * listener was ever set, the change is dropped.
     */
    private void notifyZoomStatusChanged(TouchImageView imageView) {
        if (mSlideShowEventListener != null && mSlideShowEventListener.get() != null) {
            mSlideShowEventListener.get().onZoomStatusChanged(imageView.isZoomed());
        }
    }

    /**
     * Ignores the view and the event; the result depends only on the flag.
     */
    private boolean shouldHandleTouch(View view, MotionEvent event) {
        return mUserHandledTouch;
    }


    /**
     * Set the slide show event listener.
     *
     * @param eventListener {@link SlideShowEventListener}
     */
    public void setSlideShowEventListener(SlideShowEventListener eventListener) {
        // Wrapped weakly, so the adapter does not keep the listener alive; a null argument gives a
        // reference whose get() is null, which notifyZoomStatusChanged treats as no listener.
        mSlideShowEventListener = new WeakReference<>(eventListener);
    }

    /**
     * Set whether touch events on image pages are consumed.
     *
     * @param userHandledTouch true to consume touch events, false by default
     */
    public void setUserHandledTouch(boolean userHandledTouch) {
        mUserHandledTouch = userHandledTouch;
    }

    /**
     * Receives isZoomed from the TouchImageView whose zoom state changed.
     */
    public interface SlideShowEventListener {
        void onZoomStatusChanged(boolean isZoomed);
    }
}
