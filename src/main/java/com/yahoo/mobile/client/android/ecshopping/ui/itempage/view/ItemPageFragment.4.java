package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.adapters.ProductSquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.FlashSaleBeltNotifyView;
import com.yahoo.mobile.client.android.ecshopping.ui.FlashSaleBeltView;
import com.yahoo.mobile.client.android.ecshopping.ui.LimitedTimeSaleBeltView;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.OverscrollSquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECImageSliderActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.YoutubePlayerActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageLimitedTimeSale;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageStoreArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.util.ChromeCustomTabsUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.SystemUiUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.ecshopping.webview.ECNestedWebView;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;

/**
 * Item page screen. Each init method looks up its views in the inflated layout and wires click
 * handlers. The ones that inflate a ViewStub can run only once per view hierarchy: after inflate()
 * the stub has left its parent, so a second lookup of its id returns null.
 */
public class ItemPageFragment extends ECFragment {

    private View mMultiProductDetailView;
    private ItemPageViewModel<?> mViewModel;
    private ItemPageArgument mArgument;
    protected View mBottomBar;
    private TextView mPredictionPointHint;

    private SquareViewPager mImagePager;
    private ProductSquareViewPagerAdapter mImagePagerAdapter;
    private OverscrollSquareViewPager mImagePagerContainer;
    private ECCollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView mStatusMaskView;

    private LimitedTimeSaleBeltView mLimitedTimeSaleBeltView;
    private FlashSaleBeltView mFlashBeltView;
    private ConstraintLayout mProductDetailContainer;
    private MaterialButton mProductDetailButton;
    private ConstraintLayout mProductDetailView;
    private TextView mSpecialTag;
    private TextView mProductName;
    private TextView mShoppingTag;
    private ConstraintLayout mPriceRow;
    private TextView mCurrentPrice;
    private TextView mOnlinePrice;
    private TextView mPriceHint;

    private ViewGroup mProductRelatedInfoContainer;

    private ViewGroup mCreditCardPromotionView;

    private ViewGroup mCreditCardContainer;
    private ViewGroup mCreditCardHeader;
    private View mCreditCardMoreView;
    private RecyclerView mCreditCardRecyclerView;
    private View mCoBrandedCardPromotion;

    private LinearLayout mComboPackPromotionSectionContainer;
    private LinearLayout mComboPackPromotionItemContainer;

    private ConstraintLayout mPaymentView;
    private Button mAddToCartView;
    private Button mBuyNowView;
    private Button mReplenishNotify;
    private Button mNotifyMeWhenStart;
    private LinearLayout mPolicyAnnouncementContainer;
    private ECNestedWebView mProductDetailWebView;

    private LoadingView mLoadingView;
    private View mEmptyView;
    private TextView mEmptyTextView;

    private View mAddToWishView;
    private MNCLikeButton mAddToWishList;
    private TextView mQnaChatView;
    private TextView mStoreEntry;

    private TextView mNotifyMeWhenStartOnBelt;

    private TextView mCharacterTextView;

    private ViewGroup mGiftView;

