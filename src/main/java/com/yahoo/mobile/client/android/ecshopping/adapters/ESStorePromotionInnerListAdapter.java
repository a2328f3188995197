/*
 * Feeds a RecyclerView from a flat list of store promotion items, each of which reports its own
 * view type. The ordinal of that type enum is the RecyclerView view type. It picks the holder
 * class and layout in onCreateViewHolder and the item subclass cast in onBindViewHolder, so a
 * type's create and bind branches must agree. Click listeners are kept as weak references and
 * handed to template holders when they are created. Coupon cards read mReceivedCouponIdSet when
 * bound and record their position in mCouponIdToCardIndexMap. addAll and clear only change the
 * list, so the caller must notify the RecyclerView afterwards.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESCampaignViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESCrossPromotionMultipleViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESCrossPromotionSingleViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESEmptyViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStoreCouponViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStorePointActivityViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStorePromotionViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStoreTemplateBrandLookViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.viewholder.ESStoreTemplateViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity;
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreTemplate;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inner list of a store promotion page. Items, types and listener interfaces all come from
 * ESStorePromotionListAdapter.
 */
class ESStorePromotionInnerListAdapter extends BaseDataAdapter {

    /**
     * Item order here is the adapter position order used by getData, getItemViewType and
     * getItemId.
     */
    private final List<ESStorePromotionListAdapter.IPromotionItem> mDataList = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;

    /**
     * Stays null until setOnStoreBrandLookClickListener is called. Holders keep whatever reference
     * object this field held when they were created.
     */
    private WeakReference<ESStorePromotionListAdapter.OnStoreBrandLookClickListener> mOnStoreBrandLookClickListenerRef;
    /**
     * Same as the brand look reference, but passed to every StoreTemplateTypeA to TypeH holder.
     */
    private WeakReference<ESStorePromotionListAdapter.OnStoreTemplateClickListener> mOnStoreTemplateClickListenerRef;
    /**
     * Coupon activity ids checked during binding to pick the received state of a coupon card. A
     * change shows only on cards that are bound again.
     */
    Set<String> mReceivedCouponIdSet = new HashSet<>();
    /**
     * Maps a coupon activity id to the position it was last bound at. It is filled only while
     * binding, so it holds only coupons that have been shown, and clear() does not empty it. A
     * coupon bound at position 3 and later at 7 maps to 7.
     */
    final Map<String, Integer> mCouponIdToCardIndexMap = new HashMap<>();

