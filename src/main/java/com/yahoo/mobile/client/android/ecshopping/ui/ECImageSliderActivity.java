/*
 * Shows a product's images full screen in a looping pager, with either a thumbnail strip per spec
 * or a title and price panel with a wish-list button. onCreate reads the intent extras and builds
 * one flat list of slider items in one of two modes. setupPager then hands that list to
 * ImageSliderAdapter, and page changes, thumbnail clicks and zoom callbacks convert between pager
 * positions and item indexes through that adapter. In single-spec mode with the wish list enabled,
 * a background task loads the product details, and productDetails then gates wish-list clicks and
 * status reloads. onBackPressed returns the current spec and item to the caller, and onDestroy
 * detaches callbacks and cancels the four task fields.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Intent;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.deputy.ImageSliderImageSpec;
import com.yahoo.mobile.client.android.ecshopping.listeners.FavoriteSetListener;
import com.yahoo.mobile.client.android.ecshopping.listeners.WishListListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductExtra;
import com.yahoo.mobile.client.android.ecshopping.perf.PerformanceMarker;
import com.yahoo.mobile.client.android.ecshopping.session.SessionManager;
import com.yahoo.mobile.client.android.ecshopping.tasks.AddToWishListTask;
import com.yahoo.mobile.client.android.ecshopping.tasks.BaseProductTask;
import com.yahoo.mobile.client.android.ecshopping.tasks.RemoveFromWishListTask;
import com.yahoo.mobile.client.android.ecshopping.tasks.WishListStatusTask;
import com.yahoo.mobile.client.android.ecshopping.tracking.Analytics2;
import com.yahoo.mobile.client.android.ecshopping.tracking.AnalyticsParamsBuilder;
import com.yahoo.mobile.client.android.ecshopping.tracking.ProductTrackingData;
import com.yahoo.mobile.client.android.ecshopping.ui.adapters.ThumbnailAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.decorations.ItemSpacingDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ProductDetailsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.slider.ImageSliderAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.slider.ImageSliderItem;
import com.yahoo.mobile.client.android.ecshopping.ui.slider.SliderItem;
import com.yahoo.mobile.client.android.ecshopping.ui.slider.VideoSliderItem;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductUiModelMapper;
import com.yahoo.mobile.client.android.ecshopping.util.AccountSession;
import com.yahoo.mobile.client.android.ecshopping.util.AppPreferences;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ProductPageFactory;
import com.yahoo.mobile.client.android.ecshopping.util.ScreenInsets;
import com.yahoo.mobile.client.android.ecshopping.util.ToastUtils;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Activity for EC Shopping image slider. Support images with multiple specs and videos.
 */
