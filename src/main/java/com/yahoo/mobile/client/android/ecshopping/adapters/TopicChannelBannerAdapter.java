/*
 * Builds ViewPager banner pages from TopicChannelBannerUiModel entries, choosing a white or fill
 * layout for each entry and loading its image, title and subtitle. Fill banners also take their
 * background color from the model. They switch their text color and action-button drawable
 * depending on whether that color is light. Each page stores its model and position as view tags,
 * which dispatchClick reads back to tell the OnBannerClickListener which page was tapped. setData
 * replaces the contents and notifies the pager.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TopicChannelBannerUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicChannelBannerAdapter extends PagerAdapter {

    /**
     * Never null; setData clears and refills this list in place rather than replacing it.
     */
    List<TopicChannelBannerUiModel> mData = new ArrayList<>();

    private OnBannerClickListener mBannerClickListener;

    public interface OnBannerClickListener {
        void onClick(TopicChannelBannerUiModel data, int position);
    }

    public TopicChannelBannerAdapter(OnBannerClickListener listener) {
        mBannerClickListener = listener;
    }

    private void dispatchClick(View view) {
        if (mBannerClickListener != null) {
            // Reads the tags set in instantiateItem, so only views created there carry the model
            // and position it expects.
            TopicChannelBannerUiModel data = (TopicChannelBannerUiModel) view.getTag(R.id.shp_listitem_data);
            Integer position = (Integer) view.getTag(R.id.shp_listitem_position);
            mBannerClickListener.onClick(data, position);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty data list gives no pages and no placeholder.
        return mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position must be within mData; there is no bounds check here.
        TopicChannelBannerUiModel data = mData.get(position);
        boolean isWhiteLayout = (data.layoutType == TopicChannelBannerUiModel.Type.WHITE);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated without a parent, so the root's layout attributes are not applied and addView
        // below supplies default params.
        View view = inflater.inflate(isWhiteLayout ?
            R.layout.shp_item_deals_topic_channel_banner_white : R.layout.shp_item_deals_topic_channel_banner_fill, null);

        URLImageView imageView = view.findViewById(R.id.ds_topic_channel_light_banner_img);
        TextView titleView = view.findViewById(R.id.ds_topic_channel_light_banner_title);
        TextView subTitleView = view.findViewById(R.id.ds_topic_channel_light_banner_subtitle);
        TextView actionView = view.findViewById(R.id.ds_topic_channel_light_banner_action);

        imageView.loadURL(data.bannerImageUrl);
        titleView.setText(data.bannerTitle);
        subTitleView.setText(data.bannerSubTitle);

        // The tags carry the model and page position to dispatchClick, so the click lambda needs
        // no captured state.
        view.setTag(R.id.shp_listitem_data, data);
        view.setTag(R.id.shp_listitem_position, position);

        // Support by fill type banner
        // Setup style
        if (data.layoutType == TopicChannelBannerUiModel.Type.FILL) {
            int mainColor;
            int actionViewBgRes;

            view.findViewById(R.id.ds_topic_channel_light_banner_info_background)
                .setBackgroundColor(data.bannerBgColor);

            // A light background gets the text-black color and its bordered drawable, and a dark
            // one gets the fuji-white color and its drawable. The chosen color is applied to
            // title, subtitle and action text alike.
            if (ECColorUtils.isLight(data.bannerBgColor)) {
                mainColor = container.getContext().getResources().getColor(R.color.shp_text_black);
                actionViewBgRes = R.drawable.shp_bg_textblack_border_rounded;
            } else {
                mainColor = container.getContext().getResources().getColor(R.color.shp_fuji_white);
                actionViewBgRes = R.drawable.shp_bg_white_rounded_border;
            }
            titleView.setTextColor(mainColor);
            subTitleView.setTextColor(mainColor);

            actionView.setTextColor(mainColor);
            actionView.setBackgroundResource(actionViewBgRes);
        }

        view.setOnClickListener(v -> dispatchClick(v));
        container.addView(view);

        return view;
    }

    public void setData(List<TopicChannelBannerUiModel> data) {
        // Clearing first means a null or empty list leaves no banners. Entries are copied into the
        // adapter's own list, so later changes to the caller's list are not seen.
        mData.clear();
        if (ArrayUtils.isNotEmpty(data)) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }
}
