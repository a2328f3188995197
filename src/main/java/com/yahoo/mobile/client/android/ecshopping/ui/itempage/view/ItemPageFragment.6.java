package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CreditCardAdItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CreditCardAdItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.FlashSaleBeltView;
import com.yahoo.mobile.client.android.ecshopping.ui.LimitedTimeSaleBeltView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.ItemPageBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddon;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCharacter;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCoBrandedCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotions;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCreditCardAds;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCreditCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGifts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageLimitedTimeSale;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePolicyAnnouncement;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageNavigator;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class ItemPageFragment extends ECFragment {
    /**
     * Sections add entries here as they are rendered, each pairing a view with the logging
     * callback for when it is displayed.
     */
    private Set<DisplayEvent> mDisplayEvents = new HashSet<>();
    private final OnClickViewHolderListener<CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder>
            mCreditCardAdsClickListener = this::onCreditCardAdClick;

    private ConstraintLayout mAddonPCDIYView;
    private TextView mAddonDescView;
    private ViewGroup mAddonContainer;
    private ViewGroup mGiftView;
    private ECCollapsingToolbarLayout mCollapsingToolbarLayout;
    private LimitedTimeSaleBeltView mLimitedTimeSaleBeltView;
    private AppBarLayout mAppBarLayout;
    private AnchorTabLayout mAnchorTabLayout;
    private AnchorTab mProductDetailAnchorTab;
    private Dialog mBottomSheetDialog;
    private Button mReplenishNotify;
    private Button mNotifyMeWhenStart;
    private TextView mNotifyMeWhenStartOnBelt;
    private FlashSaleBeltView mFlashBeltView;
    private boolean mFlagshipFeatureCueIsDisplaying = false;
    private View mCoBrandedCardPromotion;
    private LinearLayout mComboPackPromotionSectionContainer;
    private LinearLayout mComboPackPromotionItemContainer;
    private ViewGroup mCreditCardContainer;
    private ViewGroup mCreditCardHeader;
    private View mCreditCardMoreView;
    private RecyclerView mCreditCardRecyclerView;

    private View mEmptyView;
    private TextView mEmptyTextView;
    private TextView mStoreEntry;
    private TextView mQnaChatView;
    private View mAddToWishView;
    private Button mAddToCartView;
    private Button mBuyNowView;
    private ViewGroup mCreditCardPromotionView;

    private TextView mCharacterTextView;

    private ItemPageViewModel<?> mViewModel;

    private void runNavigator(ItemPageNavigator navigator) {
        // A null navigator is a no-op.
        if (navigator == null) {
            return;
        }
        navigator.navigate(getActivity());
    }

    private void onStoreEntryClick(View view) {
        mViewModel.navigateToStoreMainPage();
    }

    private void popFragment() {
        ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        if (activity != null && activity.isActivityValid()) {
            activity.popFragment();
        }
    }

    private void pushFragment(@NonNull ECFragment fragment) {
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    /**
     * Zero animation resources push the fragment with no enter or exit transition.
     */
    private void pushFragmentImmediate(@NonNull ECFragment fragment) {
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, 0, 0);
        }
    }

    private void onReplenishNotifyClick(View view) {
        // Every early return here happens before hideBottomSheetDialog, so a bottom sheet stays
        // open when login, click throttling, notification permission or a missing product stops
        // the action.
        if (isNotLoginOrFastClick()) {
            return;
        }

        if (!NotificationCheckerUtils.areNotificationsEnable()) {
            NotificationCheckerUtils.createNotificationCheckerDialog(requireContext())
                    .show(requireActivity().getSupportFragmentManager(), "notificationCheckerDialog");
            return;
        }
        hideBottomSheetDialog();
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }
        // A product with specs goes through the spec chooser with no action button. Otherwise the
        // notify request is sent directly.
        if (product.hasSpec()) {
            showSpecChooser(false, SpecChooserConfig.ActionButtonMode.NONE_BUTTON);
        } else {
            addToProductReplenishNotify(new ItemPageAddToProductCollectionRequest.Builder(product)
                    .isAdd(true)
                    .withNotify(true)
                    .build());
        }
        // Logged in both branches, including when only the spec chooser was opened.
        mViewModel.logReplenishNotifyClickEvent();
    }

    private void onPolicyAnnouncementClick(View view) {
        // The link opens only inside an ECShoppingActivity and only when the clicked view carries
        // a policy announcement as its tag.
        if (getActivity() instanceof ECShoppingActivity
                && view.getTag() instanceof ItemPagePolicyAnnouncement) {
            ItemPagePolicyAnnouncement announcement = (ItemPagePolicyAnnouncement) view.getTag();
            ((ECShoppingActivity) getActivity()).handleExternalLink(announcement.url);
        }
    }

    private void renderEmptyInfo(ItemPageEmptyInfo emptyInfo) {
        if (emptyInfo == null) {
            return;
        }

        renderEmptyView(emptyInfo);
    }

    private void scrollToProductDetail() {
        // The app bar collapses without animation before the tab is selected. The scrims are
        // forced on because the toolbar is now collapsed.
        mAppBarLayout.setExpanded(false, false);
        mAnchorTabLayout.selectAnchorTab(mProductDetailAnchorTab);
        mCollapsingToolbarLayout.setScrimsShown(true);
    }

    private void refreshBottomSheet() {
        // Only a sheet that is showing is refreshed, and only if its list uses a
        // DelegationAdapter.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            RecyclerView recyclerView = mBottomSheetDialog.findViewById(ItemPageBottomSheetDialogBuilder.RECYCLER_VIEW_ID);
            if (recyclerView != null && recyclerView.getAdapter() instanceof DelegationAdapter) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void renderAddonPCDIY(@NonNull ItemPageAddon addon) {
        ConstraintLayout addonLayout = mAddonPCDIYView;

        // The PC DIY and special add-on views are mutually exclusive. This one shows only when
        // isPCDIY is true, and renderAddonSpecial only when it is false.
        if (!addon.isPCDIY) {
            addonLayout.setVisibility(View.GONE);
            return;
        }

        String desc = generateAddonDesc(addon);
        ((TextView) addonLayout.findViewById(R.id.added)).setText(desc);

        addonLayout.setVisibility(View.VISIBLE);
    }

    private void renderAddonSpecial(@NonNull ItemPageAddon addon) {
        if (addon.isPCDIY) {
            mAddonContainer.setVisibility(View.GONE);
            return;
        }
        mAddonContainer.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = mAddonContainer.findViewById(R.id.productitem_addon_listbox);
        // Cleared first so the child count on the cap check counts only this render's items.
        linearLayout.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (ItemPageAddonProduct addonProduct : addon.addons) {
            ViewGroup listItemLayout = (ViewGroup) layoutInflater.inflate(R.layout.shp_recommend_similar_item, linearLayout, false);
            // View.setForeground is only available from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listItemLayout.setForeground(null);
            }
            URLImageView imageView = listItemLayout.findViewById(R.id.pager_item_recommend_img);
            TextView textView = listItemLayout.findViewById(R.id.pager_item_product_price);

            imageView.loadURL(addonProduct.imageUrl);
            textView.setText(StringUtils.getPrice(addonProduct.price));

            linearLayout.addView(listItemLayout);

            // Show at most four add-on items
            if (linearLayout.getChildCount() == 4) {
                break;
            }
        }

        // The visibility set here is read back on the next line to decide whether to fill the text
        // and register the display event. An empty or null selectedAddons hides the description.
        mAddonDescView.setVisibility(addon.selectedAddons != null && addon.selectedAddons.size() > 0 ? View.VISIBLE : View.GONE);
        if (mAddonDescView.getVisibility() == View.VISIBLE) {
            String desc = generateAddonDesc(addon);
            mAddonDescView.setText(desc);
            // A DisplayEvent is added on every render that shows the description. Whether repeats
            // collapse depends on DisplayEvent equality in the HashSet.
            mDisplayEvents.add(new DisplayEvent(mAddonContainer, this::logAddonDisplay));
        }
    }

    private void renderBottomBar(@NonNull ItemPageProduct product) {
        setBottomBarVisibility(product.shouldShowBottomBar ? View.VISIBLE : View.GONE);

        mStoreEntry.setVisibility(product.shouldShowBottomBarStoreEntry ? View.VISIBLE : View.GONE);
        if (product.shouldShowBottomBarStoreEntry) {
            mStoreEntry.setText(product.bottomBarStoreEntryText);
        }
        mQnaChatView.setVisibility(product.shouldShowBottomBarCustomerChat ? View.VISIBLE : View.GONE);
        mAddToWishView.setVisibility(product.shouldShowBottomBarAddToCollection ? View.VISIBLE : View.GONE);
        mBuyNowView.setVisibility(product.shouldShowBottomBarBuyNow ? View.VISIBLE : View.GONE);
        mAddToCartView.setVisibility(product.shouldShowBottomBarAddToCart ? View.VISIBLE : View.GONE);
        mReplenishNotify.setVisibility(product.shouldShowBottomBarReplenishNotify ? View.VISIBLE : View.GONE);
        mNotifyMeWhenStart.setVisibility(product.shouldShowBottomBarNotifyMeWhenStart ? View.VISIBLE : View.GONE);

        // isShown() is true only if the view and all its ancestors are visible and it is attached
        // to a window, so when line 240 hides the bar neither branch runs. When both buttons or
        // neither show, the backgrounds are left as they were.
        if (mBuyNowView.isShown() && !mAddToCartView.isShown()) {
            mBuyNowView.setBackgroundResource(R.drawable.shp_btn_red_rounded);
        } else if (!mBuyNowView.isShown() && mAddToCartView.isShown()) {
            mAddToCartView.setBackgroundResource(R.drawable.shp_btn_primary_rounded);
        }

        if (mNotifyMeWhenStartOnBelt != null) {
            mNotifyMeWhenStartOnBelt.setVisibility(product.shouldShowBottomBarNotifyMeWhenStart ? View.VISIBLE : View.GONE);
        }
    }

    private void renderCharacter(ItemPageCharacter characterInfo) {
        // No-op without a view, without info, or with an empty list. The TextView is inflated
        // lazily on first use. For example, ["A", "B"] becomes "• A\n• B".
        if (getView() == null || characterInfo == null || characterInfo.getCharacters().isEmpty()) {
            return;
        }

        if (mCharacterTextView == null) {
            initCharacter(getView());
        }

        String description = characterInfo.getCharacters().stream()
                .map(s -> "\u2022 " + s)
                .collect(Collectors.joining("\n"));
        mCharacterTextView.setText(description);
    }

    private void renderCoBrandedCardPromotion(@NonNull ItemPageCoBrandedCardPromotion coBrandedCardPromotion) {
        if (getView() == null) {
            return;
        }

        // The promotion view is inflated lazily on first use and reused afterwards.
        if (mCoBrandedCardPromotion == null) {
            initCoBrandedCardPromotion(getView());
        }
        ((TextView) mCoBrandedCardPromotion.findViewById(R.id.cobranded_card_promotion)).setText(coBrandedCardPromotion.promoContent);
    }

    private void renderComboPackPromotion(@NonNull ItemPageComboPackPromotions promotions) {
        if (ArrayUtils.isEmpty(promotions.promotions)) {
            return;
        }

        // If the view is gone but the containers were built earlier, rendering goes on into the
        // existing containers. It stops only when there is neither a view nor a section container.
        if (getView() == null && mComboPackPromotionSectionContainer == null) {
            return;
        }

        if (getView() != null && mComboPackPromotionItemContainer == null) {
            initComboPackPromotion(getView());
        }

        mComboPackPromotionSectionContainer.setVisibility(View.VISIBLE);
        mComboPackPromotionItemContainer.removeAllViews();

        for (ItemPageComboPackPromotion promotion : promotions.promotions) {
            if (promotion.hasProductImages()) {
                addComboPackPromotionView(mComboPackPromotionItemContainer, promotion);
            }
        }

        // The section is shown first and hidden again here when no promotion had product images,
        // so all-imageless data leaves it GONE.
        if (mComboPackPromotionItemContainer.getChildCount() == 0) {
            mComboPackPromotionSectionContainer.setVisibility(View.GONE);
        }
    }

    private void renderCreditCard(@NonNull ItemPageCreditCardAds ads) {
        if (ArrayUtils.isEmpty(ads.creditCards)) {
            mCreditCardContainer.setVisibility(View.GONE);
            return;
        }

        mCreditCardContainer.setVisibility(View.VISIBLE);
        // Without a more link, the "more" view is hidden and the header is made non-clickable.
        mCreditCardMoreView.setVisibility(TextUtils.isEmpty(ads.moreLink)
                ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(ads.moreLink)) {
            mCreditCardHeader.setOnClickListener(v -> openCreditCardAdsMoreLink(ads, v));
        } else {
            mCreditCardHeader.setClickable(false);
        }

        // A new adapter is built on each call, and it replaces any previous one on the
        // RecyclerView.
        DelegationAdapter delegationAdapter = new DelegationAdapter();
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_productitem_credit_card,
                new CreditCardAdItemAdapterDelegate());

        //Add click listener
        delegationAdapter.setOnClickListener(CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder.class,
                mCreditCardAdsClickListener);
        delegationAdapter.addData(ads.creditCards.stream()
                .map(i -> new CreditCardAdUiModel(i.bankImg, i.bankName, i.bankDescription, i.bankLink))
                .collect(Collectors.toList()));
        mCreditCardRecyclerView.setAdapter(delegationAdapter);
        mCreditCardRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        mCreditCardRecyclerView.addItemDecoration(new CreditCardAdItemDecoration());
    }

    private void renderCreditCardPromotion(@NonNull ItemPageCreditCardPromotion creditCardPromotion) {
        mCreditCardPromotionView.setVisibility(View.VISIBLE);
        ((View) mCreditCardPromotionView.getParent()).setVisibility(View.VISIBLE);
        ((TextView) mCreditCardPromotionView.findViewById(R.id.title))
                .setVisibility(creditCardPromotion.showTitle ? View.VISIBLE : View.INVISIBLE);
        ((TextView) mCreditCardPromotionView.findViewById(R.id.promotion_content))
                .setText(creditCardPromotion.content);
    }

    private void renderEmptyView(@NonNull ItemPageEmptyInfo emptyInfo) {
        mEmptyView.setVisibility(View.VISIBLE);
        // The app bar collapses with animation here, unlike the instant collapse in
        // scrollToProductDetail.
        mAppBarLayout.setExpanded(false);
        // Zero means no string resource, so the layout's current text is kept.
        if (emptyInfo.textStringRes != 0) {
            mEmptyTextView.setText(emptyInfo.textStringRes);
        }
    }

    private void renderFlagshipFeatureCue(@NonNull ItemPageProduct product) {
        if (!product.shouldShowFlagshipFeatureCue) {
            return;
        }

        // The flag is set before posting, so repeated renders queue the cue at most once while it
        // is true. The post defers showFlagshipStoreCue until the current message finishes.
        if (mFlagshipFeatureCueIsDisplaying || !isFragmentValid()) {
            return;
        }
        mFlagshipFeatureCueIsDisplaying = true;

        mHandler.post(() -> showFlagshipStoreCue());
    }

    private void renderFlashSaleBelt(@Nullable FlashSaleProduct flashSaleProduct) {
        if (flashSaleProduct == null) {
            return;
        }

        // The belt is created and its timing listener set only on the first call that has a view.
        // Later calls only refresh the progress bar, and a later FlashSaleProduct never reaches
        // setData.
        if (mFlashBeltView == null && getView() != null) {
            initFlashSaleBelt(getView(), flashSaleProduct);
            mFlashBeltView.setData(flashSaleProduct, new FlashSaleBeltView.FlashSaleTimingListener() {
                @Override
                public void onFlashSaleStart() {
                    mViewModel.onFlashSaleStartOrEnd();
                }

                @Override
                public void onFlashSaleEnd() {
                    mViewModel.onFlashSaleStartOrEnd();
                }
            });
        }
        mFlashBeltView.updateProgressBar(flashSaleProduct);
    }

    private void renderGift(@NonNull ItemPageGifts gifts) {
        // Both lists empty leaves the gift section's visibility unchanged. gifts.gift must be
        // non-null here.
        if (gifts.optionalGifts.isEmpty() && gifts.gift.gifts.isEmpty()) {
            return;
        }

        mGiftView.setVisibility(View.VISIBLE);
        ((View) mGiftView.getParent()).setVisibility(View.VISIBLE);
        ViewGroup giftContainer = mGiftView.findViewById(R.id.gift_container);
        giftContainer.removeAllViews();

        // Every thumbnail gets the same fixed height and full width.
        int height = getResources().getDimensionPixelSize(R.dimen.shp_product_section_without_divider_height);
        ItemPageGiftThumbnailView giftView;
        for (ItemPageGift itemPageGift : gifts.optionalGifts) {
            giftView = new ItemPageGiftThumbnailView(getContext());
            // The title is formatted with the gift's max count.
            giftView.setTitle(getString(R.string.shp_product_item_gift_added_selected_gifts, itemPageGift.max));
            giftView.setGift(itemPageGift);
            giftContainer.addView(giftView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        if (ArrayUtils.isNotEmpty(gifts.gift.gifts)) {
            giftView = new ItemPageGiftThumbnailView(getContext());
            giftView.setTitle(getString(R.string.shp_product_item_gift_added_gifts));
            giftView.setGift(gifts.gift);
            giftContainer.addView(giftView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // Added on each render that reaches this point, like the add-on display event.
        mDisplayEvents.add(new DisplayEvent(mGiftView, this::logGiftDisplay));
    }

    private void renderLimitedTimeSaleBelt(@NonNull ItemPageLimitedTimeSale saleInfo) {
        // The display event is registered only when the belt is first created. It captures this
        // first saleInfo, while later calls only pass new data to setData.
        if (mLimitedTimeSaleBeltView == null && getView() != null) {
            initLimitedTimeSaleBelt(getView());
            mDisplayEvents.add(new DisplayEvent(mLimitedTimeSaleBeltView, () -> logLimitedTimeSaleBeltDisplay(saleInfo)));
        }
        mLimitedTimeSaleBeltView.setData(saleInfo);
    }
}
