/*
 * Turns a list of banner promotion items into pages of the cycling view pager. Each page is a
 * rounded image view that loads the item's image, bottom-crops it and forwards taps to an optional
 * listener. Positions are checked against the item list and the superclass's fake positions before
 * any click or tracking work, and getCyclePosition supplies the position reported to listeners and
 * logs. The scroll-state and page-selection callbacks work as a pair: a selection logs a display
 * event when the owning fragment is a visible DiscoveryStreamContentFragment, plus one swipe event
 * if a drag started it.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECInfiniteCyclePagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.ECInfiniteCycleViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.discoverystream.DiscoveryStreamContentFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BannerPromotionItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.MatrixUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pager Adapter for showing banner promotion items
 */
public class BannerPromotionPagerAdapter extends ECInfiniteCyclePagerAdapter<BannerPromotionItemUiModel>
{
    /**
     * Held weakly so the adapter does not keep the fragment alive; once the fragment is collected,
     * get returns null and the instanceof check in onPageSelected stops the tracking.
     */
    private WeakReference<ECFragment> mFragmentRef;

    /**
     * Set when a drag starts and cleared by the next page selection or when scrolling goes idle. Each drag therefore logs at
     * most one swipe event.
     */
    private boolean isUserDragging = false;

    public interface OnBannerClickListener
    {
        void onClick(BannerPromotionItemUiModel data, int position);
    }

    private OnBannerClickListener mBannerClickListener;

    public BannerPromotionPagerAdapter(@NonNull List<BannerPromotionItemUiModel> bannerPromotionItemList,
                                       @NonNull ECInfiniteCycleViewPager multiPagerView,
                                       @Nullable OnBannerClickListener bannerClickListener,
                                       @NonNull ECFragment fragment
                                       )
    {
        super(bannerPromotionItemList, multiPagerView);
        mBannerClickListener = bannerClickListener;
        mFragmentRef = new WeakReference<>(fragment);
    }

    private void dispatchBannerClick(int position, View view)
    {
        // The guards run in order: position beyond the list, fake position, no listener, null
        // item; any of them drops the tap silently.
        if(ArrayUtils.getLengthSafe(mItemList) <= position)
        {
            return;
        }

        //Fake banners
        if(isFakePosition(position))
        {
            return;
        }

        if(mBannerClickListener == null)
        {
            return;
        }

        BannerPromotionItemUiModel item = mItemList.get(position);
        if(item == null)
        {
            return;
        }

        // The listener receives the position converted by getCyclePosition, not the raw pager
        // position.
        mBannerClickListener.onClick(item, getCyclePosition(position));
    }

    // Crops the loaded bitmap to its bottom part to fill the view
    static void applyBottomCrop(ImageView imageView, Bitmap bitmap)
    {
        // The matrix depends on the view's current width and height as well as on the bitmap's
        // size.
        imageView.setImageMatrix(MatrixUtils.bottomCrop(bitmap.getWidth(), bitmap.getHeight(),
                imageView.getWidth(), imageView.getHeight()));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position)
    {
        URLImageView bannerView = new URLImageView(container.getContext());
        // maybe we can pass in the radik of all four corner from parent to apply shadow?
        bannerView.setCornerRadius(container.getContext().getResources().getDimensionPixelSize(R.dimen.shp_fuji_corner_radius));
        // The image matrix set by applyBottomCrop only takes effect under the MATRIX scale type.
        bannerView.setScaleType(ImageView.ScaleType.MATRIX);
        // The lambda captures this page's position, and dispatchBannerClick checks it against the
        // list again at tap time.
        bannerView.setOnClickListener(v -> dispatchBannerClick(position, v));

        // Pages past the end of the list still get an empty image view, so the pager receives a
        // view for every position it requests.
        if(ArrayUtils.getLengthSafe(mItemList) > position)
        {
            bannerView.setImageLoaderListener(BannerPromotionPagerAdapter::applyBottomCrop);
            bannerView.loadURL(mItemList.get(position).img);
        }

        container.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem can cast the key back to a View.
        return bannerView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        super.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            isUserDragging = true;
        }
        else if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            isUserDragging = false;
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        super.onPageSelected(position);

        if(ArrayUtils.getLengthSafe(mItemList) <= position)
        {
            return;
        }

        if(isFakePosition(position))
        {
            return;
        }

        ECFragment fragment = mFragmentRef.get();
        if (!(fragment instanceof DiscoveryStreamContentFragment))
        {
            return;
        }

        // If any check above returns early, isUserDragging is left unchanged here and is cleared
        // only when scrolling goes idle.
        if(!fragment.getUserVisibleHint())
        {
            return;
        }

        BannerPromotionItemUiModel item = mItemList.get(position);
        CMSBaseDataModel.CmsLinkType linkType = item.linktype;
        // A missing link type is logged as "na" and a missing model as "cms", so these two event
        // fields never carry null.
        String linkTypeString = linkType != null ? linkType.getReadableName() : "na";
        String model = item.model;
        String modelString = model != null ? model : "cms";

        YI13NTracker.logEvent("dailydeals_promotion_display",
                ((DiscoveryStreamContentFragment)fragment).createTabFlurryParams()
                        .contentId(item.linktypeid)
                        .contentType(linkTypeString)
                        .linkPosition(getCyclePosition(position))
                        .put("model", modelString)
        );

        // A drag that ends on a new page arrives here before the idle state, so it logs one swipe
        // after the display event. Selections not started by a drag find the flag false and log
        // only the display.
        if(isUserDragging)
        {
            isUserDragging = false;
            YI13NTracker.logEvent("dailydeals_promotion_swipe");
        }

    }
}
