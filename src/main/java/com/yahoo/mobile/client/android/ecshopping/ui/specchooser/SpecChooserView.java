/*
 * Builds a product spec chooser: a header with product image, title, price, shipping hint and a
 * gift preview strip, above a ViewPager whose first page holds all specs, gifts and shipping
 * choices and whose optional second page holds specs for the replenish-notify flow. Nothing is
 * built until setSpecChooserConfig runs; it fills the header and gift strip, then attaches the
 * pager adapter, whose pages are filled from the same config. Checked-change and unavailable-spec
 * listeners keep the preview image, second-level specs and gift strip in step with the user's
 * choices. Bottom-bar buttons verify every group is chosen, collect a SpecChooserResult from the
 * page's views and pass it to the registered listener.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.GiftPreviewAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.listener.SimpleOnTabSelectedListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftPreviewUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.BottomSheetUtil;
import com.yahoo.mobile.client.android.ecshopping.util.UiModelDiffCallback;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SpecChooserView extends LinearLayout {
    private static final String TAG = SpecChooserView.class.getSimpleName();

    /**
     * Spec area of the first pager page; assigned when that page is instantiated and read by the
     * listeners, the gift preview and result building.
     */
    private LinearLayout mAllSpecContainer;
    /**
     * Spec area of the replenish-notify page; only assigned when the pager has two pages.
     */
    private LinearLayout mReplenishNotifyContainer;

    private View mDivider;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private URLImageView mProductImage;
    private TextView mShippingHint;

    private TextView mGiftTagTextView;
    private RecyclerView mGiftPreviewRecyclerView;
    private DelegationAdapter mGiftPreviewAdapter;
    /**
     * Previews currently shown in the strip, kept so the next update can diff against them. It
     * starts empty, so the first update inserts every preview.
     */
    private List<GiftPreviewUiModel> mGiftPreviews = Collections.emptyList();
    /**
     * How many preview items fit across the strip; stays 0 until the first global layout measures
     * the strip, which keeps updateGiftPreview a no-op before then.
     */
    private int mGiftPreviewMaxCount = 0;

    /**
     * Set by setSpecChooserConfig; nearly every builder and listener reads it, so nothing else in
     * this view may run before that call.
     */
    private SpecChooserConfig mConfig;

    /**
     * Receives the result of bottom-bar clicks; while it is null, a valid click does nothing.
     */
    @Nullable
    private OnSpecChooserClickListener mOnSpecChooserClickListener;

    public SpecChooserView(Context context) {
        super(context);
        init(context);
    }

    public SpecChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor inflates the same layout into this view and stacks children vertically;
     * the child views are only looked up later, in setSpecChooserConfig.
     */
    private void init(Context context) {
        inflate(context, R.layout.shp_spec_chooser_view, this);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Order matters here: the config must be stored before the adapter is attached because
     * getCount and instantiateItem read it, and the gift views from initGiftPreview plus
     * mViewPager must exist because building the first page sets gift strip visibility and
     * building the second page can move the pager.
     */
    public void setSpecChooserConfig(@NonNull SpecChooserConfig config) {
        mConfig = config;
        initProductPreview();
        initGiftPreview();

        mShippingHint = findViewById(R.id.shipping_hint);
        // Only turns the hint on; with an empty hint the view keeps whatever visibility the layout
        // gave it.
        if (!TextUtils.isEmpty(mConfig.getProductShippingHint())) {
            mShippingHint.setText(mConfig.getProductShippingHint());
            mShippingHint.setVisibility(VISIBLE);
        }

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        SpecChooserPagerAdapter pagerAdapter = new SpecChooserPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // The pager is registered with BottomSheetUtil, the tabs then mirror the adapter's page
        // titles, and the extra tab listener handles the header image and logging when tabs
        // change.
        BottomSheetUtil.setViewPager(mViewPager);
        mTabLayout.setupWithViewPager(mViewPager);
        TabSelectedListener tabSelectedListener = new TabSelectedListener();
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);

        mDivider = findViewById(R.id.divider);
        // Tabs are revealed and the divider removed only when a second page exists; with a single
        // page both keep their layout defaults.
        if (shouldShowReplenishNotifyPage()) {
            mDivider.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May be set before or after the config, since it is only read at click time.
     */
    public void setOnSpecChooserClickListener(OnSpecChooserClickListener listener) {
        mOnSpecChooserClickListener = listener;
    }

    /**
     * The header image starts on the config's default image; later first-level checks and tab
     * changes swap it through refreshProductPreviewImage.
     */
    private void initProductPreview() {
        mProductImage = findViewById(R.id.product_image);
        TextView productTitle = findViewById(R.id.product_title);
        TextView productPrice = findViewById(R.id.product_price);

        mProductImage.loadURL(mConfig.getProductDefaultImage());
        productTitle.setText(mConfig.getProductTitle());
        productPrice.setText(mConfig.getProductPrice());
    }

    private void initGiftPreview() {
        mGiftTagTextView = findViewById(R.id.gift_tag);
        // The adapter renders GiftPreviewUiModel items through one delegate and starts on the
        // empty mGiftPreviews list.
        mGiftPreviewAdapter = new DelegationAdapter();
        mGiftPreviewAdapter.addAdapterDelegate(R.layout.shp_item_gift_preview, new GiftPreviewAdapterDelegate());
        mGiftPreviewAdapter.setData(mGiftPreviews);

        mGiftPreviewRecyclerView = findViewById(R.id.gift_preview);
        // Nested scrolling is off so the horizontal strip does not join the parent's scrolling,
        // and fixed size tells RecyclerView that adapter changes never resize the strip itself.
        mGiftPreviewRecyclerView.setNestedScrollingEnabled(false);
        mGiftPreviewRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mGiftPreviewRecyclerView.setHasFixedSize(true);
        mGiftPreviewRecyclerView.setAdapter(mGiftPreviewAdapter);
        // The max count needs the strip's measured width, which is only known after layout. The
        // listener removes itself on its first call, so the count is computed once, and it then
        // builds the preview from whatever gifts are already checked at that moment.
        mGiftPreviewRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mGiftPreviewRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                mGiftPreviewMaxCount = calculateGiftPreviewMaxCount();
                updateGiftPreview();
            }
        });
    }

    /**
     * The second page exists only when the feature is on and at least one product spec item is
     * unavailable; getCount, the tab setup and the all-spec unavailable listener all rely on this
     * test.
     */
    private boolean shouldShowReplenishNotifyPage() {
        return mConfig.isReplenishNotifyEnabled() && mConfig.hasUnavailableProductSpecItem();
    }

    /**
     * Builds each page from the shared shp_spec_chooser_page layout; position 0 is the all-spec
     * page and position 1 the replenish-notify page. Each page view is its own key object, so
     * isViewFromObject is an identity check and destroyItem removes that same view.
     */
    private class SpecChooserPagerAdapter extends PagerAdapter {
        private static final int PAGE_POSITION_ALL_SPEC = 0;
        private static final int PAGE_POSITION_REPLENISH_NOTIFY = 1;

        @Override
        public int getCount() {
            return shouldShowReplenishNotifyPage() ? 2 : 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case PAGE_POSITION_ALL_SPEC:
                    return getString(R.string.shp_spec_chooser_tab_all_spec);
                case PAGE_POSITION_REPLENISH_NOTIFY:
                    return getString(R.string.shp_spec_chooser_tab_replenish_notify);
                default:
                    // Positions beyond the two known pages get an empty title rather than null.
                    return "";
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh page view is inflated on every call and the matching container field is
            // overwritten, so the listeners always act on the most recently instantiated page.
            View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.shp_spec_chooser_page, container, false);
            switch (position) {
                case PAGE_POSITION_ALL_SPEC:
                    mAllSpecContainer = pageView.findViewById(R.id.spec_container);
                    OnSpecCheckedChangeListener onAllSpecCheckedChangeListener = new AllSpecCheckedChangeListener();
                    OnUnavailableSpecClickListener onAllSpecUnavailableClickListener = new AllSpecUnavailableClickListener();
                    // Groups are added in a fixed order: product specs, optional gifts, gifts,
                    // then shipping. Default checks run only after every group exists, and gift
                    // strip visibility is decided from the groups actually added.
                    addProductSpecSection(mAllSpecContainer, SpecChooserPagerHelper.AllSpec, onAllSpecCheckedChangeListener, onAllSpecUnavailableClickListener);
                    addOptionalGiftSpecGroup(mAllSpecContainer, onAllSpecCheckedChangeListener);
                    addGiftSpecGroup(mAllSpecContainer, onAllSpecCheckedChangeListener);
                    addShippingSpecGroup(mAllSpecContainer, onAllSpecCheckedChangeListener);
                    setDefaultChecked(mAllSpecContainer);
                    updateGiftPreviewVisible(mAllSpecContainer);
                    initAllSpecButton(pageView.findViewById(R.id.bottom_bar));

                    break;
                case PAGE_POSITION_REPLENISH_NOTIFY:
                    mReplenishNotifyContainer = pageView.findViewById(R.id.spec_container);
                    OnSpecCheckedChangeListener onReplenishNotifyCheckedChangeListener = new ReplenishNotifyCheckedChangeListener();
                    OnUnavailableSpecClickListener onReplenishNotifyUnavailableClickListener = new ReplenishNotifyUnavailableClickListener();
                    // This page shows only product specs, filtered and enabled by the
                    // ReplenishNotify helper; it has no gift or shipping groups.
                    addProductSpecSection(mReplenishNotifyContainer, SpecChooserPagerHelper.ReplenishNotify, onReplenishNotifyCheckedChangeListener, onReplenishNotifyUnavailableClickListener);
                    setDefaultChecked(mReplenishNotifyContainer);
                    initReplenishNotifyButton(pageView.findViewById(R.id.bottom_bar));

                    // If no product spec item is available, show replenish notify page initially.
                    if (!mConfig.hasAvailableProductSpecItem()) {
                        mViewPager.setCurrentItem(PAGE_POSITION_REPLENISH_NOTIFY);
                    }
                    break;
                default:
                    break;
            }

            // The page must be added to the container and returned as its own key, matching
            // isViewFromObject.
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Without a section model, or with an empty title, clusters go straight into the page;
     * otherwise they are built inside a titled SpecSection that is then added, which is why
     * setDefaultChecked and result building also descend into SpecSection.
     */
    private void addProductSpecSection(@NonNull ViewGroup parent, @NonNull SpecChooserPagerHelper pagerHelper, OnSpecCheckedChangeListener checkedChangeListener, OnUnavailableSpecClickListener unavailableClickListener) {
        SpecSectionUiModel specSectionUiModel = mConfig.getProductSpecSection();
        if (specSectionUiModel == null || specSectionUiModel.title.isEmpty()) {
            addProductSpecCluster(parent, pagerHelper, checkedChangeListener, unavailableClickListener);
            return;
        }

        SpecSection specSection = new SpecSection(getContext(), specSectionUiModel.title);
        addProductSpecCluster(specSection, pagerHelper, checkedChangeListener, unavailableClickListener);
        parent.addView(specSection);
    }

    private void addProductSpecCluster(@NonNull ViewGroup parent, @NonNull SpecChooserPagerHelper pagerHelper, OnSpecCheckedChangeListener checkedChangeListener, OnUnavailableSpecClickListener unavailableClickListener) {
        // A null or empty cluster list leaves the page with no product spec groups.
        if (mConfig.getProductSpecClusters() == null || mConfig.getProductSpecClusters().isEmpty()) {
            return;
        }

        for (SpecClusterUiModel specClusterUiModel : mConfig.getProductSpecClusters()) {
            SpecCluster specCluster;
            // Preview clusters are kept even with no groups, since they still show their own
            // image, title and subtitle; plain clusters without groups are skipped.
            if (specClusterUiModel instanceof ProductPreviewSpecClusterUiModel) {
                ProductPreviewSpecCluster previewCluster = new ProductPreviewSpecCluster(getContext());
                specCluster = previewCluster;

                ProductPreviewSpecClusterUiModel previewModel = (ProductPreviewSpecClusterUiModel) specClusterUiModel;
                previewCluster.setImage(previewModel.clusterImageUrl);
                previewCluster.setTitle(previewModel.clusterTitle);
                previewCluster.setSubTitle(previewModel.clusterSubTitle);

                // Identity test against the last list element: with three preview clusters, the
                // first two get a divider and the third does not. If the last element is a plain
                // cluster instead, every preview cluster shows one.
                boolean shouldShowDivider = specClusterUiModel != mConfig.getProductSpecClusters().get(mConfig.getProductSpecClusters().size() - 1);
                previewCluster.showDivider(shouldShowDivider);
            } else {
                if (specClusterUiModel.specGroups.isEmpty()) {
                    continue;
                }
                specCluster = new BlankSpecCluster(getContext());
            }

            for (SpecGroupUiModel specGroupUiModel : specClusterUiModel.specGroups) {
                // Groups without items are skipped, so addProductSpecGroup receives a non-empty
                // item list for these top-level groups.
                if (specGroupUiModel.specItems.isEmpty()) {
                    continue;
                }

                addProductSpecGroup(specCluster, specGroupUiModel, pagerHelper, checkedChangeListener, unavailableClickListener);
            }
            parent.addView(specCluster);
        }
    }

    /**
     * Builds one single-choice group. Items the helper hides are left out and shown items are
     * enabled or disabled by the helper, so the same model yields different groups on the two
     * pages.
     */
    private void addProductSpecGroup(@NonNull ViewGroup parent, @NonNull SpecGroupUiModel specGroupUiModel, @NonNull SpecChooserPagerHelper pagerHelper, OnSpecCheckedChangeListener checkedChangeListener, OnUnavailableSpecClickListener unavailableClickListener) {
        SingleChoiceSpecGroup specGroup = new SingleChoiceSpecGroup(getContext(), specGroupUiModel.groupTitleStyleRes);
        specGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        specGroup.setTitle(specGroupUiModel.groupTitle);
        specGroup.setDimension(specGroupUiModel.dimension);
        specGroup.setOnSpecCheckedChangeListener(checkedChangeListener);
        specGroup.setOnUnavailableSpecClickListener(unavailableClickListener);

        for (SpecItemUiModel specItemUiModel : specGroupUiModel.specItems) {
            if (pagerHelper.shouldShowSpecItem(specItemUiModel)) {
                SingleChoiceSpecView specView = specGroup.addSpecView(specItemUiModel);
                specView.setEnabled(pagerHelper.shouldEnableSpecItem(specItemUiModel));
            }
        }

        parent.addView(specGroup);

        // When the model's first item has sub-specs, its sub-spec group is added right after this
        // one in the same parent, so the second level starts out listing that item's options;
        // refreshSecondSpecGroup later replaces them when another first-level item is checked. The
        // test uses the model's first item even if the helper hid it.
        if (specGroupUiModel.specItems.get(0).hasSubSpec()) {
            addProductSpecGroup(parent, specGroupUiModel.specItems.get(0).subSpecGroup, pagerHelper, checkedChangeListener, unavailableClickListener);
        }
    }

    /**
     * With one or no shipping option no group is shown; a lone option is still put into the result
     * by createSpecChooserResult.
     */
    private void addShippingSpecGroup(@NonNull ViewGroup parent, OnSpecCheckedChangeListener checkedChangeListener) {
        if (!mConfig.isShippingEnabled() || mConfig.getShippingSpecGroup() == null
                || mConfig.getShippingSpecGroup().specItems.size() <= 1) {
            return;
        }

        SingleChoiceSpecGroup specGroup = new SingleChoiceSpecGroup(getContext(), mConfig.getShippingSpecGroup().groupTitleStyleRes);
        specGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        specGroup.setDimension(mConfig.getShippingSpecGroup().dimension);
        specGroup.setTitle(mConfig.getShippingSpecGroup().groupTitle);
        specGroup.setOnSpecCheckedChangeListener(checkedChangeListener);

        for (SpecItemUiModel specItemUiModel : mConfig.getShippingSpecGroup().specItems) {
            specGroup.addSpecView(specItemUiModel);
        }

        parent.addView(specGroup);
    }

    /**
     * Each non-empty gift group becomes a NoneChoiceSpecGroup holding all its items; no
     * page-specific filtering applies here.
     */
    private void addGiftSpecGroup(@NonNull ViewGroup parent, OnSpecCheckedChangeListener checkedChangeListener) {
        if (!mConfig.isGiftEnabled() || mConfig.getGiftSpecGroups() == null
                || mConfig.getGiftSpecGroups().isEmpty()) {
            return;
        }

        for (SpecGroupUiModel specGroupUiModel : mConfig.getGiftSpecGroups()) {
            if (specGroupUiModel.specItems.isEmpty()) {
                continue;
            }

            NoneChoiceSpecGroup specGroup = new NoneChoiceSpecGroup(getContext(), specGroupUiModel.groupTitleStyleRes);
            specGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            specGroup.setDimension(specGroupUiModel.dimension);
            specGroup.setTitle(specGroupUiModel.groupTitle);
            specGroup.setOnSpecCheckedChangeListener(checkedChangeListener);

            for (SpecItemUiModel specItemUiModel : specGroupUiModel.specItems) {
                specGroup.addSpecView(specItemUiModel);
            }

            parent.addView(specGroup);
        }
    }

    /**
     * Optional gift groups allow several checked items, up to the model's maxCheckedItem.
     */
    private void addOptionalGiftSpecGroup(@NonNull ViewGroup parent, OnSpecCheckedChangeListener checkedChangeListener) {
        if (!mConfig.isOptionalGiftEnabled() || mConfig.getOptionalGiftSpecGroups() == null
                || mConfig.getOptionalGiftSpecGroups().isEmpty()) {
            return;
        }

        for (MultipleChoiceSpecGroupUiModel specGroupUiModel : mConfig.getOptionalGiftSpecGroups()) {
            if (specGroupUiModel.specItems.isEmpty()) {
                continue;
            }

            MultipleChoiceSpecGroup specGroup = new MultipleChoiceSpecGroup(getContext(), specGroupUiModel.groupTitleStyleRes);
            specGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            specGroup.setDimension(specGroupUiModel.dimension);
            specGroup.setTitle(specGroupUiModel.groupTitle);
            specGroup.setMaxCheckedItem(specGroupUiModel.maxCheckedItem);
            specGroup.setOnSpecCheckedChangeListener(checkedChangeListener);

            for (SpecItemUiModel specItemUiModel : specGroupUiModel.specItems) {
                specGroup.addSpecView(specItemUiModel);
            }

            parent.addView(specGroup);
        }
    }

    /**
     * Checks only whether such groups exist, not whether anything in them is checked; the strip's
     * contents come from updateGiftPreview.
     */
    private void updateGiftPreviewVisible(@NonNull ViewGroup parent) {
        // Dimension 3: optional gifts, dimension 4: gifts
        if (getSpecGroup(parent, 3)
                == null && getSpecGroup(parent, 4) == null) {
            mGiftTagTextView.setVisibility(GONE);
            mGiftPreviewRecyclerView.setVisibility(GONE);
        } else {
            mGiftTagTextView.setVisibility(VISIBLE);
            mGiftPreviewRecyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Integer division of the strip width by one item's size plus margin: a 700 px strip with 120
     * px items and 16 px margins fits 700 / 136 = 5 items. Without the strip view the count is 0.
     */
    private int calculateGiftPreviewMaxCount() {
        if (mGiftPreviewRecyclerView == null) {
            return 0;
        }
        return mGiftPreviewRecyclerView.getMeasuredWidth() / (getDimensionPixelSize(R.dimen.shp_spec_chooser_gift_preview_item_size) + getDimensionPixelSize(R.dimen.shp_spec_chooser_gift_preview_item_margin));
    }

    private void updateGiftPreview() {
        if (mGiftPreviewMaxCount < 1) {
            // Not measured yet or no room for any preview item
            return;
        }

        List<GiftPreviewUiModel> newGiftPreviews = createGiftPreviews();
        // Extra previews are folded into the last visible one: with room for 3 and previews A to
        // E, E's count is added to D and E removed, then D's total to C, leaving A, B and C with C
        // carrying c + d + e. Each pass needs two items, which the max count of at least 1
        // ensures.
        while(newGiftPreviews.size() > mGiftPreviewMaxCount) {
            int lastIndex = newGiftPreviews.size() - 1;
            GiftPreviewUiModel lastModel = newGiftPreviews.get(lastIndex);
            newGiftPreviews.get(lastIndex - 1).itemCount += lastModel.itemCount;
            newGiftPreviews.remove(lastIndex);
        }

        // The diff is computed against the previous list before the field is replaced, so the
        // adapter updates only the changed previews.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UiModelDiffCallback(mGiftPreviews, newGiftPreviews));
        mGiftPreviewAdapter.setDataWithDiffResult(newGiftPreviews, diffResult);
        mGiftPreviews = newGiftPreviews;
    }

    /**
     * Reads only the all-spec page: the checked items of every optional-gift group come first,
     * then those of the first gift group found, each in view order.
     */
    @NonNull
    private List<GiftPreviewUiModel> createGiftPreviews() {
        List<GiftPreviewUiModel> giftPreviews = new ArrayList<>();
        for (MultipleChoiceSpecGroup specGroup : this.<MultipleChoiceSpecGroup>getSpecGroups(mAllSpecContainer, 3)) {
            if (specGroup == null || specGroup.getCheckedItems() == null) {
                continue;
            }

            for (SpecItemUiModel specItemUiModel : specGroup.getCheckedItems()) {
                giftPreviews.add(new GiftPreviewUiModel(specItemUiModel.specId, specItemUiModel.specImageUrl));
            }
        }

        NoneChoiceSpecGroup specGroup = getSpecGroup(mAllSpecContainer, 4);
        if (specGroup != null && specGroup.getCheckedItems() != null) {
            for (SpecItemUiModel specItemUiModel : specGroup.getCheckedItems()) {
                giftPreviews.add(new GiftPreviewUiModel(specItemUiModel.specId, specItemUiModel.specImageUrl));
            }
        }
        return giftPreviews;
    }

    /**
     * The replenish and flash-sale buttons never show on this page. In purchase mode buy now sends
     * results with isCheckout true and add to cart with false; in simple-confirm mode the single
     * button is relabelled and passes the config's checkout flag; with no buttons the whole bar is
     * hidden.
     */
    private void initAllSpecButton(@NonNull View parent) {
        Button buyNowButton = parent.findViewById(R.id.buy_now);
        Button addToCartButton = parent.findViewById(R.id.add_to_cart);
        Button replenishButton = parent.findViewById(R.id.replenish_notify);
        Button flashSaleButton = parent.findViewById(R.id.flash_sale_notify);
        replenishButton.setVisibility(View.GONE);
        flashSaleButton.setVisibility(View.GONE);

        switch (mConfig.getActionButtonMode()) {
            case PURCHASE_MODE:
                buyNowButton.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.VISIBLE);
                buyNowButton.setOnClickListener(new AllSpecBottomBarClickListener(true));
                addToCartButton.setOnClickListener(new AllSpecBottomBarClickListener(false));
                break;
            case SIMPLE_CONFIRM:
                buyNowButton.setVisibility(View.GONE);
                addToCartButton.setVisibility(View.VISIBLE);
                addToCartButton.setText(R.string.shp_confirm);
                addToCartButton.setOnClickListener(new AllSpecBottomBarClickListener(mConfig.isCheckout()));
                break;
            case NONE_BUTTON:
                parent.setVisibility(View.GONE);
                buyNowButton.setVisibility(View.GONE);
                addToCartButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Unlike the all-spec page, this bar is always made visible whatever the action button mode,
     * and shows only the replenish button, which passes the config's checkout flag.
     */
    private void initReplenishNotifyButton(@NonNull View parent) {
        Button buyNowButton = parent.findViewById(R.id.buy_now);
        Button addToCartButton = parent.findViewById(R.id.add_to_cart);
        Button replenishButton = parent.findViewById(R.id.replenish_notify);
        Button flashSaleButton = parent.findViewById(R.id.flash_sale_notify);

        parent.setVisibility(View.VISIBLE);
        buyNowButton.setVisibility(View.GONE);
        addToCartButton.setVisibility(View.GONE);
        replenishButton.setVisibility(View.VISIBLE);
        flashSaleButton.setVisibility(View.GONE);

        replenishButton.setOnClickListener(new ReplenishNotifyBottomBarClickListener(mConfig.isCheckout()));
    }

    /**
     * Looks at direct children only and treats any child that is not a SpecViewParent as
     * satisfied, so an empty container counts as fully checked.
     */
    private boolean isAllSpecGroupChecked(@NonNull ViewGroup parent) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SpecViewParent && !((SpecViewParent) child).isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the tree depth first, descending into clusters and sections, and leaves groups that
     * already have a check untouched, so it keeps any choice made before it runs.
     */
    private void setDefaultChecked(@NonNull ViewGroup parent) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SpecCluster || child instanceof SpecSection) {
                // Cascading for SpecSection or SpecCluster in SpecSection.
                setDefaultChecked((ViewGroup) child);
                continue;
            }

            SpecGroup specGroup = child instanceof SpecGroup ? (SpecGroup) child : null;
            if (specGroup == null || specGroup.isChecked()) {
                continue;
            }

            // Dimensions outside 0 to 4 get no default; dimensions 1, 3 and 4 simply take the
            // group's own default.
            switch (specGroup.getDimension()) {
                case 0:
                    // First spec level: check the preselected spec if there is one
                    if (mConfig.getPreselectedProductSpecId() != null) {
                        specGroup.setItemChecked(mConfig.getPreselectedProductSpecId(), true);
                    }

                    // Fall back to the default when nothing could be checked
                    if (!specGroup.isChecked()) {
                        specGroup.setDefaultChecked();
                    }
                    break;
                case 1:
                    // Second spec level
                    specGroup.setDefaultChecked();
                    break;
                case 2:
                    // Check delivery to store by default
                    specGroup.setItemChecked(Shipping.STORE.getId(), true);
                    break;
                case 4:
                case 3:
                    // Gifts and optional gifts
                    specGroup.setDefaultChecked();
                    break;
            }
        }
    }

    /**
     * Depth-first search returning the first group of the given dimension in child order,
     * descending only into SpecCluster children. The cast is unchecked, so callers must name the
     * class built for that dimension: single-choice for 0 to 2, multiple-choice for 3, none-choice
     * for 4.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends SpecGroup> T getSpecGroup(@NonNull ViewGroup parent, int dimension) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SpecCluster) {
                T specGroup = getSpecGroup((ViewGroup) child, dimension);
                if (specGroup != null) {
                    return specGroup;
                }
            } else if (child instanceof SpecGroup) {
                T specGroup = (T) child;
                if (specGroup.getDimension() == dimension) {
                    return specGroup;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as getSpecGroup but collects every match in depth-first order; returns an empty
     * list when nothing matches.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    private <T extends SpecGroup> List<T> getSpecGroups(@NonNull ViewGroup parent, int dimension) {
        List<T> specGroups = new ArrayList<>();
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SpecCluster) {
                specGroups.addAll(this.<T>getSpecGroups((ViewGroup) child, dimension));
            } else if (child instanceof SpecGroup) {
                T specGroup = (T) child;
                if (specGroup.getDimension() == dimension) {
                    specGroups.add(specGroup);
                }
            }
        }
        return specGroups;
    }

    /**
     * Climbs parents from a spec view until it reaches a SpecGroup and returns that group's
     * parent, which addProductSpecCluster makes a SpecCluster for product groups. Returns null if
     * the climb runs out of View parents first.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends SpecCluster> T getSpecCluster(@NonNull View child) {
        if (child instanceof SpecGroup) {
            return (T) child.getParent();
        } else if (child.getParent() instanceof View) {
            return getSpecCluster((View) child.getParent());
        }
        return null;
    }

    /**
     * The mip spec id is copied only when the config has one; otherwise the result keeps its own
     * default.
     */
    @NonNull
    private SpecChooserResult createSpecChooserResult(@NonNull ViewGroup parent, boolean isCheckout) {
        SpecChooserResult result = new SpecChooserResult();
        result.isCheckout = isCheckout;
        if (mConfig.getMipSpecId() != null) {
            result.mipSpecId = mConfig.getMipSpecId();
        }
        fillSpecChooserResult(result, parent);
        // Supplies the single shipping option that addShippingSpecGroup never displayed, but only
        // when no shipping choice came from the views.
        if (result.shipping == null && mConfig.getShippingSpecGroup() != null
                && mConfig.getShippingSpecGroup().specItems.size() == 1) {
            result.shipping = mConfig.getShippingSpecGroup().specItems.get(0);
        }
        return result;
    }

    /**
     * Recurses through sections and clusters so every SpecGroup on the page reaches the per-group
     * overload; other children are ignored.
     */
    private void fillSpecChooserResult(@NonNull SpecChooserResult result, @NonNull ViewGroup parent) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SpecSection || child instanceof SpecCluster) {
                // Cascading for SpecSection or SpecCluster in SpecSection.
                fillSpecChooserResult(result, (ViewGroup) child);
                continue;
            }

            SpecGroup specGroup = null;
            if (child instanceof SpecGroup) {
                specGroup = (SpecGroup) child;
            }
            if (specGroup == null) {
                continue;
            }

            fillSpecChooserResult(result, specGroup);
        }
    }

    /**
     * Unchecked groups add nothing. Items are bucketed by ownerId: the first checked item for an
     * owner creates its Item and later ones fill that same Item, so spec levels and gifts of one
     * owner end up together while different owners get separate entries. The casts match the group
     * classes the add methods build per dimension.
     */
    private void fillSpecChooserResult(@NonNull SpecChooserResult result, @NonNull SpecGroup specGroup) {
        if (!specGroup.isChecked()) {
            return;
        }

        List<SpecItemUiModel> checkedItems;

        switch (specGroup.getDimension()) {
            case 2:
                // Shipping is one value on the result, so a later checked shipping group would
                // replace it.
                SpecItemUiModel checkedItem = ((SingleChoiceSpecGroup) specGroup).getCheckedItem();
                if (checkedItem != null) {
                    result.shipping = checkedItem;
                }
                break;
            case 0:
                checkedItem = ((SingleChoiceSpecGroup) specGroup).getCheckedItem();
                if (checkedItem != null) {
                    if (!result.items.containsKey(checkedItem.ownerId)) {
                        result.items.put(checkedItem.ownerId, new SpecChooserResult.Item(checkedItem.ownerId));
                    }
                    result.items.get(checkedItem.ownerId).specLevelOne = checkedItem;
                }
                break;
            case 1:
                checkedItem = ((SingleChoiceSpecGroup) specGroup).getCheckedItem();
                if (checkedItem != null) {
                    if (!result.items.containsKey(checkedItem.ownerId)) {
                        result.items.put(checkedItem.ownerId, new SpecChooserResult.Item(checkedItem.ownerId));
                    }
                    result.items.get(checkedItem.ownerId).specLevelTwo = checkedItem;
                }
                break;
            case 3:
                checkedItems = ((MultipleChoiceSpecGroup) specGroup).getCheckedItems();
                if (checkedItems != null) {
                    for (SpecItemUiModel checkedItemTmp : checkedItems) {
                        if (!result.items.containsKey(checkedItemTmp.ownerId)) {
                            result.items.put(checkedItemTmp.ownerId, new SpecChooserResult.Item(checkedItemTmp.ownerId));
                        }
                        result.items.get(checkedItemTmp.ownerId).selectedGifts.add(checkedItemTmp);
                    }
                }
                break;
            case 4:
                checkedItems = ((NoneChoiceSpecGroup) specGroup).getCheckedItems();
                if (checkedItems != null) {
                    for (SpecItemUiModel checkedItemTmp : checkedItems) {
                        if (!result.items.containsKey(checkedItemTmp.ownerId)) {
                            result.items.put(checkedItemTmp.ownerId, new SpecChooserResult.Item(checkedItemTmp.ownerId));
                        }
                        result.items.get(checkedItemTmp.ownerId).gifts.add(checkedItemTmp);
                    }
                }
                break;
        }
    }

    /**
     * Returns null when the page has no group of that dimension or nothing in it is checked;
     * callers read null as no second-level choice.
     */
    @Nullable
    private String getCurrentCheckedSpecTitle(@NonNull ViewGroup parent, int dimension) {
        SingleChoiceSpecGroup specGroup = getSpecGroup(parent, dimension);
        if (specGroup != null) {
            SpecItemUiModel currentCheckedSpecItemUiModel = specGroup.getCheckedItem();
            if (currentCheckedSpecItemUiModel != null) {
                return currentCheckedSpecItemUiModel.specTitle;
            }
        }
        return null;
    }

    /**
     * Combo packs keep the header image; otherwise the header follows the page's first-level
     * checked item, which is how tab switches update it.
     */
    private void refreshProductPreviewImage(@NonNull ViewGroup parent) {
        if (mConfig.isComboPack()) {
            return;
        }

        SingleChoiceSpecGroup specGroup = getSpecGroup(parent, 0);
        if (specGroup != null) {
            refreshProductPreviewImage(specGroup.getCheckedItem());
        }
    }

    /**
     * Items without an image leave the current header image in place.
     */
    private void refreshProductPreviewImage(SpecItemUiModel specItemUiModel) {
        if (mProductImage == null || specItemUiModel == null || !specItemUiModel.hasImageUrl()) {
            return;
        }
        mProductImage.loadURL(specItemUiModel.specImageUrl);
    }

    /**
     * Updates a preview cluster's own image rather than the header; skipped when the item has no
     * image.
     */
    private void refreshProductPreviewSpecClusterImage(ProductPreviewSpecCluster specCluster, SpecItemUiModel specItemUiModel) {
        if (specCluster == null || specItemUiModel == null || !specItemUiModel.hasImageUrl()) {
            return;
        }
        specCluster.setImage(specItemUiModel.specImageUrl);
    }

    private void refreshFirstSpecGroup(@NonNull ViewGroup parent, @NonNull SpecChooserPagerHelper pagerHelper, SpecItemUiModel checkedItem, boolean ignoreCheckedItemSelectedChange) {
        if (checkedItem == null || checkedItem.dimension != 1) {
            return;
        }

        SingleChoiceSpecGroup specGroup = getSpecGroup(parent, 0);
        if (specGroup == null) {
            return;
        }

        for (SingleChoiceSpecView specView : specGroup.getSpecViews()) {
            SpecItemUiModel specItemUiModel = (SpecItemUiModel) specView.getTag();
            if (ignoreCheckedItemSelectedChange) {
                specView.setEnabled(pagerHelper.shouldEnableFirstSpecItem(specItemUiModel, checkedItem.specTitle));
            } else {
                specView.setEnabled(pagerHelper.shouldEnableSpecItem(specItemUiModel));
            }
        }
    }

    /**
     * Runs only for a first-level item that owns sub-specs. The current second-level choice is
     * remembered before the group is emptied, the checked item's sub-specs are re-added through
     * the helper, and the old choice is re-checked by title if a shown, enabled option carries it.
     * Example: with size L chosen, switching to a colour whose L is disabled re-checks nothing, so
     * the group's default is taken.
     */
    private void refreshSecondSpecGroup(@NonNull ViewGroup parent, @NonNull SpecChooserPagerHelper pagerHelper, SpecItemUiModel checkedItem) {
        if (checkedItem == null || !checkedItem.hasSubSpec() || checkedItem.dimension != 0) {
            return;
        }

        SingleChoiceSpecGroup specGroup = getSpecGroup(parent, 1);
        if (specGroup == null) {
            return;
        }

        SpecItemUiModel secondCheckedItem = specGroup.getCheckedItem();
        specGroup.removeAllViewsExceptTitle();

        for (SpecItemUiModel specItemUiModel : checkedItem.subSpecGroup.specItems) {
            if (pagerHelper.shouldShowSpecItem(specItemUiModel)) {
                SingleChoiceSpecView secondLevelSpecView = specGroup.addSpecView(specItemUiModel);
                secondLevelSpecView.setEnabled(pagerHelper.shouldEnableSpecItem(specItemUiModel));
                if (secondCheckedItem != null && Objects.equals(secondCheckedItem.specTitle, specItemUiModel.specTitle) && secondLevelSpecView.isEnabled()) {
                    specGroup.setItemChecked(secondLevelSpecView, true);
                }
            }
        }

        // Check default second level spec
        if (specGroup.getCheckedItem() == null) {
            specGroup.setDefaultChecked();
        }
    }

    /**
     * Clears the first-level check and restores every item's enabled state from the helper, so the
     * following setItemChecked starts from a clean group.
     */
    private void resetFirstSpecGroup(@NonNull ViewGroup parent, @NonNull SpecChooserPagerHelper pagerHelper) {
        SingleChoiceSpecGroup specGroup = getSpecGroup(parent, 0);
        if (specGroup == null) {
            return;
        }

        specGroup.clearCheck();

        for (SingleChoiceSpecView specView : specGroup.getSpecViews()) {
            SpecItemUiModel specItemUiModel = (SpecItemUiModel) specView.getTag();
            specView.setEnabled(pagerHelper.shouldEnableSpecItem(specItemUiModel));
        }
    }

    private void showPleaseSelectSpecToast() {
        ViewUtils.showToast(getString(R.string.shp_spec_chooser_not_yet_selected));
    }

    private void showNoTargetSpecToast(String title) {
        ViewUtils.showToast(getString(R.string.shp_spec_chooser_no_target_spec, title));
    }

    private int getDimensionPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    private Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    private String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    private String getString(@StringRes int id, Object... args) {
        return getResources().getString(id, args);
    }

    /**
     * Handles taps on unavailable items of the all-spec page by moving to the replenish-notify
     * page with the same choice preset. Does nothing when there is no second page or the tapped
     * view carries no model.
     */
    private class AllSpecUnavailableClickListener implements OnUnavailableSpecClickListener {
        @Override
        public void onUnavailableSpecClick(View specView, int dimension) {
            if (!shouldShowReplenishNotifyPage()) {
                return;
            }

            SpecItemUiModel specItemUiModel = (SpecItemUiModel) specView.getTag();
            if (null == specItemUiModel) {
                return;
            }

            switch (dimension) {
                case 0:
                    // For a first-level tap with a second level already chosen, the same-titled
                    // sub-spec of the tapped item is looked up; if found, both levels are checked
                    // on the other page, first level before second, and if not, a toast names the
                    // missing second-level title.
                    String secondSpecTitle = getCurrentCheckedSpecTitle(mAllSpecContainer, 1);
                    if (secondSpecTitle != null) {
                        SpecItemUiModel nextSpecItemUiModel = null;
                        for (SpecItemUiModel subSpecItemUiModel : specItemUiModel.subSpecGroup.specItems) {
                            if (subSpecItemUiModel.specTitle.equals(secondSpecTitle)) {
                                nextSpecItemUiModel = subSpecItemUiModel;
                                break;
                            }
                        }
                        if (nextSpecItemUiModel != null) {
                            resetFirstSpecGroup(mReplenishNotifyContainer, SpecChooserPagerHelper.ReplenishNotify);
                            mViewPager.setCurrentItem(SpecChooserPagerAdapter.PAGE_POSITION_REPLENISH_NOTIFY);
                            SingleChoiceSpecGroup nextFirstSpecGroup = getSpecGroup(mReplenishNotifyContainer, 0);
                            if (nextFirstSpecGroup != null) {
                                nextFirstSpecGroup.setItemChecked(specItemUiModel.specId, true);
                            }
                            SingleChoiceSpecGroup nextSecondSpecGroup = getSpecGroup(mReplenishNotifyContainer, 1);
                            if (nextSecondSpecGroup != null) {
                                nextSecondSpecGroup.setItemChecked(nextSpecItemUiModel.specId, true);
                            }
                        } else {
                            showNoTargetSpecToast(secondSpecTitle);
                        }
                    } else {
                        // No second-level choice yet: only the tapped first-level item is checked
                        // on the other page.
                        resetFirstSpecGroup(mReplenishNotifyContainer, SpecChooserPagerHelper.ReplenishNotify);
                        mViewPager.setCurrentItem(SpecChooserPagerAdapter.PAGE_POSITION_REPLENISH_NOTIFY);
                        SingleChoiceSpecGroup specGroup = getSpecGroup(mReplenishNotifyContainer, 0);
                        if (specGroup != null) {
                            specGroup.setItemChecked(specItemUiModel.specId, true);
                        }
                    }
                    break;
                case 1:
                    // A second-level tap checks its first-level parent by parentSpecId, then the
                    // tapped item itself.
                    resetFirstSpecGroup(mReplenishNotifyContainer, SpecChooserPagerHelper.ReplenishNotify);
                    mViewPager.setCurrentItem(SpecChooserPagerAdapter.PAGE_POSITION_REPLENISH_NOTIFY);
                    SingleChoiceSpecGroup nextFirstSpecGroup = getSpecGroup(mReplenishNotifyContainer, 0);
                    if (nextFirstSpecGroup != null) {
                        nextFirstSpecGroup.setItemChecked(specItemUiModel.parentSpecId, true);
                    }
                    SingleChoiceSpecGroup nextSecondSpecGroup = getSpecGroup(mReplenishNotifyContainer, 1);
                    if (nextSecondSpecGroup != null) {
                        nextSecondSpecGroup.setItemChecked(specItemUiModel.specId, true);
                    }
                    break;
            }

            // The event is logged for every handled tap, including one that only shows a toast.
            YI13NTracker.logEvent("item_buyinfo_click", new ECFlurryParams().linkName("缺貨規格"));
        }
    }

    /**
     * Keeps the all-spec page's images, second level and gift strip in step with the user's
     * checks.
     */
    private class AllSpecCheckedChangeListener implements OnSpecCheckedChangeListener {
        @Override
        public void onSpecCheckedChange(View specView, int dimension, boolean isChecked) {
            SpecItemUiModel specItemUiModel = (SpecItemUiModel) specView.getTag();
            if (specItemUiModel == null) {
                return;
            }

            // First level reacts to checks only, not unchecks. The new image goes to the preview
            // cluster when the item sits in one, otherwise to the header, and the header changes
            // only while the all-spec page is showing.
            switch (dimension) {
                case 0:
                    if (isChecked) {
                        SpecCluster specCluster = getSpecCluster(specView);
                        if (specCluster instanceof ProductPreviewSpecCluster) {
                            refreshProductPreviewSpecClusterImage((ProductPreviewSpecCluster) specCluster, specItemUiModel);
                        } else if (mViewPager.getCurrentItem() == SpecChooserPagerAdapter.PAGE_POSITION_ALL_SPEC) {
                            refreshProductPreviewImage(specItemUiModel);
                        }

                        if (specCluster != null && specItemUiModel.hasSubSpec()) {
                            refreshSecondSpecGroup(specCluster, SpecChooserPagerHelper.AllSpec, specItemUiModel);
                        }
                    }
                    break;
                // Gift groups rebuild the strip on both checks and unchecks.
                case 3:
                case 4:
                    updateGiftPreview();
                    break;
            }
        }
    }

    /**
     * Mirrors the all-spec listener for the replenish-notify page, with the header updated only
     * while that page is showing; gift dimensions never arrive here because the page has no gift
     * groups.
     */
    private class ReplenishNotifyCheckedChangeListener implements OnSpecCheckedChangeListener {
        @Override
        public void onSpecCheckedChange(View specView, int dimension, boolean isChecked) {
            SpecItemUiModel specItemUiModel = (SpecItemUiModel) specView.getTag();
            if (specItemUiModel == null) {
                return;
            }

            switch (dimension) {
                case 0:
                    if (isChecked) {
                        SpecCluster specCluster = getSpecCluster(specView);
                        if (specCluster instanceof ProductPreviewSpecCluster) {
                            refreshProductPreviewSpecClusterImage((ProductPreviewSpecCluster) specCluster, specItemUiModel);
                        } else if (mViewPager.getCurrentItem() == SpecChooserPagerAdapter.PAGE_POSITION_REPLENISH_NOTIFY) {
                            refreshProductPreviewImage(specItemUiModel);
                        }

                        if (specCluster != null && specItemUiModel.hasSubSpec()) {
                            refreshSecondSpecGroup(specCluster, SpecChooserPagerHelper.ReplenishNotify, specItemUiModel);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Carries the checkout flag chosen in initAllSpecButton; a click while any group is unchosen
     * only shows a toast.
     */
    private class AllSpecBottomBarClickListener implements View.OnClickListener {
        private boolean isCheckout;

        AllSpecBottomBarClickListener(boolean isCheckout) {
            this.isCheckout = isCheckout;
        }

        @Override
        public void onClick(View v) {
            if (!isAllSpecGroupChecked(mAllSpecContainer)) {
                showPleaseSelectSpecToast();
            } else {
                if (mOnSpecChooserClickListener != null) {
                    mOnSpecChooserClickListener.onAllSpecPageClick(createSpecChooserResult(mAllSpecContainer, isCheckout));
                }
            }
        }
    }

    /**
     * On the replenish-notify page an unavailable first-level tap only shows a toast with the
     * current second-level title; second-level taps are ignored.
     */
    private class ReplenishNotifyUnavailableClickListener implements OnUnavailableSpecClickListener {
        @Override
        public void onUnavailableSpecClick(View specView, int dimension) {
            SpecItemUiModel specItemUiModel = (SpecItemUiModel) specView.getTag();
            if (null == specItemUiModel) {
                return;
            }

            if (dimension == 0) {
                String secondSpecTitle = getCurrentCheckedSpecTitle(mReplenishNotifyContainer, 1);
                showNoTargetSpecToast(secondSpecTitle);
            }
        }
    }

    /**
     * Same validation as the all-spec bar, but the result is built from the replenish-notify page
     * and goes to onReplenishNotifyPageClick.
     */
    private class ReplenishNotifyBottomBarClickListener implements View.OnClickListener {
        private boolean isCheckout;

        ReplenishNotifyBottomBarClickListener(boolean isCheckout) {
            this.isCheckout = isCheckout;
        }

        @Override
        public void onClick(View v) {
            if (!isAllSpecGroupChecked(mReplenishNotifyContainer)) {
                showPleaseSelectSpecToast();
            } else {
                if (mOnSpecChooserClickListener != null) {
                    mOnSpecChooserClickListener.onReplenishNotifyPageClick(createSpecChooserResult(mReplenishNotifyContainer, isCheckout));
                }
            }
        }
    }

    /**
     * Switching tabs points the header image at the shown page's first-level choice and logs which
     * tab was picked.
     */
    private class TabSelectedListener extends SimpleOnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {
                case SpecChooserPagerAdapter.PAGE_POSITION_ALL_SPEC:
                    refreshProductPreviewImage(mAllSpecContainer);
                    YI13NTracker.logEvent("item_buyinfo_click", new ECFlurryParams().linkName("全部規格"));
                    break;
                case SpecChooserPagerAdapter.PAGE_POSITION_REPLENISH_NOTIFY:
                    refreshProductPreviewImage(mReplenishNotifyContainer);
                    YI13NTracker.logEvent("item_buyinfo_click", new ECFlurryParams().linkName("貨到通知"));
                    break;
            }
        }
    }
}
