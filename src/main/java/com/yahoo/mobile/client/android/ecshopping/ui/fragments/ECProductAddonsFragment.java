/*
 * Shows a product's add-on items in a list and lets the user toggle them, keeping a sliding
 * header, a running total price and a bottom bar in step with the selection. newInstance stores
 * the add-on list and any preselected ids, onCreate makes the thumbnail and group maps,
 * onCreateView builds the id lookup and one row model per product, and onResume redraws header,
 * total, thumbnails and bottom bar from the selection. A row click flips the row's checked flag,
 * then onAddonItemClick updates the shared id set, thumbnails, total, header and bottom bar and
 * reports the new selection to the registered listener. In PCDIY mode, picking a product drops the
 * other products recorded under the same group id.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.AddOnHeaderAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.AddOnPCDIYAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.AddOnSpecialAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.BottomSheetBottomBarHelper;
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.AddOnItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddon;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AddOnHeaderUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AddOnPCDIYUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AddOnSpecialUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Expects newInstance to fill its state before the fragment is attached; the click handlers and
 * onAddonItemClick rely on onCreate and onCreateView having created the maps, inflater and views.
 */
public class ECProductAddonsFragment extends ECFragment {
    private String mId;
    /**
     * Never null after newInstance. onCreateView adds rows in this list's order, and the click
     * handlers index this list with the adapter position.
     */
    private List<ItemPageAddonProduct> mAddonList;

    /**
     * True once the header has been slid into view; doHeaderContainerAnimation reads it so show
     * and hide each run only when the state changes.
     */
    private boolean mIsAddonHeaderShow = false;

    public BottomSheetBottomBarHelper.Config mBottomSheetConfig;


    /**
     * Maps an add-on id to the thumbnail view added to the header, so removeSelected can take that
     * exact view out again.
     */
    private HashMap<String, View> mAddonHeaderSelectedItemImgHashMap;
    /**
     * Id to product lookup built in onCreateView. Products with a null id are left out, so they
     * never add to the total price or get a header thumbnail on resume.
     */
    private HashMap<String, ItemPageAddonProduct> mAddonItemHashMap;

    /**
     * PCDIY only
     */
    private LinkedHashMap<Integer, List<ItemPageAddonProduct>> mAddonGroupHashMap;


    private RelativeLayout mAddonHeaderContainer;
    private LinearLayout mAddonHeaderSelectedItemImageContainer;
    private TextView mTotalPriceTextView;

    private View mBottomBar;
    /**
     * Reused for every show or hide; a running slide is cancelled before the next one starts.
     */
    private ValueAnimator mAddonHeaderAnimator;

    private DelegationAdapter mDelegationAdapter;
    private DynamicSpanRecyclerView mListView;
    private LayoutInflater mInflater;

    //current pre-selected addons' id set
    private Set<String> mSelectedAddons;
    //current pre-selected addons' total price
    private int mTotalPrice = 0;

    private String mName;
    private boolean mIsPCDIY;

    /**
     * Kept so a new price change can cancel the running count and start from the last stored
     * total.
     */
    private ValueAnimator mCurrentTotalPriceChangeAnimator;

    public interface OnAddonsFragmentListener {
        void onAddonsChanged(ArrayList<String> selectedAddons, int totalPrice);
    }

    /**
     * Optional; while it is null, selection changes are applied locally without being reported.
     */
    private OnAddonsFragmentListener listener;

