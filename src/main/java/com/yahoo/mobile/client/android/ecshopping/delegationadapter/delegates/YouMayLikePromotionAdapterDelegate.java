/*
 * Shows a promotion row with a banner image, a title and a start-to-end time range. bind hides the
 * info strip, starts the image load and fills in the text. The image listener registered in the
 * constructor shows the strip again once loading finishes. On success it takes its background
 * color from the loaded bitmap; on failure it uses a themed fallback.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikePromotionItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.List;

public class YouMayLikePromotionAdapterDelegate  implements AdapterDelegate {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel model) {
        // The holder and model must be the promotion types; these casts throw a ClassCastException
        // for anything else.
        onBindViewHolder((YouMayLikePromotionsViewHolder)holder, (YouMayLikePromotionItemUiModel)model);
    }

    @Override
    public YouMayLikePromotionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new YouMayLikePromotionsViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull final YouMayLikePromotionsViewHolder holder, YouMayLikePromotionItemUiModel model) {
        if (model != null) {
            holder.bind(model);
        }
    }

    public static class YouMayLikePromotionsViewHolder extends BaseViewHolder {
        public YouMayLikePromotionsViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.shp_listitem_deals_you_may_like_promotion, parent, false));

            // Field initializers run right after the super call and before this line, so
            // mBannerImageView is already found here.
            mBannerImageView.setImageLoaderListener(new IImageLoaderListener() {
                @Override
                public void onImageFailed(ImageView imageView) {
                    // The theme attribute resolves to a color resource id, which is why
                    // setBackgroundResource is used rather than setBackgroundColor.
                    int backgroundColor = StyledAttrsKt.getStyledAttrs(
                            imageView.getContext()).getColorRes(R.attr.shpBackgroundLevel5);
                    // Both callbacks make the info strip visible again after bind hid it, so it
                    // shows whether or not the image loads.
                    mInfoBanner.setBackgroundResource(backgroundColor);
                    setEnableBannerInfo(true);
                }

                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
                    int backgroundColor = BitmapUtils.getThemeColor(bitmap);
                    mInfoBanner.setBackgroundColor(backgroundColor);
                    setEnableBannerInfo(true);
                }
            });
        }

        private static final String DATE_FORMAT_WITH_YEAR = "yyyy/MM/dd HH:mm";

        URLImageView mBannerImageView = (URLImageView)itemView.findViewById(R.id.promotion_image);
        View mInfoBanner = itemView.findViewById(R.id.promotion_info);
        TextView mTitleTextView = (TextView)itemView.findViewById(R.id.promotion_title);
        TextView mDurationTextView = (TextView)itemView.findViewById(R.id.promotion_duration);

        private void setEnableBannerInfo(boolean enable) {
            // INVISIBLE rather than GONE keeps the space for the views, so the row does not change
            // size when they reappear.
            int visibility = enable? View.VISIBLE : View.INVISIBLE;
            mInfoBanner.setVisibility(visibility);
            mTitleTextView.setVisibility(visibility);
            mDurationTextView.setVisibility(visibility);
        }

        public void bind(YouMayLikePromotionItemUiModel model) {
            // Hiding first stops a recycled holder from showing the previous banner's colored
            // strip while the new image loads.
            setEnableBannerInfo(false);
            mBannerImageView.loadURL(model.imageUrl);
            mTitleTextView.setText(model.title);

            String durationCaption = mDurationTextView.getResources().getString(R.string.shp_promotion_time_duration);
            // The model times are in seconds and DateFormat expects milliseconds; the long literal
            // keeps the product in long arithmetic, for example 86400 seconds becomes 86,400,000
            // ms.
            long startDate = model.startDate * 1000L;
            long endDate = model.endDate * 1000L;
            // The result reads as the caption, a space, then the start and end formatted with
            // DATE_FORMAT_WITH_YEAR and joined by " - ".
            String durationTime = String.format("%s %s - %s", durationCaption,
                    DateFormat.format(DATE_FORMAT_WITH_YEAR, startDate) ,
                    DateFormat.format(DATE_FORMAT_WITH_YEAR, endDate));


            mDurationTextView.setText(durationTime);
        }


        @Override
        protected View[] getClickableViews() {
            return new View[] { itemView };
        }
    }
}