    public ESStorePromotionInnerListAdapter(Context context) {

        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends after any existing items and does not notify the RecyclerView.
     */
    public void addAll(List<ESStorePromotionListAdapter.IPromotionItem> data) {

        mDataList.addAll(data);
    }

    /**
     * Empties only the item list. The received-coupon set and the id-to-position map keep their
     * entries.
     */
    public void clear() {

        mDataList.clear();
    }

    @Override
    public Object getData(int position) {

        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        ESStorePromotionListAdapter.IPromotionItem data = (ESStorePromotionListAdapter.IPromotionItem)getData(position);
        return data.getViewType().ordinal();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        super.onBindViewHolder(viewHolder, position);

        Context context = viewHolder.itemView.getContext();

        int viewType = viewHolder.getItemViewType();

        if (viewType == ESStorePromotionListAdapter.PromotionItemType.Coupon_with_1_product.ordinal() ||
                viewType == ESStorePromotionListAdapter.PromotionItemType.Coupon_with_4_products.ordinal()) {
            // Both coupon layouts use the same item class. Only the number of product images
            // passed to the holder differs.
            StoreECouponActivity couponActivity = ((ESStorePromotionListAdapter.EcouponPromotionItem)getData(position)).ecouponActivity;
            List<String> productImageUrls = ((ESStorePromotionListAdapter.EcouponPromotionItem)getData(position)).productUrls;
            ((ESStoreCouponViewHolder)viewHolder).bindViewHolder(couponActivity, mReceivedCouponIdSet.contains(couponActivity.activityId), productImageUrls);

            // Recorded after binding, so the card for a coupon id can be found by its position.
            mCouponIdToCardIndexMap.put(couponActivity.activityId, position);

        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.PointActivity_with_1_product.ordinal() ||
                viewType == ESStorePromotionListAdapter.PromotionItemType.PointActivity_with_4_products.ordinal()) {
            // The point activity is converted to its feed form before binding, along with the top
            // product image URLs.
            ESStorePromotionListAdapter.PointActivityPromotionItem pointPromotionItem = ((ESStorePromotionListAdapter.PointActivityPromotionItem)getData(position));
            ((ESStorePointActivityViewHolder)viewHolder).bindViewHolder(pointPromotionItem.pointActivity.asPointEventFeed(), pointPromotionItem.topProductUrls);
        } else if (viewHolder instanceof ESStorePromotionViewHolder) {
            // Matched by holder class rather than view type. onCreateViewHolder builds this holder
            // for GeneralPromotionHavingProduct_1 to _3.
            ESStorePromotionListAdapter.GeneralPromotionHavingProductsItem promotionItem = ((ESStorePromotionListAdapter.GeneralPromotionHavingProductsItem) getData(position));
            ((ESStorePromotionViewHolder) viewHolder).bindViewHolder(promotionItem);
        } else if (viewHolder instanceof ESCampaignViewHolder) {
            // Reached for the Campaign_with_1_product and Campaign_with_4_products holders.
            ESStorePromotionListAdapter.CampaignItem campaignItem = ((ESStorePromotionListAdapter.CampaignItem) getData(position));
            ((ESCampaignViewHolder)viewHolder).bindViewHolder(campaignItem, campaignItem.productUrls);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.PromotionCount.ordinal()) {
            // The promotion count is put into the header string resource as its format argument.
            ESStorePromotionListAdapter.PromotionCountItem promotionCountItem = (ESStorePromotionListAdapter.PromotionCountItem) getData(position);
            ((PromotionCountViewHolder)viewHolder).countView.setText(
                    context.getString(R.string.shp_store_promotions_header, promotionCountItem.promotionCount));
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateHeader.ordinal()) {
            ((StoreTemplateHeaderViewHolder)viewHolder).titleView.setText(R.string.shp_store_template_header);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateBrandLook.ordinal()) {
            // Brand look items use the same module item class as the A to H templates, but a
            // dedicated holder.
            ESStorePromotionListAdapter.StoreTemplateModuleItem brandLookItem = (ESStorePromotionListAdapter.StoreTemplateModuleItem) getData(position);
            ((ESStoreTemplateBrandLookViewHolder)viewHolder).bindViewHolder(brandLookItem.module);
        } else if (viewType >= ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeA.ordinal() &&
                viewType <= ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeH.ordinal()) {
            // All eight template layouts share one holder class, so a single branch covers the
            // ordinal range A to H.
            ESStorePromotionListAdapter.StoreTemplateModuleItem sTemplateItem = (ESStorePromotionListAdapter.StoreTemplateModuleItem)getData(position);
            ESStoreTemplateViewHolder viewholder = (ESStoreTemplateViewHolder)viewHolder;
            // Every image and touch view is hidden and unlinked first, so views that this item
            // has no valid grid for show nothing from an earlier bind.
            for (int i = 0, size = viewholder.imageViewList.size(); i < size; i++) {
                if (viewholder.imageViewList.get(i) != null) {
                    viewholder.imageViewList.get(i).setVisibility(View.INVISIBLE);
                }
            }
            for (int i = 0, size = viewholder.touchViewList.size(); i < size; i++) {
                if (viewholder.touchViewList.get(i) != null) {
                    viewholder.touchViewList.get(i).setTag(null);
                    viewholder.touchViewList.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // Every link in the chain may be null. If it is, or no valid grid exists, the views
            // stay as reset above.
            if (sTemplateItem != null && sTemplateItem.module != null &&
                    sTemplateItem.module.grids != null &&
                    ArrayUtils.isNotEmpty(sTemplateItem.module.grids.getValidGrid())) {

                // One grid per image/touch slot by index. With 3 valid grids and 5 image views,
                // slots 0 to 2 are filled and 3 and 4 stay invisible.
                List<StoreTemplate.Module.Grid> gridList = sTemplateItem.module.grids.getValidGrid();

                // Grids beyond the holder's view lists are skipped. Views beyond the grid count
                // stay hidden.
                for (int i = 0, size = gridList.size(); i < size; i++) {
                    if (i < viewholder.imageViewList.size() &&
                            viewholder.imageViewList.get(i) != null &&
                            gridList.get(i) != null) {

                        // Grid i's image goes into image view i. The touch view with the same
                        // index carries the link.
                        viewholder.imageViewList.get(i).loadURL(
                                gridList.get(i).imageUrl);
                        viewholder.imageViewList.get(i).setVisibility(View.VISIBLE);
                    }

                    if (i < viewholder.touchViewList.size() &&
                            viewholder.touchViewList.get(i) != null &&
                            gridList.get(i) != null) {

                        // The grid link is stored as the touch view's tag. It is cleared on every
                        // bind, so a recycled view never keeps an old link.
                        viewholder.touchViewList.get(i).setTag(gridList.get(i).link);
                        viewholder.touchViewList.get(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.CrossPromotion_single.ordinal()) {
            // Both cross promotion types use CrossPromotionItem and differ only in holder class.
            ESStorePromotionListAdapter.CrossPromotionItem crossPromotionItem = (ESStorePromotionListAdapter.CrossPromotionItem)getData(position);
            ((ESCrossPromotionSingleViewHolder) viewHolder).bindViewHolder(crossPromotionItem);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.CrossPromotion_multiple.ordinal()) {
            ESStorePromotionListAdapter.CrossPromotionItem crossPromotionItem = (ESStorePromotionListAdapter.CrossPromotionItem)getData(position);
            ((ESCrossPromotionMultipleViewHolder) viewHolder).bindViewHolder(crossPromotionItem);
        }
    }

    /**
     * The int argument given to the coupon, campaign and point activity holders matches the
     * product count in the type name, 1 or 4. Any type not listed here gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ESStorePromotionListAdapter.PromotionItemType.Coupon_with_1_product.ordinal()) {
            return new ESStoreCouponViewHolder(parent, 1);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.Coupon_with_4_products.ordinal()) {
            return new ESStoreCouponViewHolder(parent, 4);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.Campaign_with_1_product.ordinal()) {
            return new ESCampaignViewHolder(parent, 1);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.Campaign_with_4_products.ordinal()) {
            return new ESCampaignViewHolder(parent, 4);
        } else if (viewType >= ESStorePromotionListAdapter.PromotionItemType.GeneralPromotionHavingProduct_1.ordinal() &&
                viewType <= ESStorePromotionListAdapter.PromotionItemType.GeneralPromotionHavingProduct_3.ordinal()) {
            return new ESStorePromotionViewHolder(parent);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.PointActivity_with_1_product.ordinal()) {
            return new ESStorePointActivityViewHolder(parent, 1);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.PointActivity_with_4_products.ordinal()) {
            return new ESStorePointActivityViewHolder(parent, 4);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.PromotionCount.ordinal()) {
            // The count header and the template header inflate the same layout. Both holders look
            // up android.R.id.text1 in it.
            return new PromotionCountViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_listitem_store_promotion_count, parent, false));
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateHeader.ordinal()) {
            return new StoreTemplateHeaderViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_listitem_store_promotion_count, parent, false));
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateBrandLook.ordinal()) {
            // The listener reference is read now, so calling the setter after this holder exists
            // does not reach it.
            return new ESStoreTemplateBrandLookViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_brand_look, parent, false),
                    mOnStoreBrandLookClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeA.ordinal()) {
            // Each template type A to H inflates its own layout but shares the holder and the
            // template listener reference.
            return new ESStoreTemplateViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_store_template_a, parent, false),
                    mOnStoreTemplateClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeB.ordinal()) {
            return new ESStoreTemplateViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_store_template_b, parent, false),
                    mOnStoreTemplateClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeC.ordinal()) {
            return new ESStoreTemplateViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_store_template_c, parent, false),
                    mOnStoreTemplateClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeD.ordinal()) {
            return new ESStoreTemplateViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_store_template_d, parent, false),
                    mOnStoreTemplateClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeE.ordinal()) {
            return new ESStoreTemplateViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_store_template_e, parent, false),
                    mOnStoreTemplateClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeF.ordinal()) {
            return new ESStoreTemplateViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_store_template_f, parent, false),
                    mOnStoreTemplateClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeG.ordinal()) {
            return new ESStoreTemplateViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_store_template_g, parent, false),
                    mOnStoreTemplateClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.StoreTemplateTypeH.ordinal()) {
            return new ESStoreTemplateViewHolder(
                    mLayoutInflater.inflate(R.layout.shp_esstore_store_template_h, parent, false),
                    mOnStoreTemplateClickListenerRef);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.CouponNoProduct.ordinal()) {
            // CouponNoProduct gets an empty holder, and onBindViewHolder has no branch for it.
            return new ESEmptyViewHolder(parent);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.CrossPromotion_single.ordinal()) {
            return new ESCrossPromotionSingleViewHolder(parent, false);
        } else if (viewType == ESStorePromotionListAdapter.PromotionItemType.CrossPromotion_multiple.ordinal()) {
            return new ESCrossPromotionMultipleViewHolder(parent);
        }

        return null;
    }

    /**
     * Wraps the listener in a new weak reference, so the adapter does not keep it alive. Holders
     * created earlier keep the reference they were given.
     */
    public void setOnStoreBrandLookClickListener(ESStorePromotionListAdapter.OnStoreBrandLookClickListener listener) {

        mOnStoreBrandLookClickListenerRef = new WeakReference<>(listener);
    }

    /**
     * Same as the brand look setter. Only template holders created after this call receive the new
     * reference.
     */
    public void setOnStoreTemplateClickListener(ESStorePromotionListAdapter.OnStoreTemplateClickListener listener) {

        mOnStoreTemplateClickListenerRef = new WeakReference<>(listener);
    }

    /**
     * Holder for the promotion count header. Its text is set in onBindViewHolder.
     */
    private static class PromotionCountViewHolder extends RecyclerView.ViewHolder {

        public TextView countView;

        public PromotionCountViewHolder(View viewItem) {
            super(viewItem);
            countView = (TextView) viewItem.findViewById(android.R.id.text1);
        }
    }

    /**
     * Holder for the store template header. onBindViewHolder sets a fixed string resource on it.
     */
    private static class StoreTemplateHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public StoreTemplateHeaderViewHolder(View viewItem) {
            super(viewItem);
            titleView = (TextView) viewItem.findViewById(android.R.id.text1);
        }
    }

}