    /**
     * Runs on each animation frame. The header slides by moving its top margin between minus its
     * height and zero, so this only acts while the header's params are LinearLayout params; any
     * other parent is left alone.
     */
    private void onHeaderAnimationUpdate(ValueAnimator animation) {
        //goal: change AddonHeaderContainer's topMargin through animation

        final LinearLayout.LayoutParams layoutParams;
        if(mAddonHeaderContainer != null
                && mAddonHeaderContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) mAddonHeaderContainer.getLayoutParams();

            //should be in the range of -(AddOnHeaderContainer height) ~ 0
            int animatedValue = (int) animation.getAnimatedValue();
            layoutParams.topMargin = animatedValue;
            // Setting the params again requests a new layout so the margin change shows on screen.
            mAddonHeaderContainer.setLayoutParams(layoutParams);
        }

    }

    /**
     * check mAddonHeaderContainer's current visibility
     * and decide whether to change it
     */
    private void doHeaderContainerAnimation() {
        // Skipped before onCreateView has found the header.
        if(mAddonHeaderContainer == null || mSelectedAddons == null) {
            return;
        }
        // With a header height of 48 px, showing animates the margin from -48 to 0 and hiding from
        // 0 to -48; when the shown flag already matches the selection, nothing runs.
        int layoutHeight = getResources().getDimensionPixelSize(R.dimen.shp_addon_group_header_height);

        //show the header when addons become selected, hide it when none are left
        if(mSelectedAddons.size() > 0 && !mIsAddonHeaderShow) {
            executeHeaderAnimation(0 - layoutHeight, 0);
            mIsAddonHeaderShow = true;
        } else if(mSelectedAddons.size() <= 0 && mIsAddonHeaderShow) {
            executeHeaderAnimation(0, -layoutHeight);
            mIsAddonHeaderShow = false;
        }
    }

    /**
     * do AddonHeaderContainer's animation
     * @param start: animation start value
     * @param end: animation end value
     */
    private void executeHeaderAnimation(int start, int end) {
        // Cancelling stops a half-finished slide so two animations never fight over the margin;
        // the new one starts from the given start value, not from where the old one stopped.
        if(mAddonHeaderAnimator != null) {
            mAddonHeaderAnimator.cancel();
        } else {
            mAddonHeaderAnimator = new ValueAnimator();
        }

        mAddonHeaderAnimator.setDuration(500);
        mAddonHeaderAnimator.setObjectValues(start, end);
        mAddonHeaderAnimator.addUpdateListener(animation -> onHeaderAnimationUpdate(animation));
        mAddonHeaderAnimator.start();
    }

    /**
     * Rebuilds the header thumbnails from the selected ids once the view exists again. It needs
     * mInflater and the image container from onCreateView, and ids missing from the product lookup
     * get no thumbnail.
     */
    private void inflateSelectedAddonImg() {
        if(mAddonItemHashMap == null) {
            return;
        }
        // Clearing first keeps a repeat resume from stacking a second copy of each thumbnail; each
        // new view then replaces the old map entry under the same id.
        mAddonHeaderSelectedItemImageContainer.removeAllViewsInLayout();
        for (String addonId: mSelectedAddons) {
            ItemPageAddonProduct itemPageAddonProduct = mAddonItemHashMap.get(addonId);
            if(itemPageAddonProduct != null) {
                View inflate = mInflater.inflate(
                        R.layout.shp_listitem_productitem_addon_header_image,
                        mAddonHeaderSelectedItemImageContainer,
                        false);
                URLImageView urlImageView = inflate.findViewById(R.id.addon_header_image);
                urlImageView.loadURL(itemPageAddonProduct.thumbnailImageUrl);
                mAddonHeaderSelectedItemImageContainer.addView(inflate);
                mAddonHeaderSelectedItemImgHashMap.put(String.valueOf(addonId), inflate);
            }
        }
    }

    /**
     * create new addon fragent
     * @param addonsProductItem: group list of addon items
     * @param config: bottom bar configuration
     * @return the new fragment
     */
    public static ECProductAddonsFragment newInstance(ItemPageAddon addonsProductItem, BottomSheetBottomBarHelper.Config config) {
        // Fields are set on the new instance directly. A missing add-on list becomes an empty
        // list, so later code can iterate it without a null check.
        ECProductAddonsFragment fragment = new ECProductAddonsFragment();
        fragment.mBottomSheetConfig = config;

        fragment.mId = addonsProductItem.id;
        fragment.mAddonList = addonsProductItem.addons != null ? addonsProductItem.addons : new ArrayList<>();
        // ArraySet holds each id once, so a duplicate preselection or a repeated pick leaves a
        // single entry; its iteration order sets the order of ids handed to the listener.
        fragment.mSelectedAddons = new ArraySet<>();

        // Preselected ids are taken only when hasSelected reports a selection; otherwise the set
        // starts empty.
        Collection<String> addons = addonsProductItem.hasSelected()
                ? addonsProductItem.selectedAddons.getAddons()
                : Collections.emptySet();
        fragment.mSelectedAddons.addAll(addons);
        fragment.mName = addonsProductItem.name;
        fragment.mIsPCDIY = addonsProductItem.isPCDIY;
        return fragment;
    }


    @Override
    public String getTitle() {
        return getResources().getString(R.string.shp_product_item_addon_title);
    }

    /**
     *
     * @return addon delegation adapter with configured delegates
     */
    public DelegationAdapter initAddOnList() {
        // Registers one delegate per row layout: headers, PCDIY products and special products.
        // Only the two product view holders get click listeners, so header rows ignore clicks.
        final DelegationAdapter adapter = new DelegationAdapter();

        adapter.addAdapterDelegate(R.layout.shp_listitem_addon_header,
                                   new AddOnHeaderAdapterDelegate());
        adapter.addAdapterDelegate(R.layout.shp_listitem_addon_pcdiy_product,
                new AddOnPCDIYAdapterDelegate());
        adapter.addAdapterDelegate(R.layout.shp_listitem_addon_special_product,
                new AddOnSpecialAdapterDelegate());

        adapter.setOnClickListener(AddOnPCDIYAdapterDelegate.AddOnPCDIYViewHolder.class,
                mOnAddOnPCDIYItemClickListener);
        adapter.setOnClickListener(AddOnSpecialAdapterDelegate.AddOnSpecialViewHolder.class,
                mOnAddOnSpecialItemClickListener);

        return adapter;
    }


    //PCDIY product
    private final OnClickViewHolderListener<AddOnPCDIYAdapterDelegate.AddOnPCDIYViewHolder>
            mOnAddOnPCDIYItemClickListener = new OnClickViewHolderListener<AddOnPCDIYAdapterDelegate.AddOnPCDIYViewHolder>() {

        @Override
        public void onViewHolderClicked(AddOnPCDIYAdapterDelegate.AddOnPCDIYViewHolder viewHolder, int viewId) {
            // Drops the click when FastClickUtils reports it as too close to the previous one.
            if(FastClickUtils.isFastClick()) {
                return;
            }

            int position = viewHolder.getAdapterPosition();
            // NO_POSITION means the holder no longer maps to a row, such as during a pending
            // adapter update, so there is nothing to index.
            if(position == RecyclerView.NO_POSITION) {
                return;
            }
            // A tap on the image opens a web page built from URL_FORMAT_ADDON and this add-on's
            // id, and leaves the selection unchanged.
            if(viewId == R.id.addon_image) {
                ECFragment webfragment = ECWebPageFragment.newInstance(String.format(WebConstants.URL_FORMAT_ADDON,
                        mAddonList.get(position).id));
                webfragment.setDeepLinkMode(false);
                ECShoppingActivity activity = (ECShoppingActivity) getActivity();
                if(activity != null) {
                    activity.pushChildFragment(webfragment, R.anim.shp_enter, R.anim.shp_exit);
                }
                return;
            }

            AddOnPCDIYUiModel uiModel = viewHolder.getData(AddOnPCDIYUiModel.class);
            if(uiModel == null) {
                return;
            }

            //Handle Selected
            uiModel.checked = !uiModel.checked;
            // The flag is copied onto the adapter's own model at this position so the rebind from
            // notifyItemChanged shows the new state.
            AddOnPCDIYUiModel model = (AddOnPCDIYUiModel) mDelegationAdapter.getData(position);
            model.checked = uiModel.checked;
            // pcdiy addon item should be single selection
            if(uiModel.checked) {
                // Groups are built from clicks: the first pick under a group id starts its list
                // and later picks append to it. Before appending, each product in the group that
                // is still selected has its row unchecked and redrawn. Example: with A selected in
                // group 3, picking B in group 3 unchecks A's row, group 3 becomes [A, B], and
                // onAddonItemClick then removes A from the selection.
                List<ItemPageAddonProduct> group = mAddonGroupHashMap.get(mAddonList.get(position).groupId);
                if(group != null) {
                    for(ItemPageAddonProduct item: group) {
                        if(mSelectedAddons.contains(item.id)) {
                            // The product's list index is used as its adapter position.
                            int selectedIndex = mAddonList.indexOf(item);
                            AddOnPCDIYUiModel selected = (AddOnPCDIYUiModel) mDelegationAdapter.getData(selectedIndex);
                            selected.checked = !uiModel.checked;
                            // notify the old one changed
                            mDelegationAdapter.notifyItemChanged(selectedIndex);
                        }
                    }
                    group.add(mAddonList.get(position));
                } else {
                    List<ItemPageAddonProduct> newGroup = new ArrayList<>();
                    newGroup.add(mAddonList.get(position));
                    mAddonGroupHashMap.put(mAddonList.get(position).groupId, newGroup);
                }
            }

            // Runs after the group holds the new pick, so onAddonItemClick can find and deselect
            // the others.
            onAddonItemClick(position, uiModel.checked);
            // notify the current one changed
            mDelegationAdapter.notifyItemChanged(position);
        }
    };

    //special product
    private final OnClickViewHolderListener<AddOnSpecialAdapterDelegate.AddOnSpecialViewHolder>
            mOnAddOnSpecialItemClickListener = new OnClickViewHolderListener<AddOnSpecialAdapterDelegate.AddOnSpecialViewHolder>() {

        @Override
        public void onViewHolderClicked(AddOnSpecialAdapterDelegate.AddOnSpecialViewHolder viewHolder, int viewId) {
            if(FastClickUtils.isFastClick()) {
                return;
            }

            int position = viewHolder.getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) {
                return;
            }
            // As for PCDIY rows, an image tap opens the add-on's web page instead of toggling it.
            if(viewId == R.id.addon_image) {
                ECFragment webfragment = ECWebPageFragment.newInstance(String.format(WebConstants.URL_FORMAT_ADDON,
                        mAddonList.get(position).id));
                webfragment.setDeepLinkMode(false);
                ECShoppingActivity activity = (ECShoppingActivity) getActivity();
                if(activity != null) {
                    activity.pushChildFragment(webfragment, R.anim.shp_enter, R.anim.shp_exit);
                }
                return;
            }

            // Special rows have no groups, so any number can be checked at once; the flip only
            // toggles this row.
            AddOnSpecialUiModel uiModel = viewHolder.getData(AddOnSpecialUiModel.class);
            if(uiModel == null) {
                return;
            }

            //Handle Selected
            uiModel.checked = !uiModel.checked;
            AddOnSpecialUiModel model = (AddOnSpecialUiModel) mDelegationAdapter.getData(position);
            model.checked = uiModel.checked;
            onAddonItemClick(position, uiModel.checked);
            // notify the current one changed
            mDelegationAdapter.notifyItemChanged(position);
        }
    };

    /**
     * handle clicked Addon item
     * @param position: clicked item's postion
     * @param selected: wether set to selected
     */
    public void onAddonItemClick(final int position, boolean selected) {
        // A stale position past the end of the list changes nothing and the listener is not
        // called.
        if(ArrayUtils.isEmpty(mAddonList) || position >= mAddonList.size()) {
            return;
        }

        ItemPageAddonProduct product = mAddonList.get(position);
        if(selected) {
            String id = product.id;
            //click selected item
            mSelectedAddons.add(id);

            //add addon to show-edit image container
            View inflate = mInflater.inflate(
                    R.layout.shp_listitem_productitem_addon_header_image,
                    mAddonHeaderSelectedItemImageContainer,
                    false);
            URLImageView urlImageView = inflate.findViewById(R.id.addon_header_image);
            urlImageView.loadURL(product.thumbnailImageUrl);
            // The thumbnail is appended, so header images follow click order until a resume
            // rebuilds them in set order.
            mAddonHeaderSelectedItemImageContainer.addView(inflate);
            // Saved by id so deselecting later removes this exact view.
            mAddonHeaderSelectedItemImgHashMap.put(id, inflate);

            // In PCDIY mode each other product recorded under the same group id is deselected,
            // keeping one pick per group; the clicked product is skipped by comparing ids.
            if(mIsPCDIY) {
                int groupId = product.groupId;
                List<ItemPageAddonProduct> group = mAddonGroupHashMap.get(groupId);
                if(group != null && group.size() > 0) {
                    for (ItemPageAddonProduct item : group) {
                        if (item != null && !item.id.equals(id)) {
                            //remove duplicated selected addon item in this group
                            removeSelected(item.id);
                        }
                    }
                }
            }
        } else {
            //click unSelected item
            removeSelected(product.id);
        }


        // The total is recalculated before the listener fires, so onAddonsChanged gets the new
        // price; the header then shows or hides and the bottom bar follows whether anything is
        // selected.
        updateAddonTotalPrice();
        doHeaderContainerAnimation();
        updateBottomBar();

        //fire back the event
        if(listener != null) {
            // The listener gets a new list copied from the set, so changing that list does not
            // touch the fragment's selection.
            ArrayList<String> addons = new ArrayList<>(mSelectedAddons);

            listener.onAddonsChanged(addons, mTotalPrice);
        }
    }

    /**
     * Takes the id out of the selection and its thumbnail out of the header. An id with no
     * thumbnail is only removed from the set, and an id not in the set changes nothing.
     */
    private void removeSelected(String id) {
        mSelectedAddons.remove(id);
        if(mAddonHeaderSelectedItemImgHashMap != null
                && mAddonHeaderSelectedItemImgHashMap.get(id) != null) {
            mAddonHeaderSelectedItemImageContainer.removeView(mAddonHeaderSelectedItemImgHashMap.get(id));
            mAddonHeaderSelectedItemImgHashMap.remove(id);
        }
    }

    /**
     * Update mTotalPrice when selected addon item changed
     */
    private void updateAddonTotalPrice() {
        // Cancels a running count so two animations never write the price text at once.
        if(mCurrentTotalPriceChangeAnimator != null) {
            mCurrentTotalPriceChangeAnimator.cancel();
        }
        //update total price
        if(mSelectedAddons != null) {
            int newTotalPrice = 0;
            // Sums the price of each selected id found in the lookup; unknown ids add nothing.
            // Example: ids priced 100 and 250 give 350, animated from the old total to 350 over
            // 500 ms.
            for(String id: mSelectedAddons) {
                if(mAddonItemHashMap.get(id) != null) {
                    newTotalPrice += mAddonItemHashMap.get(id).price;
                }
            }
            mCurrentTotalPriceChangeAnimator = ViewUtils.doPriceChangeAnimation(
                    mTotalPriceTextView, mTotalPrice, newTotalPrice,500);
            // The stored total takes the new value at once, so the next change animates from it
            // even if this count is cut short.
            mTotalPrice = newTotalPrice;
        } else {
            mCurrentTotalPriceChangeAnimator = ViewUtils.doPriceChangeAnimation(
                    mTotalPriceTextView, mTotalPrice, 0, 500);
            mTotalPrice = 0;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        setHasSearchMenu(false);

        //init hashmaps
        mAddonHeaderSelectedItemImgHashMap = new HashMap<>();
        // Both maps are made once per fragment instance and are not cleared when the view is
        // destroyed.
        mAddonGroupHashMap = new LinkedHashMap<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept for onAddonItemClick and inflateSelectedAddonImg, which add thumbnails after the
        // view exists.
        mInflater = inflater;

        View root = inflater.inflate(R.layout.shp_fragment_ecproductitem_addons, container, false);

        mAddonHeaderContainer = (RelativeLayout) root.findViewById(R.id.product_addons_header_container);
        mTotalPriceTextView = root.findViewById(R.id.product_addons_header_total_price);
        mAddonHeaderSelectedItemImageContainer = root.findViewById(R.id.product_addons_header_image_container);

        mListView = (DynamicSpanRecyclerView) root.findViewById(R.id.product_addons_listview);

        mBottomBar = root.findViewById(R.id.bottom_bar);
        // The bottom bar is set up from the config given to newInstance.
        BottomSheetBottomBarHelper.init((ViewGroup) mBottomBar, mBottomSheetConfig);

        // Rebuilt on every view creation from the add-on list.
        mAddonItemHashMap = new HashMap<>();
        if(ArrayUtils.isNotEmpty(mAddonList)) {
            for (ItemPageAddonProduct itemPageAddonProduct : mAddonList) {
                if(itemPageAddonProduct.id != null) {
                    mAddonItemHashMap.put(itemPageAddonProduct.id, itemPageAddonProduct);
                }
            }
        }

        List<UIModel> uiModelList = new ArrayList<>();
        for(ItemPageAddonProduct itemPageAddonProduct : mAddonList) {
            UIModel uiModel = null;
            // In PCDIY mode a product with group id 0 becomes a header row with no checked flag,
            // and other products become PCDIY rows; outside PCDIY every product is a special row.
            // Product rows start checked when their id was preselected.
            if(mIsPCDIY) {
                if(itemPageAddonProduct.groupId == 0) {
                    uiModel = AddOnHeaderUiModel.fromDataModel(itemPageAddonProduct);
                } else {
                    uiModel = AddOnPCDIYUiModel.fromDataModel(itemPageAddonProduct);
                    ((AddOnPCDIYUiModel)uiModel).checked = mSelectedAddons != null
                            && mSelectedAddons.contains(itemPageAddonProduct.id);
                }
            } else {
                uiModel = AddOnSpecialUiModel.fromDataModel(getContext(), itemPageAddonProduct);
                ((AddOnSpecialUiModel) uiModel).checked = mSelectedAddons != null
                        && mSelectedAddons.contains(itemPageAddonProduct.id);
            }

            if(uiModel != null) {
                uiModelList.add(uiModel);
            }
        }

        // Rows are set before the adapter is attached, and a vertical LinearLayoutManager lays
        // them out with AddOnItemDecoration applied.
        mDelegationAdapter = initAddOnList();
        mDelegationAdapter.setData(uiModelList);
        mListView.setAdapter(mDelegationAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setupItemDecoration(new AddOnItemDecoration());

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Animators are cancelled and dropped so they stop updating views that are now gone.
        if(mAddonHeaderAnimator != null) {
            mAddonHeaderAnimator.cancel();
            mAddonHeaderAnimator = null;
        }
        if(mCurrentTotalPriceChangeAnimator != null) {
            mCurrentTotalPriceChangeAnimator.cancel();
            mCurrentTotalPriceChangeAnimator = null;
        }
        // The next view's header has not slid in yet, so the next resume slides it in.
        mIsAddonHeaderShow = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Everything is redrawn from mSelectedAddons because the views may be new. On the first
        // resume the total animates up from 0 and the header slides in if ids were preselected.
        updateBottomBar();
        updateAddonTotalPrice();
        doHeaderContainerAnimation();
        inflateSelectedAddonImg();
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnAddonsFragmentListener(OnAddonsFragmentListener listener) {
        this.listener = listener;
    }

    public void updateBottomBar() {
        // Shown when ArrayUtils.isNotEmpty reports a selection and hidden otherwise; it needs
        // onCreateView to have found the bar first.
        mBottomBar.setVisibility(ArrayUtils.isNotEmpty(mSelectedAddons) ? View.VISIBLE : View.GONE);
    }
}
