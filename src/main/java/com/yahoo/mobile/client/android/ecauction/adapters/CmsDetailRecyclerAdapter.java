/*
 * Shows promotion content as a list that starts with `mHeaderCount` header rows and then has one
 * row per grid item. Positions below `mHeaderCount` are header rows, and all of them are drawn
 * from the single `mMainContent` object. Each later position maps to `mGridItems` at index
 * position minus `mHeaderCount`. Loading the header image also attaches a listener that tints the
 * banner with the image's dominant color. Tapping a grid row posts a click event on the default
 * EventBus. The update and visibility methods replace state and then ask for a full rebind;
 * `doHeaderAnimate` sets a flag that only the next header bind uses.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsGriditem;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsPromotionMainContent;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.libs.ecmix.imageloader.ECSuperImageLoader;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class CmsDetailRecyclerAdapter extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {
    private static final int HEADER_VIEWTYPE = 0;
    private static final int ITEM_VIEWTYPE = 1;

    /**
     * Number of leading positions reserved for header rows, fixed at construction; `getItemCount`,
     * `getItemViewType` and `getItem` all offset by it.
     */
    private final int mHeaderCount;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    /**
     * Starts empty, so before `updateGridContent` the list shows only header rows.
     */
    private ArrayList<ECCmsGriditem> mGridItems;
    private ECCmsPromotionMainContent mMainContent;
    /**
     * Hidden headers use INVISIBLE rather than GONE, so the header keeps its space in the layout.
     */
    private boolean mIsHeaderVisible = true;
    /**
     * One-shot flag that the header branch of `onBindViewHolder` consumes and clears.
     */
    private boolean animateHeader = false;

    public CmsDetailRecyclerAdapter(Context context, int headerCount, ECCmsPromotionMainContent mainContent) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMainContent = mainContent;
        mHeaderCount = headerCount;
        mGridItems = new ArrayList<>();
    }

    @Nullable
    private ECCmsGriditem getItem(int position) {
        // Header positions have no grid item and return null. For example, with one header,
        // position 0 gives null and position 3 gives `mGridItems` index 2.
        if (position - mHeaderCount < 0) {
            return null;
        }
        return mGridItems.get(position - mHeaderCount);
    }

    public void doHeaderAnimate() {
        // The flag is set before the visibility change so that the rebind it triggers plays the
        // fade. If the header is already visible, no rebind happens here and the flag waits for
        // the next header bind.
        animateHeader = true;
        setHeaderVisible(true);
    }

    @Override
    public int getItemCount() {
        // For example, one header and five grid items give six rows.
        return mHeaderCount + mGridItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mHeaderCount ? HEADER_VIEWTYPE : ITEM_VIEWTYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses the binding by holder class rather than by view type. A header position passed
        // to an item holder yields a null item, which `bindCmsItem` ignores.
        if (holder instanceof CmsItemHolder) {
            ((CmsItemHolder) holder).bindCmsItem(getItem(position));
        } else if (holder instanceof CmsHeaderHolder) {
            CmsHeaderHolder headerHolder = (CmsHeaderHolder) holder;

            headerHolder.mHeader.setVisibility(mIsHeaderVisible ? View.VISIBLE : View.INVISIBLE);

            // With no main content, the header views keep whatever an earlier bind put in them,
            // and a pending animation flag stays set.
            if (mMainContent != null) {
                if (!TextUtils.isEmpty(mMainContent.getF_img())) {
                    // load the main image
                    headerHolder.mUriImageView.load(mMainContent.getF_img());
                    // Each bind attaches a new listener carrying this holder's banner, so the
                    // dominant-color tint lands on the banner that is currently bound.
                    headerHolder.mUriImageView
                            .setImageLoadingStatusListener(new SetBannerColorListener(headerHolder.mCmsBannerView));
                }

                // Empty titles are hidden with GONE, so they take no space under the image.
                if (!TextUtils.isEmpty(mMainContent.getF_title1())) {
                    headerHolder.mTitle.setText(mMainContent.getF_title1());
                    headerHolder.mTitle.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.mTitle.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mMainContent.getF_title2())) {
                    headerHolder.mSubTitle.setText(mMainContent.getF_title2());
                    headerHolder.mSubTitle.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.mSubTitle.setVisibility(View.GONE);
                }

                if (animateHeader) {
                    headerHolder.mCmsBannerView.startAnimation(
                            AnimationUtils.loadAnimation(mContext, R.anim.auc_fade_in));
                    // Cleared after the first animated bind so that later rebinds of the header do
                    // not replay the fade.
                    animateHeader = false;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header type gets a grid item holder.
        if (viewType == HEADER_VIEWTYPE) {
            View view = mLayoutInflater.inflate(R.layout.auc_cms_header, parent, false);
            return new CmsHeaderHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.auc_item_cms_promotion, parent, false);
            return new CmsItemHolder(view);
        }
    }

    public void setHeaderVisible(boolean visible) {
        // Skips the full rebind when the visibility is already the requested value.
        if (mIsHeaderVisible != visible) {
            mIsHeaderVisible = visible;
            notifyDataSetChanged();
        }
    }

    public void updateGridContent(ArrayList<ECCmsGriditem> gridItems) {
        // Stores the caller's list itself. It must be non-null, because `getItemCount` calls
        // `size()` on it.
        mGridItems = gridItems;
        notifyDataSetChanged();
    }

    public void updateMainContent(ECCmsPromotionMainContent mainContent) {
        mMainContent = mainContent;
        notifyDataSetChanged();
    }

    public static class CmsHeaderHolder extends RecyclerView.ViewHolder {
        private final View mHeader;
        private final ECSuperImageView mUriImageView;
        private final View mCmsBannerView;
        private final TextView mTitle;
        private final TextView mSubTitle;

        CmsHeaderHolder(View itemView) {
            super(itemView);
            mHeader = itemView;

            mUriImageView = itemView.findViewById(R.id.iv_cms);
            mCmsBannerView = itemView.findViewById(R.id.cms_banner);

            // Title and subtitle are looked up inside the banner view, not the whole row.
            mTitle = mCmsBannerView.findViewById(R.id.tv_title);
            mSubTitle = mCmsBannerView.findViewById(R.id.tv_subtitle);
        }
    }

    public static class CmsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mProductTitleTv;
        private final TextView mPriceTv;
        private final TextView mOriginPriceTv;
        private final ECSuperImageView mProductImgSiv;
        /**
         * Last non-null item bound to this holder; the click handler reports it.
         */
        private ECCmsGriditem mItem;
        private final View mView;

        CmsItemHolder(View itemView) {
            super(itemView);

            mProductTitleTv = (TextView) itemView.findViewById(R.id.cms_product_title);
            mPriceTv = (TextView) itemView.findViewById(R.id.cms_product_special_price);
            mOriginPriceTv = (TextView) itemView.findViewById(R.id.cms_product_origin_price);
            mProductImgSiv = (ECSuperImageView) itemView.findViewById(R.id.cms_product_img);
            mView = itemView;
        }

        public void bindCmsItem(ECCmsGriditem item) {
            // A null item leaves the views and the click listener exactly as they were.
            if (item == null) {
                return;
            }

            mItem = item;
            if (!TextUtils.isEmpty(item.getF_item_title())) {
                mProductTitleTv.setText(item.getF_item_title());
            } else {
                mProductTitleTv.setText("");
            }

            if (!TextUtils.isEmpty(item.getF_item_img())) {
                mProductImgSiv.load(item.getF_item_img());
            } else {
                // Calls `load` with null instead of skipping the call, so a recycled row still
                // gets a load request even when the item has no image.
                mProductImgSiv.load((String) null);
            }

            if (!TextUtils.isEmpty(item.getF_item_promo_price())) {
                // Digit-only strings such as "1200" are formatted with `StringUtils.getPrice`.
                // Anything else, such as "1,200" or a text label, is shown unchanged.
                if (item.getF_item_promo_price().matches("\\d+")) {
                    mPriceTv.setText(StringUtils.getPrice(item.getF_item_promo_price()));
                } else {
                    mPriceTv.setText(item.getF_item_promo_price());
                }
            } else {
                mPriceTv.setText("");
            }

            if (!TextUtils.isEmpty(item.getF_item_price())) {
                // The original price is shown only when the promo price is missing or differs as a
                // string. For example, promo "900" with price "1200" shows both, while "1200" and
                // "1200" hides the original. "1200" and "1,200" count as different.
                if (TextUtils.isEmpty(item.getF_item_promo_price())
                        || !item.getF_item_promo_price().equals(item.getF_item_price())) {
                    if (item.getF_item_price().matches("\\d+")) {
                        mOriginPriceTv.setText(StringUtils.getPrice(item.getF_item_price()));
                    } else {
                        mOriginPriceTv.setText(item.getF_item_price());
                    }
                    mOriginPriceTv.setVisibility(View.VISIBLE);
                } else {
                    mOriginPriceTv.setVisibility(View.GONE);
                }
            } else {
                mOriginPriceTv.setVisibility(View.GONE);
            }

            mView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // `mItem` is null until `bindCmsItem` has run with a non-null item, so no event is
            // posted before that.
            if (mItem != null) {
                EventBus.getDefault()
                        .post(new ECEventObject(ECEventObject.EcEventType.CMS_PROMO_ITEM_CLICK, mItem));
            }
        }
    }

    /**
     * Tints the banner once, with the dominant color of the first non-null bitmap the loader
     * delivers.
     */
    public static class SetBannerColorListener implements ECSuperImageLoader.ImageLoadingStatusListener {
        private View mBannerView;

        public SetBannerColorListener(View bannerView) {
            mBannerView = bannerView;
        }

        @Override
        public void onResourceReady(@Nullable Bitmap bitmap) {
            if (mBannerView != null && bitmap != null) {
                int defColor = ResourcesCompat.getColor(mBannerView.getResources(),
                        R.color.auc_fragment_background, null);
                // Palette falls back to the background color resource when it finds no dominant
                // swatch.
                int color = Palette.from(bitmap).generate().getDominantColor(defColor);
                mBannerView.setBackgroundColor(color);
                // Dropping the view reference makes every later callback on this listener skip the
                // tint.
                mBannerView = null;
            }
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(@Nullable Drawable placeholder) {
        }
    }
}
