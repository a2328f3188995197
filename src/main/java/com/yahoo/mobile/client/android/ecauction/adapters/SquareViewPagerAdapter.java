/*
 * Builds the square item-page pager's pages from the inherited mDataList: center-cropped images,
 * YouTube pages that embed a player fragment or fall back to a thumbnail, Tumblr thumbnails, and
 * 360 images. Each page built for an in-range position is tagged with its data item. That tag lets
 * getItemPosition map old pages to new indexes after setDataList and tells destroyItem what to
 * release. Untagged placeholder pages fill the single slot getCount reports for an empty list.
 * Image and 360 clicks reach the SquareViewPagerAdapterListener with the page position, while
 * video taps go out on the default EventBus. Offsets pushed through onViewPagerOffsetChanged move
 * the tags of 360 pages, and a 360 tutorial is shown until one completes.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECAuctionVideo;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.Image360View;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * SquareViewPagerAdapter is the ViewPagerAdapter that handles
 * the square image, youtube or tumbler videos in item page
 *
 *
 */
public class SquareViewPagerAdapter extends AbsPhotoViewPagerAdapter {
    private static final String TAG = "SquareViewPagerAdapter";

    /**
     * Listener to notify the pager clicked
     */
    public interface SquareViewPagerAdapterListener {
        /**
         * Receives the adapter position of the clicked image or 360 page.
         */
        void onPagerClicked(int position);
    }

    /**
     * The SquareViewPagerAdapterListener instance which will notify
     * the pager clicked to the caller page which uses the SquareViewPagerAdapter
     */
    private SquareViewPagerAdapterListener mSquareViewPagerAdapterListener = null;

    /**
     * A weak Reference to FragmentManager
     */
    private final WeakReference<FragmentManager> mFragmentManager;

    /**
     * Holds the latest pager offset; as a BehaviorSubject it replays the last value to each 360
     * page that subscribes later, but emits nothing before the first onViewPagerOffsetChanged
     * call.
     */
    private final BehaviorSubject<Integer> mViewPagerOffsetChangedEvent = BehaviorSubject.create();

