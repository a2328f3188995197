/*
 * Full-screen image and video slider for a product, configured entirely by intent extras and
 * answering the caller with the last viewed item when the user goes back. onCreate picks one of
 * two layouts by spec count: two or more specs flatten every spec's images into one circular pager
 * list plus a thumbnail strip with one entry per spec; a single spec builds videos-then-images
 * with a product info bar and an optional wish-list button. The pager and thumbnail strip stay in
 * step through onPageSelected and thumbnail clicks, both routed through the shared
 * mCircularItemList. Wish-list state comes from a product fetch and async tasks whose callbacks
 * update mIsInWishList and the like button.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecThumbnailAdapter;
import com.yahoo.mobile.client.android.ecshopping.asynctask.AddToWishListTask;
import com.yahoo.mobile.client.android.ecshopping.asynctask.DeleteFromWishListTask;
import com.yahoo.mobile.client.android.ecshopping.asynctask.QueryIsInWishListTask;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.deputy.ImageSliderImageSpec;
import com.yahoo.mobile.client.android.ecshopping.listener.OnQueryWishListListener;
import com.yahoo.mobile.client.android.ecshopping.listener.OnWishListChangedListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.VideoGateway;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.HackyViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerImageItem;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerItem;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerVideoItem;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ProductDetailsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.SpecThumbnailItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.SystemUiUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeUtils;
import com.yahoo.mobile.client.android.ecshopping.video.VideoGatewayPlayer;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ECImageSliderActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener, OnQueryWishListListener, OnWishListChangedListener {

    /**
     * Log tag, also used for the sign-in response and product fetch failure messages.
     */
    private static final String TAG = ECImageSliderActivity.class.getSimpleName();

    /**
     * Intent extra keys: the caller passes the first group in, and onBackPressed returns the start
     * spec index, spec id and start index keys to it as a result.
     */
    public static final String EXTRA_IMAGE_SPEC_LIST = "image_spec_list";
    public static final String EXTRA_VIDEO_LIST = "video_list";
    public static final String EXTRA_START_SPEC_INDEX = "start_spec_index";
    public static final String EXTRA_START_SPEC_ID = "start_spec_id";
    public static final String EXTRA_START_INDEX = "start_index";
    public static final String EXTRA_PRODUCT_TITLE = "product_title";
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_PRODUCT_PRICE = "product_price";
    public static final String EXTRA_PRODUCT_DETAIL_HTML_RAW_DATA = "product_detial_html_plain_text";
    public static final String EXTRA_YI13N_SPACE_ID = "yi13n_space_id";
    public static final String EXTRA_IS_ADD_TO_WISH_LIST_ENABLED = "is_add_to_wish_list_enabled";

    /**
     * Click handler for the like button: requires login, a fetched product (mProduct is set only
     * after getProductAndUpdateWishListStatus succeeds), and no add task still running, then adds
     * or removes depending on the current mIsInWishList.
     */
    private void toggleWishList(View view) {
        if (!ECAccountUtils.isLogin()) { // not login
            ECAccountUtils.displaySignInActivity(this);
            return;
        }

        if (mProduct == null) {
            return;
        }

        if (mAddToWishListTask == null || mAddToWishListTask.getStatus() != AsyncTask.Status.RUNNING) {
            if (!mIsInWishList) {
                addItemToWishList(mProduct, this);
            } else {
                deleteItemFromWishList(mProduct, this);
            }
        }
    }

    /**
     * Starts a fresh add task; the listener receives onWishListItemAdded when it finishes.
     */
    private void addItemToWishList(Product product, OnWishListChangedListener l) {
        mAddToWishListTask = new AddToWishListTask(product.id, l);
        mAddToWishListTask.execute();
    }

    /**
     * Starts a fresh delete task; the listener receives onWishListItemDeleted when it finishes.
     */
    private void deleteItemFromWishList(Product product, OnWishListChangedListener l) {
        mDeleteFromWishListTask = new DeleteFromWishListTask(product.id, l);
        mDeleteFromWishListTask.execute();
    }

    /**
     * On failure the stored state and the button's liked look are put back to "not in list"; in
     * both cases the button is enabled again.
     */
    @Override
    public void onWishListItemAdded(int affectedProductCount, boolean success) {
        if (!success) {
            mIsInWishList = false;
            mAddToWishList.setLiked(false);
        } else {
            mIsInWishList = true;
        }
        mAddToWishList.setEnabled(true);
    }

    /**
     * Mirror of onWishListItemAdded: a failed delete restores the "in list" state and liked look,
     * and the button is re-enabled either way.
     */
    @Override
    public void onWishListItemDeleted(int affectedProductCount, boolean success) {
        if (!success) {
            mIsInWishList = true;
            mAddToWishList.setLiked(true);
        } else {
            mIsInWishList = false;
        }
        mAddToWishList.setEnabled(true);
    }

    /**
     * Product from getProductBundles; stays null until that call succeeds, which gates
     * toggleWishList.
     */
    private Product mProduct;
    private String mProductTitle;
    private String mProductId;
    private String mProductPrice;
    private String mProductDetailHtmlRawData;
    private int mStartIndex;
    private int mStartSpecIndex;
    /**
     * Position of the starting item inside mCircularItemList, as computed by one of the two list
     * builders; defaults to the first item.
     */
    private int mStartIndexInCircularItemList = 0;

    private TextView mIndexView;
    private HackyViewPager mViewPager;

    private TextView mProductTitleView;
    private TextView mProductPriceView;
    private MNCLikeButton mAddToWishList;
    private View mProductInfo;
    private RecyclerView mSpecThumbnailRecycler;

    private ArrayList<ImageSliderImageSpec> mImageSpecList;
    private ArrayList<VideoGateway> mVideoList;
    private ArrayList<CircularPagerItem> mCircularItemList;
    /**
     * One entry per spec (the item built from its first image), used as the thumbnail strip's
     * data.
     */
    private ArrayList<CircularPagerImageItem> mThumbnailList;
    private CircularPagerAdapter mCircularPagerAdapter;

    private SpecThumbnailAdapter mSpecThumbnailAdapter;

    /**
     * Number of pages the pager keeps alive on each side of the current one.
     */
    public static final int VIEW_PAGER_OFFSCREEN_PAGES = 1;

    /**
     * Adapter page position of the last handled selection, used by onPageSelected to skip repeats.
     */
    private int mLastSelectedPage;
    /**
     * Item currently shown; read by onPageSelected to detect a spec change and by onBackPressed to
     * build the result.
     */
    private CircularPagerItem mLastCircularItem;
    private CompositeDisposable mCompositeDisposable;

    private boolean mIsAddToWishListEnabled = false;
    private boolean mIsInWishList = false;
    private QueryIsInWishListTask mQueryIsInWishListTask;
    private AddToWishListTask mAddToWishListTask;
    private DeleteFromWishListTask mDeleteFromWishListTask;
    private long mYI13NSpaceId;

    /**
     * Hands the result to the account helper so a sign-in started from toggleWishList is
     * processed; only logs when it was handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ECAccountUtils.handleAccountSignInResponse(requestCode, resultCode, data)) {
            Log.d(TAG, "handleAccountSignInResponse(" + requestCode + ", " + resultCode + ", " + data);
        }
    }

    /**
     * Releases the video player before leaving, then, when an item was shown, reports its spec
     * index, spec id and item index with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        VideoGatewayPlayer.release();

        if (mLastCircularItem != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_START_SPEC_INDEX, mLastCircularItem.getSpecIndex());
            data.putExtra(EXTRA_START_SPEC_ID, mLastCircularItem.getSpecId());
            data.putExtra(EXTRA_START_INDEX, mLastCircularItem.getSpecItemIndex());
            setResult(RESULT_OK, data);
        }

        super.onBackPressed();
    }

    /**
     * Builds the screen from the intent: two or more specs use the thumbnail strip, exactly one
     * uses the product info bar (and fetches wish-list status if enabled), and none closes the
     * activity. The index text starts from the item chosen in setupViewPager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyShpTheme(this);
        setContentView(R.layout.shp_activity_image_slider);

        findViews();
        SystemUiUtils.setStatusBarColor(this, Color.BLACK);
        SystemUiUtils.setStatusBarMode(this, false);

        // Created before any fetch is added to it and disposed in onDestroy.
        mCompositeDisposable = new CompositeDisposable();

        if (getIntent() != null) {
            initFieldFromIntent();

            int specCount = ArrayUtils.getLengthSafe(mImageSpecList);
            if (specCount >= 2) {
                mSpecThumbnailRecycler.setVisibility(View.VISIBLE);
                mProductInfo.setVisibility(View.GONE);

                initCircularImageAndThumbnailList(mImageSpecList);
                setupViewPager(mSpecThumbnailRecycler);
                setupThumbnailRecycler();
            } else if (specCount == 1) {
                mSpecThumbnailRecycler.setVisibility(View.GONE);
                mProductInfo.setVisibility(View.VISIBLE);

                initCircularItemList(mImageSpecList.get(0).images, mVideoList);
                setupViewPager(mProductInfo);
                setupProductInfo();

                if (mIsAddToWishListEnabled) {
                    getProductAndUpdateWishListStatus();
                }
            } else {
                finish();
            }

            // mLastCircularItem is only set by setupViewPager when the item list is non-empty,
            // hence the check.
            if (mLastCircularItem != null) {
                setIndexView(mLastCircularItem.getSpecItemIndex(), mLastCircularItem.getSpecItemSize());
            }

            adjustLayoutPosition();
        }

        // Automated UI exercisers are sent straight out of this screen.
        if (ActivityManager.isUserAMonkey()) {
            finish();
        }
    }

    /**
     * Logs a screen view only when the space id from the intent matches one of the three slideshow
     * screens; any other value logs nothing. The combo-pack screen prefixes the product id with
     * "c".
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mYI13NSpaceId == YI13NTracker.SCREENNAME_ITEM_SLIDESHOW_MIP.spaceId) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ITEM_SLIDESHOW_MIP,
                    new ECScreenParams(mProductTitle, mProductId, null, null), getDefaultParams());
        } else if (mYI13NSpaceId == YI13NTracker.SCREENNAME_ITEM_SLIDESHOW.spaceId) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ITEM_SLIDESHOW,
                    new ECScreenParams(mProductTitle, mProductId, null, null), getDefaultParams());
        } else if (mYI13NSpaceId == YI13NTracker.SCREENNAME_ITEM_SLIDESHOW_COMBOPACK.spaceId) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ITEM_SLIDESHOW_COMBOPACK,
                    new ECScreenParams(mProductTitle, "c" + mProductId, null, null), getDefaultParams());
        }
    }

    /**
     * Positions the index text, info bar and thumbnail strip once the layout has been measured,
     * treating the image as a square as tall as the screen width and centred in the usable height.
     * Example: height 1920, width 1080, nav bar 144, status bar 72 gives realScreenHeight 1848 and
     * imageLeftSpaceY 384; a 200-pixel info bar gets Y 1848 - 384 + 92 = 1556. The listener
     * removes itself so this runs only on the first layout pass.
     */
    private void adjustLayoutPosition() {
        mProductInfo.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                        int screenHeight = outMetrics.heightPixels;
                        int screenWidth = outMetrics.widthPixels;
                        int navBarHeight = ResourceUtils.getNavigationBarHeight();
                        int statusBarHeight = ResourceUtils.getStatusBarHeight();
                        int realScreenHeight = screenHeight - navBarHeight + statusBarHeight;

                        int imageLeftSpaceY = (realScreenHeight - screenWidth) / 2;
                        int indexLeftSpaceY = (imageLeftSpaceY - mProductInfo.getHeight()) / 2;
                        // Integer division happens before the multiplication: with a 60-pixel
                        // index view, (384 - 60) / 3 * 2 = 108 * 2 = 216.
                        int indexY = (imageLeftSpaceY - mIndexView.getHeight()) / 3 * 2;
                        int thumbnailNewY = (imageLeftSpaceY - mSpecThumbnailRecycler.getHeight()) / 2;
                        mIndexView.setY(indexY);
                        mProductInfo.setY(realScreenHeight - imageLeftSpaceY + indexLeftSpaceY);
                        mSpecThumbnailRecycler.setY(realScreenHeight - imageLeftSpaceY + thumbnailNewY);
                        mProductInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

    }

    private void onProductInfoClick(View view) {
        goToDetailsPage();
    }

    /**
     * Re-queries wish-list membership for mProductId whenever the observed set changes; the set's
     * contents are not read.
     */
    private void queryWishListStatus(Set set) {
        if (mProductId != null) {
            mQueryIsInWishListTask = new QueryIsInWishListTask(mProductId, ECImageSliderActivity.this);
            mQueryIsInWishListTask.executeParallel();
        }
    }

    private void findViews() {
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mSpecThumbnailRecycler = (RecyclerView) findViewById(R.id.spec_thumbnail_recycler);
        mProductInfo = findViewById(R.id.product_info);
        mIndexView = (TextView) findViewById(R.id.tv_index);
        mProductTitleView = (TextView) findViewById(R.id.tv_title);
        mProductPriceView = (TextView) findViewById(R.id.tv_price);
        mAddToWishList = (MNCLikeButton) findViewById(R.id.btn_add_to_wish_list);
    }

    /**
     * Tracking params shared by screen and event logs: store product ids get property "store"; the
     * others get "shopping" with seller "shopping_combo" on the combo-pack screen and "shopping"
     * otherwise.
     */
    private ECFlurryParams getDefaultParams() {
        ECFlurryParams params = new ECFlurryParams();
        if (ItemPageUtils.isStoreProductId(mProductId)) {
            params.property("store");
        } else {
            params.property("shopping");
            if (mYI13NSpaceId == YI13NTracker.SCREENNAME_ITEM_SLIDESHOW_COMBOPACK.spaceId) {
                params.seller("shopping_combo");
            } else {
                params.seller("shopping");
            }
        }

        return params;
    }

    /**
     * Moves the pager from its current page to the first image of the tapped spec by the shortest
     * circular route and logs the spec chosen.
     */
    private void handleThumbnailClick(View view, int position) {
        CircularPagerImageItem item = mThumbnailList.get(position);
        scrollCircularImageToPosition(mViewPager.getCurrentItem(), item.getRealIndex(), true);
        YI13NTracker.logEvent("itemslide_multispec_click", new ECFlurryParams().contentId(mProductId)
                .contentName(mProductTitle)
                .targetName(item.getSpecTitle()));
    }

    /**
     * Fetches the product on the main thread's observer; if it allows tracking, the like button is
     * shown and a membership query starts, whose result arrives in onQueryIsInWishListResult.
     * Failures are only logged, leaving the button in its layout state.
     */
    private void getProductAndUpdateWishListStatus() {
        if (TextUtils.isEmpty(mProductId)) {
            return;
        }
        mCompositeDisposable.add(ECShoppingClient.getInstance().getProductBundles(mProductId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Product>() {
                    @Override
                    public void onSuccess(Product product) {
                        mProduct = product;
                        if (mProduct.isAllowAddToTrack()) {
                            mAddToWishList.setVisibility(View.VISIBLE);
                            mQueryIsInWishListTask = new QueryIsInWishListTask(mProduct.id, ECImageSliderActivity.this);
                            mQueryIsInWishListTask.executeParallel();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.w(TAG, "Get product details failed.", throwable);
                    }
                })
        );
    }

    /**
     * Opens the product details fragment over the slider. The click is logged except on the MIP
     * slideshow screen, and store products omit the seller field.
     */
    private void goToDetailsPage() {
        if (mYI13NSpaceId != YI13NTracker.SCREENNAME_ITEM_SLIDESHOW_MIP.spaceId) {
            YI13NTracker.logEvent("itemslide_info_click", new ECFlurryParams().linkName("details"),
                    getDefaultParams());
        }

        final Fragment targetFragment;
        if (ItemPageUtils.isStoreProductId(mProductId)) {
            targetFragment = new ProductDetailsFragment.Builder(mProductId)
                    .setProductName(mProductTitle)
                    .setHtmlContent(mProductDetailHtmlRawData)
                    .setProperty("store")
                    .build();
        } else {
            targetFragment = new ProductDetailsFragment.Builder(mProductId)
                    .setProductName(mProductTitle)
                    .setHtmlContent(mProductDetailHtmlRawData)
                    .setProperty("shopping")
                    .setSeller("shopping")
                    .build();
        }

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.shp_enter, R.anim.shp_exit,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // The fragment's hash code serves as the back-stack entry name.
            final String fragmentTag = String.valueOf(targetFragment.hashCode());
            fragmentTransaction.replace(R.id.container, targetFragment);
            fragmentTransaction.addToBackStack(fragmentTag);
            // Allowing state loss keeps the commit from throwing if the activity has already saved
            // its state; other IllegalStateExceptions are caught and logged.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException ise) {
            Log.e(getClass().getName(), "IllegalStateException for pushFragment(): "
                    + targetFragment.getClass().getName());
        }
    }

    /**
     * Signed step count from currentIndex to targetIndex on a ring of count items, positive for
     * forward; count must be positive since it is used as a modulus. Example with count 5: from 4
     * to 1, diff 3, shortest min(3, 2) = 2, and (4 + 2) % 5 = 1 matches, so +2; from 1 to 4,
     * shortest 2 but (1 + 2) % 5 = 3 does not match, so -2.
     */
    private int getShortestPath(int currentIndex, int targetIndex, int count) {
        int diff = Math.abs(targetIndex - currentIndex);
        int shortest = Math.min(diff, Math.abs(count - diff));
        if ((currentIndex + shortest) % count != targetIndex) {
            shortest = -shortest;
        }
        return shortest;
    }

    /**
     * Flattens all specs into one list in spec order, skipping specs with no id or images and
     * images without a 400-wide URL. totalIndex counts only items added, so it is each item's
     * position in mCircularItemList; the start position is found by matching the intent's spec and
     * image indexes.
     */
    private void initCircularImageAndThumbnailList(List<ImageSliderImageSpec> imageSpecList) {
        mCircularItemList = new ArrayList<>();
        mThumbnailList = new ArrayList<>();
        int specSize = imageSpecList.size();
        int totalIndex = 0;

        for (int specIndex = 0; specIndex < specSize; specIndex++) {
            ImageSliderImageSpec imageSpec = imageSpecList.get(specIndex);

            if (imageSpec.specId == null || imageSpec.images == null || imageSpec.images.isEmpty()) {
                continue;
            }

            List<ECImages.Image> images = imageSpec.images;
            int specImageSize = images.size();
            for (int imageIndex = 0; imageIndex < specImageSize; imageIndex++) {
                ECImages.Image image = images.get(imageIndex);
                String url = image.getUrlByWidth(400);

                if (url == null) {
                    continue;
                }

                CircularPagerImageItem item = new CircularPagerImageItem(totalIndex, imageSpec.specId,
                        imageSpec.specTitle, specIndex, specImageSize, imageIndex, image);
                mCircularItemList.add(item);

                // If the requested start image was skipped, the start stays at its default of 0.
                if (mStartSpecIndex == specIndex && mStartIndex == imageIndex) {
                    mStartIndexInCircularItemList = totalIndex;
                }

                // A spec gets a thumbnail only when its first image produced an item.
                if (imageIndex == 0) { // first item of spec
                    mThumbnailList.add(item);
                }

                totalIndex++;
            }
        }
    }

    /**
     * Builds the single-spec list with all videos first, then all images, each numbered by
     * globalIndex within one spec of totalSize. totalSize counts null entries too, although those
     * are skipped. The intent's start index is used directly as the list position.
     */
    private void initCircularItemList(List<ECImages.Image> imageList, List<VideoGateway> videoGatewayDataList) {
        mCircularItemList = new ArrayList<>();
        int totalSize = 0;
        if (ArrayUtils.isNotEmpty(imageList)) {
            totalSize += imageList.size();
        }
        if (ArrayUtils.isNotEmpty(videoGatewayDataList)) {
            totalSize += videoGatewayDataList.size();
        }
        int globalIndex = 0;

        if (ArrayUtils.isNotEmpty(videoGatewayDataList)) {
            // The player is reset and limited to three containers before any video item is built.
            VideoGatewayPlayer.release();
            VideoGatewayPlayer.setContainerLimit(3);
            for (VideoGateway videoGatewayData : videoGatewayDataList) {
                if (videoGatewayData == null) {
                    continue;
                }
                CircularPagerItem item = new CircularPagerVideoItem(globalIndex,
                        0, totalSize, globalIndex, videoGatewayData);
                mCircularItemList.add(item);
                globalIndex++;
            }
        }

        if (ArrayUtils.isNotEmpty(imageList)) {
            for (ECImages.Image image : imageList) {
                if (image == null) {
                    continue;
                }
                CircularPagerItem item = new CircularPagerImageItem(globalIndex,
                        null, null, 0, totalSize, globalIndex, image);
                mCircularItemList.add(item);
                globalIndex++;
            }
        }
        mStartIndexInCircularItemList = mStartIndex;
    }

    /**
     * Reads every configuration value from the launching intent; absent numbers default to 0 and
     * wish-list support defaults to off.
     */
    private void initFieldFromIntent() {
        mImageSpecList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_SPEC_LIST);
        mVideoList = getIntent().getParcelableArrayListExtra(EXTRA_VIDEO_LIST);
        mStartSpecIndex = getIntent().getIntExtra(EXTRA_START_SPEC_INDEX, 0);
        mStartIndex = getIntent().getIntExtra(EXTRA_START_INDEX, 0);
        mProductTitle = getIntent().getStringExtra(EXTRA_PRODUCT_TITLE);
        mProductId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        mProductPrice = getIntent().getStringExtra(EXTRA_PRODUCT_PRICE);
        mProductDetailHtmlRawData = getIntent().getStringExtra(EXTRA_PRODUCT_DETAIL_HTML_RAW_DATA);
        mYI13NSpaceId = getIntent().getLongExtra(EXTRA_YI13N_SPACE_ID, 0);
        mIsAddToWishListEnabled = getIntent().getBooleanExtra(EXTRA_IS_ADD_TO_WISH_LIST_ENABLED, false);
    }

    /**
     * currentItem is the adapter's page position and targetIndex a list index; both are reduced
     * modulo the real item count before the shortest path is taken. The pager is then stepped one
     * page at a time, forward or back, from the current page instead of jumping to a computed
     * position. Example: 5 items, page 12 (real 2), target 0 gives +3, moving through pages 13,
     * 14, 15.
     */
    private void scrollCircularImageToPosition(int currentItem, int targetIndex, boolean smoothScroll) {
        int count = mCircularPagerAdapter.getRealCount();
        int shortestPath = getShortestPath(currentItem % count, targetIndex % count, count);

        while (shortestPath > 0) {
            mViewPager.setCurrentItem(++currentItem, smoothScroll);
            shortestPath--;
        }

        while (shortestPath < 0) {
            mViewPager.setCurrentItem(--currentItem, smoothScroll);
            shortestPath++;
        }
    }

    /**
     * Linear search for the thumbnail of a spec; returns -1 when that spec has no thumbnail.
     */
    private int getThumbnailPosition(int specIndex) {
        for (int i = 0; i < mThumbnailList.size(); i++) {
            if (mThumbnailList.get(i).getSpecIndex() == specIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Highlights the thumbnail and scrolls the strip so it is visible.
     */
    private void scrollThumbnailToPosition(int position) {
        mSpecThumbnailAdapter.setSelectedItem(position);
        mSpecThumbnailRecycler.getLayoutManager().scrollToPosition(position);
    }

    /**
     * Detaches listeners, disposes the pending product fetch, cancels any wish-list tasks and
     * stops observing the wish-list LiveData, so no callback reaches this activity after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCircularPagerAdapter != null) {
            mCircularPagerAdapter.setOnItemMatrixChangedListener(null);
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (mSpecThumbnailAdapter != null) {
            mSpecThumbnailAdapter.setOnItemClickListener(null);
        }

        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        if (mQueryIsInWishListTask != null) {
            mQueryIsInWishListTask.cancel(true);
            mQueryIsInWishListTask = null;
        }

        if (mAddToWishListTask != null) {
            mAddToWishListTask.cancel(true);
            mAddToWishListTask = null;
        }

        if (mDeleteFromWishListTask != null) {
            mDeleteFromWishListTask.cancel(true);
            mDeleteFromWishListTask = null;
        }

        ECDataCacheManager.getInstance().getWishListProductIdListLiveData().removeObservers(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }

    /**
     * Ignores reselection of the same page, then maps the page to its list item to update the
     * index text and, in the multi-spec layout, the highlighted thumbnail. The swipe is logged as
     * "change_spec" when the spec differs from the previous item, except on the MIP screen, and
     * the item becomes the new last item.
     */
    @Override
    public void onPageSelected(int position) {
        if (mLastSelectedPage == position) {
            return;
        }

        int realIndex = mCircularPagerAdapter.getRealIndex(position);
        CircularPagerItem item = mCircularItemList.get(realIndex);

        setIndexView(item.getSpecItemIndex(), item.getSpecItemSize());
        if (mSpecThumbnailRecycler.getVisibility() == View.VISIBLE) {
            int thumbnailPosition = getThumbnailPosition(item.getSpecIndex());
            if (thumbnailPosition >= 0) {
                scrollThumbnailToPosition(thumbnailPosition);
            }
        }

        String targetType = "na";
        if (item.getSpecIndex() != mLastCircularItem.getSpecIndex()) {
            targetType = "change_spec";
        }
        if (mYI13NSpaceId != YI13NTracker.SCREENNAME_ITEM_SLIDESHOW_MIP.spaceId) {
            YI13NTracker.logEvent("itemslide_picture_swipe",
                    new ECFlurryParams().targetType(targetType),
                    getDefaultParams());
        }
        mLastCircularItem = item;
        mLastSelectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Applies the queried membership to the stored flag and the button, and enables the button.
     */
    @Override
    public void onQueryIsInWishListResult(boolean result) {
        mIsInWishList = result;
        mAddToWishList.setLiked(result);
        mAddToWishList.setEnabled(true);
    }

    /**
     * Fills the single-spec info bar; a missing price hides its view while keeping its space.
     * Observing the wish-list LiveData with this activity as owner ties the re-query to its
     * lifecycle.
     */
    private void setupProductInfo() {
        mProductTitleView.setText(mProductTitle);
        if (mProductPrice != null) {
            mProductPriceView.setText(mProductPrice);
        } else {
            mProductPriceView.setVisibility(View.INVISIBLE);
        }
        mAddToWishList.setOnClickListener(view -> toggleWishList(view));
        mProductInfo.setOnClickListener(view -> onProductInfoClick(view));

        ECDataCacheManager.getInstance().getWishListProductIdListLiveData().observe(this, set -> queryWishListStatus(set));
    }

    /**
     * Wires the thumbnail strip as a horizontal list, then selects the entry at the starting spec
     * index.
     */
    private void setupThumbnailRecycler() {
        if (mThumbnailList != null) {
            mSpecThumbnailAdapter = new SpecThumbnailAdapter();
            mSpecThumbnailAdapter.setItems(mThumbnailList);
            mSpecThumbnailAdapter.setOnItemClickListener((view, position) -> onSpecThumbnailClick(view, position));
            mSpecThumbnailRecycler.setAdapter(mSpecThumbnailAdapter);
            mSpecThumbnailRecycler.addItemDecoration(new SpecThumbnailItemDecoration(this));
            mSpecThumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        }

        scrollThumbnailToPosition(mStartSpecIndex);
    }

    /**
     * Installs the circular adapter and starts on the adapter's page for the starting item. The
     * current item is set before this activity is registered as the page listener, and the last
     * item and page are recorded after; onPageSelected reads both.
     */
    private void setupViewPager(View indexBar) {
        if (ArrayUtils.isNotEmpty(mCircularItemList) && indexBar != null) {
            mCircularPagerAdapter = new CircularPagerAdapter(mCircularItemList, indexBar);
            mViewPager.setAdapter(mCircularPagerAdapter);
            mViewPager.setOffscreenPageLimit(VIEW_PAGER_OFFSCREEN_PAGES);
            mViewPager.setCurrentItem(mCircularPagerAdapter.getStartIndex(mStartIndexInCircularItemList));
            mViewPager.addOnPageChangeListener(this);

            mLastCircularItem = mCircularItemList.get(mStartIndexInCircularItemList);
            mLastSelectedPage = mCircularPagerAdapter.getStartIndex(mStartIndexInCircularItemList);
        }
    }

    /**
     * Shows a one-based position within the current spec: index 0 of 5 reads "1 / 5".
     */
    private void setIndexView(int index, int count) {
        mIndexView.setText((index + 1) + " / " + count);
    }

    /**
     * Thumbnail adapter's click callback, forwarded to handleThumbnailClick.
     */
    public void onSpecThumbnailClick(View view, int position) {
        handleThumbnailClick(view, position);
    }
}