public class ECImageSliderActivity extends AppCompatActivity
    implements ViewPager.OnPageChangeListener, WishListListener, FavoriteSetListener {

    private static final String LOG_TAG = "ECImageSliderActivity";

    /**
     * Item indexes run over all specs in order; pager positions are converted to and from
     * item indexes by the slider adapter.
     */
    private HackyViewPager viewPager;
    private RecyclerView thumbnailRecycler;
    private View productInfoView;
    private TextView indexText;
    private TextView priceText;
    private TextView titleText;
    private MNCLikeButton wishListButton;

    private ThumbnailAdapter thumbnailAdapter;
    private ImageSliderAdapter sliderAdapter;
    private ProductDetailsLoadTask productLoadTask;
    private WishListStatusTask trackingTask;
    private AddToWishListTask addToWishListTask;
    private RemoveFromWishListTask removeFromWishListTask;

    private ArrayList<SliderItem> items;
    /**
     * Holds the item with imageId 0 for each spec that produced one, in spec order; it backs the
     * thumbnail strip, so a thumbnail position indexes this list.
     */
    private ArrayList<ImageSliderItem> firstImageItems;

    private boolean wishListEnabled = false;
    private ECProductDetails productDetails;
    // instance variables from intent
    private ArrayList<ImageSliderImageSpec> imageSpecs;
    private ArrayList<ECProductExtra.VideoGatewayItem> videoItems;
    private int startSpecIndex;
    private int startImageIndex;
    private String productTitle;
    private String productId;
    private String productPrice;
    private String productDetailHtml;
    private long spaceId;

    private SliderItem currentItem;
    /**
     * One flag per item index, sized in setupPager, so each item's zoom event is logged at most
     * once while this activity lives.
     */
    private boolean[] zoomLogged;
    /**
     * Flat item index the pager opens on; the item builders set it from the start extras, and it
     * stays 0 when nothing matches.
     */
    private int currentIndex = 0;
    /**
     * Pager position last handled, which lets onPageSelected ignore a repeat of the page already
     * shown.
     */
    private int currentPosition;

    /**
     * Local wish-list state: it picks add or remove on a click and is rewritten by the status, add
     * and remove callbacks.
     */
    private boolean isLiked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        bindViews();

        if (getIntent() != null) {
            readIntentExtras();
            int specCount = CollectionUtils.count(imageSpecs);

            // Two or more specs show the thumbnail strip and hide the product panel; video extras
            // are not used in this mode.
            if (specCount >= 2) {
                // Multi-spec mode
                thumbnailRecycler.setVisibility(View.VISIBLE);
                productInfoView.setVisibility(View.GONE);

                buildSpecItems(imageSpecs);
                setupPager(thumbnailRecycler);
                setupThumbnails();

            } else if (specCount == 1) {
                // Single spec with optional video mode
                thumbnailRecycler.setVisibility(View.GONE);
                productInfoView.setVisibility(View.VISIBLE);

                // With exactly one spec, its images follow any videos in one list, and the product
                // panel replaces the thumbnails.
                buildImageAndVideoItems(imageSpecs.get(0).images, videoItems);
                setupPager(productInfoView);
                bindProductInfo();

                // The details are needed only for the wish list; onProductLoaded shows the button
                // and starts the first status load once they arrive.
                if (wishListEnabled) {
                    productLoadTask = new ProductDetailsLoadTask(this);
                    productLoadTask.execute(new String[]{productId});
                }
            } else {
                // Any other count, meaning no specs at all, closes the activity.
                finish();
            }

            // currentItem is still null here when setupPager returned early or no mode ran, so the
            // index text is then left as laid out.
            if (currentItem != null) {
                updateIndexText(currentItem.getItemIndex(), currentItem.getItemCount());
            }

            // The overlays are positioned only after the first layout pass, when their heights are
            // known.
            setupLayoutAdjustment();
        }

        if(AppPreferences.shouldFinish()) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Logs a page view for whichever of the two tracked space ids the intent carried; any
        // other id logs nothing. This runs on every start, not only the first.
        if (spaceId == Analytics2.MIPSLIDE.spaceId) {
            Analytics2.logEvent(Analytics2.MIPSLIDE, new ProductTrackingData(productTitle, productId, null, null));
        } else if (spaceId == Analytics2.ITEMSLIDE.spaceId) {
            Analytics2.logEvent(Analytics2.ITEMSLIDE, new ProductTrackingData(productTitle, productId, null, null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Callbacks are cleared and each pending task is cancelled with interrupt and its
        // reference dropped, so nothing still points back into this destroyed activity.
        if (sliderAdapter != null) {
            sliderAdapter.setZoomListener(null);
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (thumbnailAdapter != null) {
            thumbnailAdapter.setOnThumbnailClickListener(null);
        }
        if (productLoadTask != null) {
            productLoadTask.cancel(true);
            productLoadTask = null;
        }
        if(trackingTask != null) {
            trackingTask.cancel(true);
            trackingTask = null;
        }
        if(addToWishListTask != null) {
            addToWishListTask.cancel(true);
            addToWishListTask = null;
        }
        if(removeFromWishListTask != null) {
            removeFromWishListTask.cancel(true);
            removeFromWishListTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        PerformanceMarker.begin();

        // The result carries the current spec index, spec id and item index under the same start
        // keys that readIntentExtras reads, so the caller can reopen on the same image. Without a
        // current item, no result is set.
        if (currentItem != null) {
            Intent intent = new Intent();
            intent.putExtra("start_spec_index", currentItem.getSpecIndex());
            intent.putExtra("start_spec_id", currentItem.getSpecId());
            intent.putExtra("start_index", currentItem.getItemIndex());
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    /*****************************************************************************
     *
     *  Init views
     *
     *****************************************************************************/

    private void bindViews() {
        // Every view is looked up through ToastUtils.findView and cast, so the layout must contain
        // each id with a matching view type.
        viewPager = (HackyViewPager) ToastUtils.findView(this, R.id.view_pager);
        thumbnailRecycler = (RecyclerView) ToastUtils.findView(this, R.id.spec_thumbnail_recycler);
        productInfoView = ToastUtils.findView(this, R.id.product_info);
        indexText = (TextView) ToastUtils.findView(this, R.id.tv_index);
        titleText = (TextView) ToastUtils.findView(this, R.id.tv_title);
        priceText = (TextView) ToastUtils.findView(this, R.id.tv_price);
        wishListButton = (MNCLikeButton) ToastUtils.findView(this, R.id.btn_add_to_wish_list);
    }

    /**
     * Missing extras leave the lists and strings null, both start indexes and spaceId 0, and the
     * wish list disabled.
     */
    private void readIntentExtras() {
        imageSpecs = getIntent().getParcelableArrayListExtra("image_spec_list");
        videoItems = getIntent().getParcelableArrayListExtra("video_list");
        startSpecIndex = getIntent().getIntExtra("start_spec_index", 0);
        startImageIndex = getIntent().getIntExtra("start_index", 0);
        productTitle = getIntent().getStringExtra("product_title");
        productId = getIntent().getStringExtra("product_id");
        productPrice = getIntent().getStringExtra("product_price");
        productDetailHtml = getIntent()
                .getStringExtra("product_detial_html_plain_text");
        spaceId = getIntent().getLongExtra("yi13n_space_id", 0);
        wishListEnabled = getIntent().getBooleanExtra("is_add_to_wish_list_enabled", false);
    }

    /**
     * Build the slider items of a single spec: all videos first, then all images.
     * @param images Images to display.
     * @param videoGatewayItems Videos to display before the images.
     */
    private void buildImageAndVideoItems(List<ECImages.Image> images,
                                         List<ECProductExtra.VideoGatewayItem> videoGatewayItems) {
        // Example: 2 videos and 3 images give videos at indexes 0 and 1 and images at 2 to 4, each
        // counted out of 5, so the first image reads "3 / 5". Null entries are skipped but still
        // counted in totalCount.
        items = new ArrayList<>();
        int imageCount = 0;
        int videoCount = 0;
        int totalCount = 0;
        int index = 0;

        if (!CollectionUtils.isEmpty(images)) {
            imageCount = images.size();
        }

        if (!CollectionUtils.isEmpty(videoGatewayItems)) {
            videoCount = videoGatewayItems.size();
        }

        // the total count covers both images and videos
        totalCount = imageCount + videoCount;

        // first - insert video item
        if (!CollectionUtils.isEmpty(videoGatewayItems)) {
            PerformanceMarker.begin();
            PerformanceMarker.setPhase(3);

            for (ECProductExtra.VideoGatewayItem videoGatewayItem : videoGatewayItems) {
                if (videoGatewayItem != null) {
                    // A video's flat index serves as both its list index and its item index, and
                    // its spec index is 0.
                    VideoSliderItem videoItem = new VideoSliderItem(index, 0, totalCount, index, videoGatewayItem);
                    items.add(videoItem);
                    index++;
                }
            }
        }

        // second - insert image item
        if (!CollectionUtils.isEmpty(images)) {
            for (ECImages.Image image : images) {
                if (image != null) {
                    ImageSliderItem imageItem =
                            new ImageSliderItem(index, null, null, 0, totalCount, index, image);
                    items.add(imageItem);
                    index++;
                }
            }
        }

        // The start extra is used directly as a flat index, so it counts videos too; it must be
        // below the item count, because setupPager reads items.get(currentIndex).
        currentIndex = startImageIndex;
    }

    /**
     * Flattens all specs into one list. The loop counter is the spec index, so skipped specs still
     * use up an index, and imageId keeps its place in the spec even when earlier images are
     * dropped. Example: spec 0 with 3 images and spec 1 with 2 gives items 0 to 4; start spec 1
     * and image 1 set currentIndex to 4.
     */
    private void buildSpecItems(List<ImageSliderImageSpec> specs) {
        items = new ArrayList<>();
        firstImageItems = new ArrayList<>();
        int imageCount;
        int imageId;
        int index = 0;
        int specId;
        int count = specs.size();

        for (specId = 0; specId < count; specId++) {
            ImageSliderImageSpec spec = specs.get(specId);
            // Specs with no id or no images add no items and no thumbnail.
            if ((spec.specId == null) || (spec.images == null) || spec.images.isEmpty()) {
                continue;
            }

            imageCount = spec.images.size();
            for (imageId = 0; imageId < imageCount; imageId++) {
                ECImages.Image image = spec.images.get(imageId);
                // An image with no URL for width 400 is left out, but imageCount still counts it.
                if (image.getUrlByWidth(400) != null) {
                    ImageSliderItem item = new ImageSliderItem(
                            index,
                            spec.specId,
                            spec.specTitle,
                            specId,
                            imageCount,
                            imageId,
                            image
                    );

                    items.add(item);

                    if (startSpecIndex == specId && startImageIndex == imageId) {
                        currentIndex = index;
                    }

                    // A spec whose first image was dropped gets no thumbnail entry.
                    if (imageId == 0) {
                        firstImageItems.add(item);
                    }

                    index++;
                }
            }
        }
    }

    /**
     * Returns without an adapter when there are no items. The view passed in is the thumbnail
     * strip or the product panel, whichever is showing, and it goes to the adapter.
     */
    private void setupPager(View infoView) {
        if (items == null || infoView == null) {
            return;
        }

        // Sized to the item count so that any index from toItemIndex is a valid slot.
        zoomLogged = new boolean[items.size()];

        sliderAdapter = new ImageSliderAdapter(items, infoView);
        sliderAdapter.setZoomListener((imageView, realPosition, rect) -> onImageZoomed(imageView, realPosition, rect));
        viewPager.setAdapter(sliderAdapter);

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(sliderAdapter.toPagerPosition(currentIndex));
        // The listener is added after the initial setCurrentItem, so the opening jump is not
        // logged as a swipe.
        viewPager.addOnPageChangeListener(ECImageSliderActivity.this);

        currentItem = items.get(currentIndex);
        // Recorded so that a first onPageSelected for the starting page is ignored.
        currentPosition = sliderAdapter.toPagerPosition(currentIndex);

        if (currentItem instanceof VideoSliderItem) {
            Analytics2.logEvent("mipslide_video_display");
        }
    }

    /**
     * The adapter reports a raw pager position, which is mapped to an item index first. A zoom
     * counts only once the reported rect's left edge is below -0.001, meaning negative beyond
     * rounding noise. The view's tag is logged as the image URL, and views without a tag are
     * skipped.
     */
    private void onImageZoomed(View imageView, int realPosition, RectF rect) {
        int index = sliderAdapter.toItemIndex(realPosition);

        if (!zoomLogged[index]
                && imageView.getTag() != null
                && rect.left < -0.001) {
            zoomLogged[index] = true;
            String url = imageView.getTag().toString();
            if (spaceId == Analytics2.MIPSLIDE.spaceId) {
                Analytics2.logEvent("mipslide_picture_zoom", new AnalyticsParamsBuilder().withUrl(url));
            } else if (spaceId == Analytics2.ITEMSLIDE.spaceId) {
                Analytics2.logEvent("itemslide_picture_zoom", new AnalyticsParamsBuilder().withUrl(url));
            }
        }
    }

    private void bindProductInfo() {
        titleText.setText(productTitle);

        // INVISIBLE rather than GONE keeps the price's space in the panel when no price was
        // passed.
        if (productPrice != null) {
            priceText.setText(productPrice);
        } else {
            priceText.setVisibility(View.INVISIBLE);
        }

        wishListButton.setOnClickListener(view -> onWishListClicked(view));
        productInfoView.setOnClickListener(view -> onInfoClicked(view));
        // Every change in the session's favorite set re-runs onFavoriteSetChanged.
        SessionManager.getInstance().getFavoriteSetStore()
                 .observe(this, set -> onFavoriteSetChanged(set));
    }

    private void onWishListClicked(View view) {
        // Clicks do nothing while the user is signed out or before the product details have
        // loaded.
        if(!AccountSession.isSignedIn(this)) {
            return;
        }
        if(productDetails == null) {
            return;
        }

        // A new request starts only when no add task is running. isLiked at click time picks add
        // or remove and also the logged action, since the callbacks that change it come later.
        if(addToWishListTask == null || addToWishListTask.getStatus() != AsyncTask.Status.RUNNING) {
            if(!isLiked) {
                startAddToWishList(productDetails, this);
            } else {
                startRemoveFromWishList(productDetails, this);
            }

            Analytics2.logEvent("mipslide_favorite_click", new AnalyticsParamsBuilder()
                    .withProductId(productDetails.id)
                    .withTitle(productDetails.title)
                    .withAction(isLiked ? "remove" : "add"));
        }
    }

    private void onInfoClicked(View view) {
        showProductDetailsFragment();
    }

    /**
     * The set itself is not read; changes before the details arrive are ignored, because
     * onProductLoaded starts the first status load.
     */
    private void onFavoriteSetChanged(Set ids) {
        // Reload the wish-list status when the favorite set changes
        if (productDetails != null) {
            trackingTask = new WishListStatusTask(productDetails.id, this);
            trackingTask.start(new Void[0]);
        }
    }

    private void startAddToWishList(ECProductDetails details, WishListListener listener) {
        addToWishListTask = new AddToWishListTask(ProductUiModelMapper.toUiModel(details), listener);
        addToWishListTask.execute();
    }

    private void startRemoveFromWishList(ECProductDetails details, WishListListener listener) {
        removeFromWishListTask = new RemoveFromWishListTask(ProductUiModelMapper.toUiModel(details), listener);
        removeFromWishListTask.execute();
    }

    /**
     * The button is re-enabled after every status load and every add or remove callback.
     */
    @Override
    public void onWishListStatusLoaded(boolean isLiked) {
        this.isLiked = isLiked;
        wishListButton.setLiked(isLiked);
        wishListButton.setEnabled(true);
    }

    @Override
    public void onWishListAddFinished(boolean success) {
        // A failed add reverts both the field and the button to not liked; a success changes only
        // the field.
        if(!success) {
            isLiked = false;
            wishListButton.setLiked(false);
        } else {
            isLiked = true;
        }
        wishListButton.setEnabled(true);
    }

    @Override
    public void onWishListRemoveFinished(boolean success) {
        // A failed remove restores the liked state on both the field and the button; a success
        // changes only the field.
        if(!success) {
            isLiked = true;
            wishListButton.setLiked(true);
        } else {
            isLiked = false;
        }
        wishListButton.setEnabled(true);
    }

    private void setupThumbnails() {
        if (firstImageItems != null) {
            thumbnailAdapter = new ThumbnailAdapter();
            thumbnailAdapter.setItems(firstImageItems);
            thumbnailAdapter.setOnThumbnailClickListener((view, position) -> onThumbnailClicked (view, position));

            thumbnailRecycler.setAdapter(thumbnailAdapter);
            thumbnailRecycler.addItemDecoration(new ItemSpacingDecoration(this));
            thumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }

        // The strip is highlighted at the start spec index, which is used directly as the
        // thumbnail position.
        selectThumbnail(startSpecIndex);
    }

    private void onThumbnailClicked(View view, int position) {
        // The clicked thumbnail's item carries its flat index, and the pager moves there from its
        // current position.
        ImageSliderItem clickedItem = firstImageItems.get(position);
        moveToImage(viewPager.getCurrentItem(), clickedItem.getIndex(), true);
        Analytics2.logEvent("itemslide_multispec_click", new AnalyticsParamsBuilder()
                .withProductId(productId)
                .withTitle(productTitle)
                .withSpecTitle(clickedItem.getSpecTitle())
        );
    }

    /**
     * Moves one page at a time in the direction of the shortest way round, so the looping pager
     * never jumps backwards across its whole range. Each step goes through onPageSelected.
     * Example: 5 real items, pager at 12 (item 2), target 4: the step is +2, giving pages 13 and
     * 14, and 14 % 5 = 4.
     */
    private void moveToImage(int from, int to, boolean smooth) {
        int count = sliderAdapter.getRealCount();
        int step = shortestCircularOffset(from % count, to % count, count);
        int current = from;

        for (int i = step; i > 0; i--) {
            current++;
            viewPager.setCurrentItem(current, smooth);
        }

        for (int i = step; i < 0; i++) {
            current--;
            viewPager.setCurrentItem(current, smooth);
        }
    }

    /**
     * Get the signed shortest step from one position to another on a circle of the given size.
     *
     * @param from The start point
     * @param to   The end point
     * @param size The max size (exclusive)
     * @return The shortest step, negative when moving backwards
     */
    private int shortestCircularOffset(int from, int to, int size) {
        // Example on a circle of 5: from 4 to 1, step is 3 and the shortest is min(3, 2) = 2; (4 +
        // 2) % 5 = 1 matches, so the result is +2. From 1 to 4, (1 + 2) % 5 = 3 does not match, so
        // the result is -2, and 1 - 2 wraps to 4. Equal points return 0.
        int step = Math.abs(to - from);
        int shortestStep = Math.min(step, Math.abs(size - step));

        if ((from + shortestStep) % size != to) {
            step = -shortestStep;
        } else {
            step = shortestStep;
        }

        return step;
    }

    private void selectThumbnail(int position) {
        // The position is a spec index. It marks the selected thumbnail and is also passed to the
        // layout manager's e method.
        thumbnailAdapter.setSelected(position);
        thumbnailRecycler.getLayoutManager().e(position);
    }

    private void updateIndexText(int index, int count) {
        // Item indexes are zero-based, so index 2 of 5 shows "3 / 5".
        String indexString = (index + 1) + " / " + count;
        indexText.setText(indexString);
    }

    private void setupLayoutAdjustment() {

        // A one-shot listener: it removes itself after the first global layout, once view heights
        // are real. paddingHorizontal is half of the height left after a square of screen width.
        // Example: height 1920, top inset 60, bottom 0, width 1080 give visibleHeight 1860 and
        // padding 390. An index text 60 high sits at (330 / 3) * 2 = 220. A panel 200 high starts
        // at 95 + 1470 = 1565, centred in the bottom band.
        productInfoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        int screenHeight = displayMetrics.heightPixels;
                        int screenWidth = displayMetrics.widthPixels;
                        int topInset = ScreenInsets.getTopInset();
                        int bottomInset = ScreenInsets.getBottomInset();
                        int visibleHeight = screenHeight - topInset + bottomInset;
                        int paddingHorizontal = (visibleHeight - screenWidth) / 2;

                        int infoPaddingTop = (paddingHorizontal - productInfoView.getHeight()) / 2;
                        int indexPadding = (paddingHorizontal - indexText.getHeight()) / 3 * 2;
                        int thumbnailPaddingTop = (paddingHorizontal - thumbnailRecycler.getHeight()) / 2;

                        indexText.setY(indexPadding);
                        productInfoView.setY(infoPaddingTop + visibleHeight - paddingHorizontal);
                        thumbnailRecycler.setY(thumbnailPaddingTop + visibleHeight - paddingHorizontal);

                        productInfoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void showProductDetailsFragment() {
        // Only the two tracked space ids log the info click.
        if (spaceId == Analytics2.MIPSLIDE.spaceId) {
            Analytics2.logEvent("mipslide_info_click", new AnalyticsParamsBuilder().withSection("details"));
        } else if (spaceId == Analytics2.ITEMSLIDE.spaceId) {
            Analytics2.logEvent("itemslide_info_click", new AnalyticsParamsBuilder().withSection("details"));
        }

        Fragment f = null;
        // The detail HTML from the intent is passed only when ProductPageFactory reports a detail
        // page for this product.
        if (ProductPageFactory.hasDetailPage(productId)) {
            f = ProductDetailsFragment
                    .newInstance(productId, productTitle, productDetailHtml);
        } else {
            f = ProductDetailsFragment.newInstance(productId, productTitle);
        }
        // The transaction goes on the back stack under the fragment's hash code, so back pops it.
        // An IllegalStateException from building or running the transaction is logged, and the
        // fragment is not shown.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            String tag = String.valueOf(f.hashCode());
            transaction.b(R.id.container, f);
            transaction.addToBackStack(tag);
            transaction.e();
        } catch (IllegalStateException e) {
            Log.e(this.getClass().getName(), "IllegalStateException for pushFragment(): " + f.getClass().getName());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A repeat of the current page logs nothing and changes no state.
        if (currentPosition == position) {
            return;
        }

        int index = sliderAdapter.toItemIndex(position);
        SliderItem nextItem = items.get(index);
        updateIndexText(nextItem.getItemIndex(), nextItem.getItemCount());

        // Thumbnails are synced only in multi-spec mode, where the strip is visible.
        if (thumbnailRecycler.getVisibility() == View.VISIBLE) {
            selectThumbnail(nextItem.getSpecIndex());
        }

        // The swipe is tagged change_spec when it crosses into another spec, and na otherwise.
        String action = nextItem.getSpecIndex() != currentItem.getSpecIndex()
                ? "change_spec" : "na";

        if (spaceId == Analytics2.MIPSLIDE.spaceId) {
            Analytics2.logEvent("mipslide_picture_swipe", new AnalyticsParamsBuilder().withAction(action));
        } else if (spaceId == Analytics2.ITEMSLIDE.spaceId) {
            Analytics2.logEvent("itemslide_picture_swipe", new AnalyticsParamsBuilder().withAction(action));
        }

        // The new item and position are stored last, so the spec comparison above still sees the
        // previous item.
        currentItem = nextItem;
        currentPosition = position;
    }

    /**
     * Required by the page-change listener interface; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Required by the page-change listener interface; scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Static and holding only a weak reference, so the task keeps no strong link to the activity.
     * The details are loaded off the main thread for the single product id in params[0].
     * onPostExecute forwards the result to onProductLoaded, which writes back into the activity's
     * fields.
     */
    private static class ProductDetailsLoadTask extends BaseProductTask {

        private WeakReference<ECImageSliderActivity> activityRef;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadProductDetails((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onProductLoaded((ECProductDetails) result);
        }

        ProductDetailsLoadTask(ECImageSliderActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        protected ECProductDetails loadProductDetails(String... params) {
            return productService.getProductDetails(params[0], 1);
        }

        protected void onProductLoaded(ECProductDetails details) {
            // The base class's post-execute runs first, before the check for a live activity.
            super.onPostExecute(details);

            // The result is dropped if the activity was collected.
            if(activityRef == null || activityRef.get() == null) {
                return;
            }
            ECImageSliderActivity activity = activityRef.get();

            // The details are stored even when null, which keeps wish-list clicks ignored.
            activity.productDetails = details;
            // Only a product that passes checkIfAbleToAddToTrack shows the wish-list button and
            // gets its status loaded.
            if(activity.productDetails == null || !activity.productDetails.checkIfAbleToAddToTrack()) {
                return;
            } else {
                activity.wishListButton.setVisibility(View.VISIBLE);
                activity.trackingTask = new WishListStatusTask(activity.productDetails.id, activity);
                activity.trackingTask.start(new Void[0]);
            }
        }
    }
}
