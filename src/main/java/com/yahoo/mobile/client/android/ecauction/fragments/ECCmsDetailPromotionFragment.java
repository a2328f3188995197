/*
 * Shows a promotion detail screen as a two-column grid list whose first row is a full-width header
 * image, followed by grid items loaded from the CMS API. Two independent requests fill the main
 * content (title and header) and the grid items; each result is stored in a field before the UI is
 * updated, so onViewCreated and onRefreshPage fetch only what is not yet held. When a start
 * rectangle is passed, an overlay image animates from it to the header's place, and the list stays
 * disabled with its header hidden until that ends. Scrolling through the header drives the action
 * bar gradient ratio, and grid item clicks arrive through EventBus to push a product fragment.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.animation.Animator;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.adapters.CmsDetailRecyclerAdapter;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsGridContent;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsGriditem;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsPromotionMainContent;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.AucNoResultViewBuilderKt;
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ECAnimationUtils;
import com.yahoo.mobile.client.android.ecauction.util.NetworkUtils;
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils;
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ECCmsDetailPromotionFragment extends AucFragment {

    public static final String ARG_DATA_KEY = "arg_data_key";
    public static final String ARG_CMS_IMAGE = "arg_cms_image";
    public static final String ARG_START_REC = "arg_start_rec";
    public static final String ARG_REFERRAL = "arg_referral";

    private static final String TAG = ECCmsDetailPromotionFragment.class.getSimpleName();
    /**
     * Column count of the grid, and also the span given to each header row.
     */
    private static final int GRID_SIZE = 2;
    private static final int HEADER_COUNT = 1;
    /**
     * Header height is this fraction of the screen width, e.g. a 1080px wide screen gives a 540px
     * header.
     */
    private static final double CMS_IMG_RATIO = 0.5;

    private FlurryTracker.CampaignReferral mReferral = FlurryTracker.CampaignReferral.UNKNOWN;
    private RecyclerView mContentRv;
    private UriImageView mAnimateIv;
    private ECCmsPromotionMainContent mMainContent;
    private ArrayList<ECCmsGriditem> mCmsGridItems;
    private RecyclerView.OnScrollListener mScrollListener;
    private String mTitle = "";
    private String mDataKey;
    private String mCmsImageUrl;
    /**
     * Scroll progress through the header, from 0 at the top up to 1; mPreviousRatio keeps the last
     * value so the drop back to 0 still triggers one style update.
     */
    private float mRatio = 0f;
    private float mPreviousRatio = 0f;
    private int mActionbarHeight;
    private int mHeaderHeight;
    private Point mGlobalOffset;
    private Rect mFinalBounds;
    private Rect mMainImageStartRec;
    private GridLayoutManager mManager;
    private CmsDetailRecyclerAdapter mAdapter;
    private View mLoaderView;

    /**
     * While true, onAdjustActionBarStyle uses ratio 1 whatever the scroll position; set on grid
     * load failure and cleared when grid items are shown.
     */
    private boolean mIsShowRefreshBtnView = false;
    /**
     * Layout manager state saved in onPause and applied once in onResume.
     */
    private Parcelable mRecyclerViewState = null;

    /**
     * Cleared in onCreate when no start rectangle was given, and at the end of setUpLayout, so
     * only the first created view plays the transition.
     */
    private boolean mShowAnimation = true;

    private void setCmsGridItems(ArrayList items) throws Exception {
        mCmsGridItems = items;
    }

    /**
     * Checks the field filled by doOnSuccess rather than the argument; a null or empty list shows
     * the refresh view instead of the grid.
     */
    private void onGridContentLoaded(ArrayList result) throws Exception {
        if (ArrayUtils.isEmpty(mCmsGridItems)) {
            gridDataErrorHandling();
        } else {
            updateLayoutByGridItem();
        }
    }

    /**
     * Animates the overlay image from the start geometry to the header's geometry; only the end
     * callback acts, hiding the overlay, letting the adapter reveal its header and re-enabling the
     * list.
     */
    private void doAnimation(int startHeight, int finalHeight, int startTop, int finalTop) {
        ECAnimationUtils.expandFragmentTransition(startHeight, finalHeight, startTop, finalTop, mAnimateIv, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimateIv.setVisibility(View.GONE);
                mAdapter.doHeaderAnimate();
                mContentRv.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void onGridContentError(Throwable t) throws Exception {
        gridDataErrorHandling();
    }

    /**
     * Requests the grid key, casts to ECCmsGridContent and maps to its items; a failed request or
     * cast goes to onGridContentError. The subscription is held in compositeDisposable.
     */
    private void fetchCmsPromotionGridContent() {
        compositeDisposable.add(ApiClient.getInstance().getCmsPromotionContentModel("app_auc_detail_promo_1", mDataKey)
            .cast(ECCmsGridContent.class)
            .map(ECCmsGridContent::getGriditems)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(griditems -> setCmsGridItems(griditems))
            .subscribe(griditems -> onGridContentLoaded(griditems), throwable -> onGridContentError(throwable)));
    }

    /**
     * Failure here is only logged, so no refresh view appears and mMainContent stays null for a
     * later onRefreshPage to retry.
     */
    private void fetchCmsPromotionMainContent() {
        compositeDisposable.add(ApiClient.getInstance().getCmsPromotionContentModel("app_auc_detail_promo_2", mDataKey)
            .cast(ECCmsPromotionMainContent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(maincontent -> setMainContent(maincontent))
            .subscribe(maincontent -> onMainContentLoaded(maincontent), throwable -> Log.e(TAG, "CMS main content missing!")));
    }

    private void setMainContent(ECCmsPromotionMainContent maincontent) throws Exception {
        mMainContent = maincontent;
    }

    /**
     * Shows the refresh view, passing whether the network is available, then re-applies the action
     * bar style so the flag's ratio of 1 takes effect.
     */
    private void gridDataErrorHandling() {
        AucNoResultViewBuilderKt.showRefreshBtnView(this, NetworkUtils.isNetworkAvailable());
        mIsShowRefreshBtnView = true;
        adjustActionBarStyle();
    }

    /**
     * A non-empty image URL from the arguments replaces the fetched header image, so the header
     * keeps the picture used by the transition.
     */
    private void onMainContentLoaded(ECCmsPromotionMainContent maincontent) throws Exception {
        if (!TextUtils.isEmpty(mCmsImageUrl)) {
            mMainContent.setF_img(mCmsImageUrl);
        }
        updateLayoutByMainContent();
    }

    /**
     * Referral is fixed to DISCOVER_BANNER; passing a null startRec turns the transition off in
     * onCreate.
     */
    public static ECCmsDetailPromotionFragment newInstance(String dataKey, String startImage, Rect startRec) {
        ECCmsDetailPromotionFragment fragment = new ECCmsDetailPromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CMS_IMAGE, startImage);
        bundle.putParcelable(ARG_START_REC, startRec);
        bundle.putString(ARG_DATA_KEY, dataKey);
        bundle.putSerializable(ARG_REFERRAL, FlurryTracker.CampaignReferral.DISCOVER_BANNER);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from onCreateView, so it rebuilds the list setup for every new view; the header height
     * is computed first because both the overlay size and the scroll ratio depend on it.
     */
    private void setUpLayout() {
        int screenWidth = DeviceUtils.getDeviceSize().x;
        mHeaderHeight = (int) (screenWidth * CMS_IMG_RATIO);

        if (mShowAnimation) {
            //set animate image size
            mAnimateIv.getLayoutParams().height = mHeaderHeight;
            mAnimateIv.getLayoutParams().width = screenWidth;
            mAnimateIv.setEnableTopCrop(true);

            //get start bounds and end bounds
            mAnimateIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    mFinalBounds = new Rect();
                    mGlobalOffset = new Point();

                    // The final bounds are the global visible rect of the container view. Also
                    // set the container view's offset as the origin for the bounds, since that's
                    // the origin for the positioning animation properties (X, Y).
                    mAnimateIv.getGlobalVisibleRect(mFinalBounds, mGlobalOffset);

                    mAnimateIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    mAnimateIv.loadUri(mCmsImageUrl);

                    // Heights are bottom minus top; tops are shifted by mGlobalOffset.y into the
                    // overlay's own origin, e.g. a start top of 800 with offset y 200 starts the
                    // animation at 600.
                    doAnimation(mMainImageStartRec.bottom - mMainImageStartRec.top
                            , mFinalBounds.bottom - mFinalBounds.top
                            , mMainImageStartRec.top - mGlobalOffset.y
                            , mFinalBounds.top - mGlobalOffset.y);
                }
            });
        } else {
            mAnimateIv.setVisibility(View.GONE);
        }

        setupRecyclerView(mCmsImageUrl);

        // Cleared only after setupRecyclerView has read it to hide the header and disable the
        // list.
        mShowAnimation = false;
    }

    private void setupRecyclerView(String headerImgUrl) {
        mManager = new GridLayoutManager(getActivity(), GRID_SIZE);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions below HEADER_COUNT take both columns: position 0 spans 2, every later
                // position spans 1.
                return position < HEADER_COUNT ? GRID_SIZE : 1;
            }
        });
        // The adapter starts with a header holding just the passed image URL; updateMainContent
        // replaces it once the main content loads.
        ECCmsPromotionMainContent headerImgContent = new ECCmsPromotionMainContent();
        headerImgContent.setF_img(headerImgUrl);
        mAdapter = new CmsDetailRecyclerAdapter(getActivity(), HEADER_COUNT, headerImgContent);
        mAdapter.setHeaderVisible(!mShowAnimation);

        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                View firstVisibleItemView = null;
                // The ratio is only updated while the header at position 0 is the first visible
                // item; once it scrolls off, the last ratio is kept.
                if (mManager.findFirstVisibleItemPosition() == 0) {
                    firstVisibleItemView = mManager.getChildAt(0);
                }

                if (firstVisibleItemView != null) {
                    // How far the first child has scrolled above the list top. With a 540px header
                    // and 168px action bar the range is 372, so an offset of 186 gives ratio 0.5
                    // and any offset past 372 gives 1.
                    int viewOffset = -(recyclerView.getChildAt(0).getTop());

                    if (viewOffset <= (mHeaderHeight - mActionbarHeight)) {
                        mRatio = (float) viewOffset / (mHeaderHeight - mActionbarHeight);
                    } else {
                        mRatio = 1f;
                    }

                    // Restyling happens while the ratio is positive, plus once when it returns to
                    // 0, so the bar resets without restyling on every scroll at the very top.
                    if (mRatio > 0 || (mRatio == 0 && mPreviousRatio > 0)) {
                        adjustActionBarStyle();
                    }
                    mPreviousRatio = mRatio;
                }
            }
        };

        mContentRv.setLayoutManager(mManager);
        mContentRv.setAdapter(mAdapter);
        mContentRv.addItemDecoration(new ItemDecorationAlbumColumns(
            getResources().getDimensionPixelOffset(R.dimen.auc_common_margin_s),
            GRID_SIZE,
            HEADER_COUNT));
        // Disabled only while the transition plays; onAnimationEnd enables it again.
        mContentRv.setEnabled(!mShowAnimation);
        mContentRv.addOnScrollListener(mScrollListener);
    }

    private void updateLayoutByGridItem() {
        // Clears the refresh flag and hides the loader.
        mAdapter.updateGridContent(mCmsGridItems);
        mIsShowRefreshBtnView = false;
        mLoaderView.setVisibility(View.GONE);
    }

    private void updateLayoutByMainContent() {
        mAdapter.updateMainContent(mMainContent);
        // The title also feeds getToolbarTitle; the activity title is only set when it is
        // non-empty and the fragment is attached.
        mTitle = mMainContent.getF_title1();

        if (getActivity() != null && !TextUtils.isEmpty(mTitle)) {
            getActivity().setTitle(mTitle);
        }
    }

    @NonNull
    @Override
    public ActionbarStyle getActionbarStyle() {
        return ActionbarStyle.NAVIGATION_GRADIENT;
    }

    @NonNull
    @Override
    public String getToolbarTitle() {
        if (!TextUtils.isEmpty(mTitle)) {
            return mTitle;
        }
        return "";
    }

    /**
     * Applies the transparent navigation icon, then the gradient at ratio 1 while the refresh view
     * shows, otherwise at the current scroll ratio.
     */
    @Override
    public void onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ActionBarUtils.showNavigationIconWithTransparentMode(activity,
                    getActionbarStyle(),
                    this);
            if (mIsShowRefreshBtnView) {
                ActionBarUtils.updateActionBarStyleWithRatio(activity,
                        1.0f,
                        getActionbarStyle(),
                        this);
            } else {
                ActionBarUtils.updateActionBarStyleWithRatio(activity,
                        mRatio,
                        getActionbarStyle(),
                        this);
            }
        }
    }

    /**
     * Reads every value from the arguments, so the fragment must be created through a newInstance
     * factory. The dataKey and referral factory passes no image or rectangle, which leaves
     * mMainImageStartRec null and turns the transition off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setEnableSearchMenu(false);

        mCmsImageUrl = getArguments().getString(ARG_CMS_IMAGE);
        mMainImageStartRec = getArguments().getParcelable(ARG_START_REC);
        mActionbarHeight = ActionBarUtils.getActionbarHeight(getActivity());
        mDataKey = getArguments().getString(ARG_DATA_KEY);
        mReferral = (FlurryTracker.CampaignReferral) getArguments().getSerializable(ARG_REFERRAL);
        if (mMainImageStartRec == null) {
            mShowAnimation = false;
        }
        mCmsGridItems = new ArrayList<>();

        // Registers once; onDestroy unregisters, matching this lifecycle pair.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auc_cms_promotion_fragment, container, false);

        mContentRv = view.findViewById(R.id.recyclerview_content);
        mAnimateIv = view.findViewById(R.id.iv_animate);
        mLoaderView = view.findViewById(R.id.loader_cms_promotion);

        setUpLayout();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Detaches the scroll listener and adapter from the dying list; mAdapter, mManager and the
     * loaded data fields remain for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mScrollListener != null) {
            mContentRv.removeOnScrollListener(mScrollListener);
        }
        mContentRv.setAdapter(null);
    }

    /**
     * Only CMS_PROMO_ITEM_CLICK events whose payload is an ECCmsGriditem are handled; the item's
     * mid opens a product fragment pushed onto the activity's navigation controller if one is
     * found.
     */
    @Subscribe
    public void onEvent(ECEventObject evt) {
        ECEventObject.EcEventType eventType = evt.getEventType();

        if (ECEventObject.EcEventType.CMS_PROMO_ITEM_CLICK.equals(eventType)) {
            if (evt.getPayload() == null || !(evt.getPayload() instanceof ECCmsGriditem)) {
                return;
            }
            String itemMid = ((ECCmsGriditem) evt.getPayload()).getF_item_mid();
            ProductItemContainerFragment fragment = ProductItemContainerFragment.newInstance(itemMid);
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null && fragment != null) {
                NavigationControllerCompat navigationControllerCompat
                        = NavigationControllerKt.findNavigationControllerCompat(fragmentActivity);
                if (navigationControllerCompat != null) {
                    navigationControllerCompat.pushChildFragment(fragment);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Saved only once setupRecyclerView has created the manager.
        super.onPause();
        if (mManager != null) {
            mRecyclerViewState = mManager.onSaveInstanceState();
        }
    }

    /**
     * Refetches only the parts that are still missing, so a loaded half is not requested again.
     */
    @Override
    protected void onRefreshPage() {
        if(ArrayUtils.isEmpty(mCmsGridItems)) {
            fetchCmsPromotionGridContent();
        }

        if(mMainContent == null) {
            fetchCmsPromotionMainContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved state is cleared after use so a later resume does not apply a stale position.
        if (mManager != null && mRecyclerViewState != null) {
            mManager.onRestoreInstanceState(mRecyclerViewState);
            mRecyclerViewState = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data held from an earlier view is reapplied to the new adapter instead of being fetched
        // again.
        if (mMainContent == null) {
            fetchCmsPromotionMainContent();
        } else {
            updateLayoutByMainContent();
        }

        if (ArrayUtils.isEmpty(mCmsGridItems)) {
            fetchCmsPromotionGridContent();
        } else {
            updateLayoutByGridItem();
        }
    }

    /**
     * Without image or rectangle no transition plays, and the header image comes from the fetched
     * main content.
     */
    public static ECCmsDetailPromotionFragment newInstance(String dataKey, FlurryTracker.CampaignReferral referral) {
        ECCmsDetailPromotionFragment fragment = new ECCmsDetailPromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_DATA_KEY, dataKey);
        bundle.putSerializable(ARG_REFERRAL, referral);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds spacing around grid cells while leaving header rows untouched.
     */
    public static class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

        private final int mPadding;
        private final int mGridSize;
        private final int mHeaderCount;

        public ItemDecorationAlbumColumns(int padding, int gridSize, int headerCount) {
            mPadding = padding;
            mGridSize = gridSize;
            mHeaderCount = headerCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Index among grid items only; header positions come out negative and get no offsets.
            int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() - mHeaderCount;
            if (index < 0) {
                return;
            }
            // Only the first row gets top padding; every cell gets bottom padding.
            if (index < mGridSize) {
                outRect.top = mPadding;
            }
            outRect.bottom = mPadding;
            // Outer edges get full padding and inner edges half, so two columns meet with about
            // one padding between them. With 2 columns and padding 8, index 0 gets left 8 and
            // right 4, index 1 gets left 4 and right 8; an odd padding of 9 yields halves of 4.
            if (index % mGridSize == 0) {
                outRect.left = mPadding;
                if ((index + 1) % mGridSize == 0) {
                    outRect.right = mPadding;
                } else {
                    outRect.right = mPadding / 2;
                }
            } else {
                if ((index + 1) % mGridSize == 0) {
                    outRect.right = mPadding;
                    outRect.left = mPadding / 2;
                } else {
                    outRect.right = mPadding / 2;
                    outRect.left = mPadding / 2;
                }
            }
        }
    }
}