    /**
     * Computed once per adapter from stored preferences: true only when the item-page reminder
     * animation and the like tutorial are both no longer needed and the 360 cue is still pending;
     * dismissTutorial clears it, so later 360 pages skip the tutorial.
     */
    private boolean mIsNeedToShow360Tutorial =
            !PreferenceUtils.isItemPageNeedReminderAnimation()
                    && !PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.LIKE_TUTORIAL_IN_ITEM_PAGE)
                    && PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_360_ITEM);

    /**
     * The FragmentManager is held weakly, and YouTube player fragments are only attached while it
     * is still reachable.
     */
    public SquareViewPagerAdapter(FragmentManager fm) {

        mFragmentManager = new WeakReference<>(fm);
    }

    /**
     * Set the SquareViewPagerAdapterListener to the adapter
     *
     * @param listener the listener instance of SquareViewPagerAdapterListener
     */
    public void setPhotoSlideInSquareViewPagerAdapterListener(SquareViewPagerAdapterListener listener) {
        mSquareViewPagerAdapterListener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Starts as an untagged, empty image view; this is the page returned when nothing below
        // replaces it, such as for an out-of-range position.
        View layout = new ECSuperImageView(container.getContext());


        layout.setTag(null); //Reset tag whenever instantiateItem()
        ((ECSuperImageView) layout).load((String) null);

        //We may see position >= length of list if we noticed the dataset has been changed.
        //Just return an arbitrary View instance to satisfy the limitation of PagerAdapter
        if (position < ArrayUtils.getLengthSafe(mDataList)) {
            // Each case casts the entry to the class matching its type, so an item's type and
            // class must agree.
            switch (mDataList.get(position).getType()) {
                case IMAGE:
                    final ImageViewPagerItemImpl item = (ImageViewPagerItemImpl) mDataList.get(position);
                    final ECSuperImageView imageView = new ECSuperImageView(container.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The tag lets getItemPosition find this page's new index after the list
                    // changes.
                    imageView.setTag(item);
                    imageView.load(item.getData() != null
                            ? item.getData().toString()
                            : null);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlurryTracker.logEvent("item_pictures_click");
                            // The list is checked at click time, since it may have been replaced
                            // or emptied after this page was built.
                            if (mDataList != null && mDataList.size() > 0) {
                                if (mSquareViewPagerAdapterListener != null) {
                                    mSquareViewPagerAdapterListener.onPagerClicked(position);
                                }
                            }
                        }
                    });

                    layout = imageView;
                    break;
                case VIDEO:
                    // Logged each time a video page is built, not when it is played.
                    FlurryTracker.logEvent("item_video_display");
                    final VideoViewPagerItemImpl videoItem = (VideoViewPagerItemImpl) mDataList.get(position);
                    final ECAuctionVideo video = videoItem.getData();
                    if (video != null) {
                        switch (video.getVideoTypeEnum()) {
                            case YOUTUBE:
                                // While the live media browser is busy with a request, no player
                                // fragment is created and the thumbnail page below is used
                                // instead.
                                if (!LiveMediaBrowserManager.getInstance().isProcessingRequest()) {
                                    Uri uri = Uri.parse(video.getUrlEmbeded());
                                    // The video id is the last path segment of the embed URL; for
                                    // a path ending in /embed/abc123 the id is abc123.
                                    String videoId = uri.getLastPathSegment();
                                    layout = LayoutInflater.from(container.getContext())
                                            .inflate(R.layout.auc_item_page_youtube_auto_play, container, false);
                                    YouTubePlayerSupportFragment youTubePlayerSupportFragment =
                                            YouTubePlayerSupportFragment.newInstance();
                                    // Initialization is asynchronous; on success the video is cued
                                    // rather than played, and the player is stored in the item so
                                    // destroyItem can release it; the failure callback does
                                    // nothing.
                                    youTubePlayerSupportFragment.initialize(ECSuperEnvironment.INSTANCE.getYoutubeApiKey(), new YouTubePlayer.OnInitializedListener() {
                                        @Override
                                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                                            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                                            youTubePlayer.cueVideo(videoId);
                                            videoItem.setYtPlayer(youTubePlayer);
                                        }

                                        @Override
                                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                                        }
                                    });
                                    // If the FragmentManager has been collected, the fragment is
                                    // never attached; the class simple name used as its tag is
                                    // what destroyItem searches for, and commitAllowingStateLoss
                                    // lets the transaction run even after state is saved.
                                    if (mFragmentManager.get() != null) {
                                        mFragmentManager.get().beginTransaction().replace(
                                                R.id.itempage_autoplay_fragment_holder,
                                                youTubePlayerSupportFragment,
                                                YouTubePlayerSupportFragment.class.getSimpleName()).commitAllowingStateLoss();
                                    }
                                } else {
                                    layout = LayoutInflater.from(container.getContext())
                                            .inflate(R.layout.auc_item_page_video_play, container, false);
                                    ECSuperImageView videoThumbnailEcImage = (ECSuperImageView) layout.findViewById(R.id.iv_thumbnail);
                                    videoThumbnailEcImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    videoThumbnailEcImage.load(video.getThumbnail());
                                    // Tapping the thumbnail posts the embed URL on the default
                                    // EventBus instead of playing inline.
                                    videoThumbnailEcImage.setOnClickListener(view -> EventBus.getDefault().post(new ECEventObject(
                                            ECEventObject.EcEventType.CLICK_ITEMPAGE_VIDEO_YOUTUBE,
                                            video.getUrlEmbeded())));
                                }
                                break;
                            // Tumblr videos always use the thumbnail page and post their embed URL
                            // on the EventBus when tapped.
                            case TUMBLR:
                                layout = LayoutInflater.from(container.getContext())
                                        .inflate(R.layout.auc_item_page_video_play, container, false);
                                ECSuperImageView videoThumbnailEcImage = (ECSuperImageView) layout.findViewById(R.id.iv_thumbnail);
                                videoThumbnailEcImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                videoThumbnailEcImage.load(video.getThumbnail());
                                videoThumbnailEcImage.setOnClickListener(view -> EventBus.getDefault().post(new ECEventObject(
                                        ECEventObject.EcEventType.CLICK_ITEMPAGE_VIDEO_TUMBLR,
                                        video.getUrlEmbeded())));
                                break;
                            case UNKNOWN:
                                // UNKNOWN sources get a fresh empty image view, while a null video
                                // keeps the placeholder.
                                layout = new ECSuperImageView(container.getContext());
                                break;
                            default:
                                break;
                        }
                    }
                    // Tagged even when no video view was built, so the page still maps back to its
                    // item and destroyItem still releases the item's player.
                    layout.setTag(videoItem);
                    break;
                case IMAGE_360:
                    final Image360View image360View = new Image360View(container.getContext());
                    layout = image360View;
                    image360View.setImage360Data(((Image360PagerItemImpl) mDataList.get(position)).getData());
                    // Clicks arrive through FastClickUtils and are forwarded with this page's
                    // position; the emitted object is passed along, but notifyItemClicked does not
                    // use it.
                    FastClickUtils.fastClicks(layout)
                            .subscribe(o -> {
                                notifyItemClicked(position, o);
                            });

                    int imageBottomMargin = container.getResources().getDimensionPixelOffset(R.dimen.common_space_24);
                    // Each emitted offset is added to the base margin; with a 72 px margin and an
                    // offset of -30 px the tags sit at 42 px. hide() keeps the view from pushing
                    // values into the subject.
                    image360View.setTagMarginObservable(mViewPagerOffsetChangedEvent.hide().map(pagerOffset -> imageBottomMargin + pagerOffset));
                    // Sets the starting tag position for use before any offset arrives: the base
                    // margin plus the initial pager offset dimension.
                    image360View.setInitializeTagPosition(
                            imageBottomMargin
                            + container.getContext().getResources().getDimensionPixelOffset(R.dimen.auc_item_view_pager_initial_offset));

                    // When the tutorial completes, the flag and the preference are cleared on the
                    // main thread; an error is only logged, so the tutorial stays pending.
                    if (mIsNeedToShow360Tutorial) {
                        image360View.showTutorial()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        () -> dismissTutorial(),
                                        error -> Log.e(TAG, error)
                                );
                    }
                    layout.setTag(mDataList.get(position));
                default:
                    break;
            }
        }
        container.addView(layout,
                0,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0));
        return layout;
    }

    /**
     * Video pages release their player, and YouTube player pages remove the tagged YouTube fragment. 360 pages are
     * paused. Cleanup runs before the superclass call.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            final View view = (View) object;
            // Pages are told apart by their tag: any page tagged with a video item, built or not,
            // releases that item's player, and other pages that are Image360View instances are
            // paused.
            if (view.getTag() instanceof VideoViewPagerItemImpl) {
                ((VideoViewPagerItemImpl) view.getTag()).releaseYtPlayer();
                final FragmentManager supportFragmentManager = mFragmentManager.get();
                // The fragment is removed only for pages whose view contains the autoplay fragment
                // holder, and it is looked up by the same tag used when it was added.
                if (supportFragmentManager != null
                        && view.findViewById(R.id.itempage_autoplay_fragment_holder) != null) {
                    Fragment youTubePlayerSupportFragment = supportFragmentManager.findFragmentByTag(
                            YouTubePlayerSupportFragment.class.getSimpleName());
                    if (youTubePlayerSupportFragment != null) {
                        supportFragmentManager.beginTransaction().remove(youTubePlayerSupportFragment).commitAllowingStateLoss();
                    }
                }
            } else if (object instanceof Image360View) {
                ((Image360View) object).pause();
            }
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // At least 1, so an empty or null list still shows one placeholder page; for three items
        // it returns 3.
        return Math.max(1, ArrayUtils.getLengthSafe(mDataList));
    }

    /**
     * View page will call getItemPosition before remove each page to determine the view page we should be in.
     * Its meaning should be the "new position of old page".
     * @param overlay the old View page
     * @return the new position of old View page, PagerAdapter.POSITION_NONE means it doesn't exist anymore.
     */
    @Override
    public int getItemPosition(Object overlay) {
        View overlayLayout = (View) overlay;
        // The tag is null for placeholder pages
         if(overlayLayout.getTag() == null){
             // A placeholder stays at 0 while the list is empty and is dropped once data arrives,
             // so the ViewPager recreates that slot with a real page.
             if (ArrayUtils.isEmpty(mDataList)) {
                 return 0;
             } else {
                 return POSITION_NONE;
             }
         }

        if(!ArrayUtils.isEmpty(mDataList)
                && overlayLayout.getTag() instanceof AbsBasePhotoViewPagerItem) {
            // Matched with indexOf, so equals decides the match: if the list changes from [A, B,
            // C] to [B, C], the page tagged B moves to 0 and the page tagged A gets POSITION_NONE.
            int newPosition = mDataList.indexOf(overlayLayout.getTag());
            if(newPosition >= 0){
                return newPosition;
            }
        }

        return POSITION_NONE;
    }

    /**
     * The value is added to each subscribed 360 page's base tag margin.
     */
    public void onViewPagerOffsetChanged(int offsetPx) {
        mViewPagerOffsetChangedEvent.onNext(offsetPx);
    }

    /**
     * Notify the listener pager clicked
     *
     * @param position the position of the view page
     * @throws Exception
     */
    private void notifyItemClicked(int position, Object e) throws Exception {
        // Ignores positions beyond the current list, which can occur when a click arrives after
        // the list has shrunk.
        if (position < ArrayUtils.getLengthSafe(mDataList)) {
            if (mSquareViewPagerAdapterListener != null) {
                mSquareViewPagerAdapterListener.onPagerClicked(position);
            }
        }
    }

    /**
     * Replace the data list and refresh the pages.
     * @param dataList
     */
    @Override
    public void setDataList(ArrayList<AbsBasePhotoViewPagerItem> dataList) {
        // The list reference is stored as given; notifyDataSetChanged then makes the ViewPager
        // call getItemPosition on each existing page.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    private void dismissTutorial() throws Exception {
        // The guard makes sure completions from several 360 pages write the preference only once.
        if (mIsNeedToShow360Tutorial) {
            mIsNeedToShow360Tutorial = false;
            PreferenceUtils.setNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_360_ITEM, false);
        }
    }
}