    /**
     * Which spec's images are shown, 0 by default. It is passed to the image slider as the
     * starting spec, so it must stay a valid index into the image spec list.
     */
    private int mSelectedSpecIndex = 0;

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {
            // The pager can report page changes before the product has loaded; without a product
            // there is nothing to mask, and no swipe is logged either.
            ItemPageProduct product = mViewModel.getProduct();
            if (product == null) {
                return;
            }
            updateProductImageMaskVisibility(product, position);
            mViewModel.logProductImageSwipeEvent();
        }
    }

    /**
     * Logs the video display event at most once and the AR display event at most once for the life
     * of this listener. A new listener is created on each initProductImage call, so the flags
     * reset with it.
     */
    private class ItemDisplayListener implements ProductSquareViewPagerAdapter.OnItemDisplayListener {

        private boolean hasVideoDisplayLogged;
        private boolean hasARDisplayLogged;

        @Override
        public void onItemDisplay(View itemView, int index) {
            final SquareViewPagerAdapter.SquareViewPagerItem item = mImagePagerAdapter.getItem(index);
            // A video item is checked first. AR is checked only when the video event is not logged
            // here, so one display call logs at most one event.
            if (hasVideoDisplayLogged || item == null || !item.isVideoType()) {
                if (!hasARDisplayLogged && item != null && item.isARType()) {
                    hasARDisplayLogged = true;
                    mViewModel.logProductARDisplayEvent();
                }
            } else {
                hasVideoDisplayLogged = true;
                mViewModel.logProductVideoDisplayEvent();
            }
        }
    }

    private void initBottomBar(@NonNull final View container) {
        mBottomBar =container.findViewById(R.id.item_page_bottom_bar);
        mAddToCartView = mBottomBar.findViewById(R.id.productitem_btn_add_to_shopping_cart);
        mAddToCartView.setOnClickListener(getAddToCartClickListener());
        mBuyNowView = mBottomBar.findViewById(R.id.productitem_btn_buy_now);
        mBuyNowView.setOnClickListener(getBuyNowClickListener());
        mReplenishNotify = mBottomBar.findViewById(R.id.productitem_btn_replenish_notify);
        mReplenishNotify.setOnClickListener(getReplenishNotifyClickListener());
        mNotifyMeWhenStart = mBottomBar.findViewById(R.id.productitem_bottom_btn_flashsale_notify);
        mNotifyMeWhenStart.setOnClickListener(getNotifyMeWhenStartClickListener());
        mAddToWishView = mBottomBar.findViewById(R.id.productitem_add_to_wish_layout);
        mAddToWishView.setOnClickListener(this::performAddToWishClick);
        mAddToWishList = (MNCLikeButton) mBottomBar.findViewById(R.id.productitem_btn_add_to_wish_list);
        mAddToWishList.setOnClickListener(this::onAddToWishListClick);
        mQnaChatView = (TextView) mBottomBar.findViewById(R.id.productitem_qna_chat);
        mQnaChatView.setOnClickListener(this::onCustomerServiceClick);
        mStoreEntry = mBottomBar.findViewById(R.id.productitem_store_entry);
        mStoreEntry.setOnClickListener(this::openStoreMainPage);
    }

    private void initCharacter(@NonNull final View container) {
        // The character text view exists only after this inflate; before initCharacter runs,
        // mCharacterTextView is null.
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_item_page_character);
        mCharacterTextView = viewStub.inflate().findViewById((R.id.item_page_characters));
    }

    private void initCoBrandedCardPromotion(@NonNull final View container) {
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_item_page_cobranded_card_promotion);
        mCoBrandedCardPromotion = viewStub.inflate()
            .findViewById(R.id.item_page_cobranded_card_promotion_container);
        mCoBrandedCardPromotion.setOnClickListener(this::onCoBrandedCardPromotionClicked);
    }

    private void initCollapsingToolbarLayout(@NonNull final View container) {
        mCollapsingToolbarLayout = (ECCollapsingToolbarLayout) container.findViewById(R.id.item_page_collapsing_toolbar);
        // The scrim trigger is one pixel above the toolbar height. For example, a 56 px toolbar
        // gives a 57 px trigger.
        mCollapsingToolbarLayout.setScrimVisibleHeightTrigger(ViewUtils.getToolbarHeight(mCollapsingToolbarLayout.getContext()) + 1);
        mCollapsingToolbarLayout.setScrimAnimationDuration(200L);
        mCollapsingToolbarLayout
            .setContentScrimResource(StyledAttrsKt.getStyledAttrs(mCollapsingToolbarLayout.getContext()).getColorRes(R.attr.shpHeaderBackground));
        ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener scrimVisibilityListener = new ItemPageFragment.ScrimVisibilityChangedListener(getString(R.string.shp_product));
        mCollapsingToolbarLayout.setOnScrimVisibilityChangedListener(scrimVisibilityListener);
        AppBarLayout.LayoutParams collapsingToolbarLayoutLayoutParams =
                (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        // Makes the collapsing header as tall as the screen is wide, so it is square like the
        // image pager. A 1080 px wide screen gives a 1080 px header.
        collapsingToolbarLayoutLayoutParams.height = ViewUtils.getScreenWidth();
        mCollapsingToolbarLayout.setLayoutParams(collapsingToolbarLayoutLayoutParams);
    }

    private void initComboPackPromotion(@NonNull final View container) {
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_item_page_combo_pack_promotion);
        // The cast requires the stub's layout root to be a LinearLayout.
        mComboPackPromotionSectionContainer = (LinearLayout) viewStub.inflate();
        mComboPackPromotionItemContainer = mComboPackPromotionSectionContainer.findViewById(R.id.combo_pack_promotion_items);
        ViewGroup comboPackPromotionTitle = mComboPackPromotionSectionContainer.findViewById(R.id.combo_pack_promotion_header);
        comboPackPromotionTitle.setOnClickListener(this::onComboPackPromotionClick);
        final TextView titleValue = mComboPackPromotionSectionContainer.findViewById(R.id.title);
        titleValue.setText(R.string.shp_product_item_combo_pack_promotion_title);
    }

    private void initCreditCard(@NonNull final View container) {
        mCreditCardContainer = container.findViewById(R.id.item_page_credit_card_ads);
        mCreditCardHeader = mCreditCardContainer.findViewById(R.id.credit_card_header);
        mCreditCardMoreView = mCreditCardHeader.findViewById(R.id.watch_all);
        final TextView titleValue = mCreditCardHeader.findViewById(R.id.title);
        titleValue.setText(R.string.shp_credit_card_promotion);
        mCreditCardRecyclerView = mCreditCardContainer.findViewById(R.id.credit_card_list);
    }

    private void initCreditCardPromotion(@NonNull final View container) {
        mCreditCardPromotionView = container.findViewById(R.id.item_page_credit_card_promotion);
        mCreditCardPromotionView.setOnClickListener(this::openCreditCardPromotion);
    }

    private void initEmptyView(@NonNull final View container) {
        mEmptyView = container.findViewById(R.id.no_result_view);
        // Being clickable, the empty view consumes touches so they don't reach the views beneath
        // it.
        mEmptyView.setClickable(true);
        final ImageView imageView = mEmptyView.findViewById(R.id.no_result_img);
        imageView.setImageResource(R.drawable.shp_ic_noitem);
        mEmptyTextView = mEmptyView.findViewById(R.id.no_result_text);
    }

    private void initFlashSaleBelt(@NonNull final View container, @NonNull final FlashSaleProduct product) {
        // Only the normal belt is cast to FlashSaleBeltNotifyView and has a notify button. For a
        // hot product mNotifyMeWhenStartOnBelt keeps whatever value it had, which is null unless
        // it was set earlier.
        if (product.isHot) {
            ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_productitem_flashsale_belt_super);
            mFlashBeltView = (FlashSaleBeltView) viewStub.inflate();
        } else {
            ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_productitem_flashsale_belt_normal);
            mFlashBeltView = (FlashSaleBeltView) viewStub.inflate();
            mNotifyMeWhenStartOnBelt = ((FlashSaleBeltNotifyView) mFlashBeltView).getNotifyBtn();
        }

        if (mNotifyMeWhenStartOnBelt != null) {
            mNotifyMeWhenStartOnBelt.setOnClickListener(getNotifyMeWhenStartClickListener());
        }
    }

    private void initGift(@NonNull final View container) {
        mGiftView = container.findViewById(R.id.item_page_gift);
        mGiftView.setOnClickListener(this::onGiftClick);
    }

    private void initLimitedTimeSaleBelt(@NonNull final View container) {
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_item_page_limited_time_sale_belt);
        mLimitedTimeSaleBeltView = (LimitedTimeSaleBeltView) viewStub.inflate();
        mLimitedTimeSaleBeltView.setLimitedTimeSaleBeltListener(new LimitedTimeSaleBeltView.LimitedTimeSaleBeltListener() {
            @Override
            public void onClick(@NonNull final ItemPageLimitedTimeSale sale) {
                // Drops rapid repeat taps, and also taps after the fragment is no longer valid,
                // before mViewModel or the activity is touched.
                if (FastClickUtils.isFastClick() || !isFragmentValid()) {
                    return;
                }

                final ItemPageProduct product = mViewModel.getProduct();

                if (product == null) {
                    return;
                }

                // The link opens only inside ECShoppingActivity. The click event below is still
                // logged when the host is another activity.
                if (getActivity() instanceof ECShoppingActivity) {
                    ((ECShoppingActivity) getActivity()).handleExternalLink(sale.url);
                }

                mViewModel.logLimitedTimeSaleBeltClickEvent(sale);
            }

            @Override
            public void onTimeEnd() {
                // do nothing
            }
        });
    }

    private void initLoadingView(@NonNull final View container) {
        mLoadingView = (LoadingView) container.findViewById(R.id.loading_view);
    }

    private void initPayment(@NonNull final View container) {
        mPaymentView = (ConstraintLayout) container.findViewById(R.id.item_page_payment);
        mPaymentView.setOnClickListener(this::showPaymentBottomSheet);
    }

    private void initPolicyAnnouncement(@NonNull final View container) {
        final ViewStub viewStubPolicyAnnouncement = (ViewStub) container.findViewById(R.id.viewstub_item_page_policy_announcement);
        final View policyAnnouncementList = viewStubPolicyAnnouncement.inflate();
        mPolicyAnnouncementContainer = policyAnnouncementList.findViewById(R.id.productitem_policy_announcement_container);
    }

    private void initPredictionPointHint(@NonNull final View view) {
        mPredictionPointHint = (TextView) view.findViewById(R.id.item_page_prediction_point_hint);
    }

    private void initProductDetail(@NonNull final View container) {
        mProductDetailView = container.findViewById(R.id.item_page_product_detail);
        mProductDetailView.setOnClickListener(this::onProductDetailTabClick);
        mMultiProductDetailView = container.findViewById(R.id.item_page_multi_product_detail);
        mMultiProductDetailView.setOnClickListener(this::onProductDetailAnchorClick);
    }

    private void initProductDetailWebView(@NonNull final View container) {
        mProductDetailContainer = container.findViewById(R.id.productitem_product_details_container);
        mProductDetailWebView = mProductDetailContainer.findViewById(R.id.productitem_product_details_webview);
        mProductDetailButton = mProductDetailContainer.findViewById(R.id.productitem_product_details_button);
        // The details button and mask start hidden; nothing in this method shows them again.
        mProductDetailButton.setVisibility(View.GONE);
        View mask = mProductDetailContainer.findViewById(R.id.productitem_product_details_mask);
        mask.setVisibility(View.GONE);
        WebSettings webSettings = mProductDetailWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);// hide the zoom button after zooming
        // Forced dark applies only in night mode, and never for a store argument. mArgument must
        // already be set when this runs, or the instanceof test sees null and forced dark applies.
        if (SystemUiUtils.isNightModeActive(requireContext())
                && !(mArgument instanceof ItemPageStoreArgument)) {// if in night mod, force webView dark
            // Each WebSettingsCompat call runs only behind its own feature check, because the
            // androidx.webkit calls are valid only when the installed WebView reports that
            // feature.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_ON);
            }

            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(webSettings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);
            }
        }
    }

    private void initProductImage(@NonNull final View container) {
        mImagePagerContainer = (OverscrollSquareViewPager) container.findViewById((R.id.item_page_product_image));
        // Overscrolling the image pager leads on to the product detail.
        mImagePagerContainer.setOnOverscrollEventListener(() -> onProductImageSwipeToDetail());
        mImagePagerAdapter = new ProductSquareViewPagerAdapter();
        mImagePagerAdapter.setOnItemDisplayListener(new ItemDisplayListener());
        ProductSquareViewPagerAdapter.OnItemClickListener itemClickListener =
            new ProductSquareViewPagerAdapter.OnItemClickListener() {

                @Override
                public void onVideoPlayClick() {
                    final ItemPageProduct product = mViewModel.getProduct();

                    if (product == null) {
                        return;
                    }
                    mViewModel.logProductVideoGatewayClickEvent();
                }

                @Override
                public void onARClick(String url) {
                    ChromeCustomTabsUtils.openChromeCustomTab(requireContext(), url);
                    mViewModel.logProductARClickEvent();
                }

                @Override
                public void onImageItemClick(View itemView, int itemPosition) {
                    final FragmentActivity activity = getActivity();
                    final ItemPageProduct product = mViewModel.getProduct();

                    if (activity == null || product == null) {
                        return;
                    }

                    // The slider opens at spec mSelectedSpecIndex and at the tapped position
                    // within it.
                    final Bundle extras = new Bundle();
                    extras.putParcelableArrayList("image_spec_list", getImageSliderImageSpecs(product));
                    extras.putInt("start_spec_index", mSelectedSpecIndex);
                    extras.putInt("start_index", itemPosition);
                    extras.putString("product_id", product.id);
                    extras.putString("product_price", product.currentPrice);
                    extras.putString("product_title", product.title);
                    extras.putBoolean("is_add_to_wish_list_enabled", false);
                    // The long description is passed only when the product has HTML detail
                    // content; otherwise the key is absent.
                    if (product.hasProductDetailHtmlContent()) {
                        extras.putString("product_detial_html_plain_text", product.longDescription);
                    }
                    extras.putLong("yi13n_space_id", mViewModel.getImageSliderScreenName().spaceId);

                    final Intent intent = new Intent(activity, ECImageSliderActivity.class);
                    intent.putExtras(extras);

                    Bitmap bmp = null;
                    // The drawing cache supplies the thumbnail bitmap for the scale-up animation.
                    // The pressed state is cleared first so the snapshot doesn't show the tap
                    // highlight.
                    itemView.setDrawingCacheEnabled(true);
                    itemView.setPressed(false);
                    itemView.refreshDrawableState();
                    bmp = itemView.getDrawingCache();
                    // Fallback when the cache yields nothing: draw the view into a new bitmap of
                    // its current size. createBitmap needs a non-zero width and height, so this
                    // path needs a laid-out view.
                    if (bmp == null) {
                        bmp = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas bitmapCanvas = new Canvas(bmp);
                        itemView.layout(0, 0, itemView.getLayoutParams().width, itemView.getLayoutParams().height);
                        itemView.draw(bitmapCanvas);
                    }
                    final ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(
                        itemView, bmp, 0, 0);
                    // The slider's result returns under request code 9995, so any result handler
                    // must test the same value. The cache is turned off only after the options,
                    // which hold the bitmap, have been used to start the activity.
                    startActivityForResult(intent, 9995, options.toBundle());
                    itemView.setDrawingCacheEnabled(false);
                    mViewModel.logProductImageClickEvent();
                }

                @Override
                public void onYoutubeItemClick(View itemView, String iframeSrc) {
                    final Activity activity = getActivity();
                    final ItemPageProduct product = mViewModel.getProduct();

                    if (activity == null || product == null) {
                        return;
                    }
                    final Intent playerIntent = new Intent();
                    playerIntent.setClass(activity, YoutubePlayerActivity.class);
                    playerIntent.putExtra("intent_arg_youtube_video_id", iframeSrc);
                    playerIntent.putExtra("intent_arg_product_id", product.id);
                    playerIntent.putExtra("intent_arg_product_name", product.title);
                    // Inside this anonymous listener getClass() names the listener class (e.g.
                    // ItemPageFragment$…), not ItemPageFragment itself.
                    playerIntent.putExtra("intent_arg_function_name", getClass().getName());
                    activity.startActivity(playerIntent);
                    mViewModel.logProductYoutubeClickEvent();
                }
            };
        mImagePagerAdapter.setOnItemClickListener(itemClickListener);
        // The adapter and listeners go on the inner pager held by the overscroll container, not on
        // the container.
        mImagePager = mImagePagerContainer.getOverscrollView();
        mImagePager.enableSelectionIndicator(true);
        mImagePager.enableIndicatorMask(false);
        mImagePager.setAdapter(mImagePagerAdapter);
        // Page changes only update the status mask and log the swipe; the selected spec index is
        // left unchanged.
        mImagePager.addOnPageChangeListener(new PageChangeListener());
        mStatusMaskView = container.findViewById(R.id.item_page_product_status_mask);
    }

    private void initProductInfo(@NonNull final View container) {
        mSpecialTag = container.findViewById(R.id.productitem_special_tag);
        mProductName = container.findViewById(R.id.productitem_product_name);
        mShoppingTag = container.findViewById(R.id.productitem_yahoo_tag);
        mPriceRow = container.findViewById(R.id.productitem_price_row);
        mCurrentPrice = container.findViewById(R.id.productitem_current_price);
        mOnlinePrice = container.findViewById(R.id.productitem_market_price);
        mPriceHint = container.findViewById(R.id.productitem_price_hint);
    }

    private void initProductRelatedInfoContainer(@NonNull final View container) {
        mProductRelatedInfoContainer = container.findViewById(R.id.item_page_related_info);
    }
}
