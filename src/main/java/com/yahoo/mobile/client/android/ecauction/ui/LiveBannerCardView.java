/*
 * Shows a rounded card holding either a content banner (title and image, tappable to its link) or
 * a live event message (a name, an image and a fixed or price-formatted line). Each setter shows
 * its own views and hides the other group, so the last accepted call decides what's on screen. The
 * child fields are bound once, from the layout binding, at construction.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveBannerLayoutBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECCmsLiveBanner;

public class LiveBannerCardView extends CardView {

    private static final String TAG = LiveBannerCardView.class.getSimpleName();

    private AucLiveBannerLayoutBinding mBinding;

    private View mRootView;
    TextView mCmsContextTv;
    UriImageView mImageIv;
    TextView mSocketMsgTopicTv;
    TextView mSocketMsgContentTv;
    ViewGroup mSocketMsgVg;

    public LiveBannerCardView(Context context) {
        super(context);
        init(context);
    }

    public LiveBannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveBannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToParent true, so the layout's root is added to this card.
        mBinding = AucLiveBannerLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        mRootView = mBinding.getRoot();
        mCmsContextTv = mBinding.tvCmsText;
        mImageIv = mBinding.ivImage;
        mSocketMsgTopicTv = mBinding.tvSocketMsgTopic;
        mSocketMsgContentTv = mBinding.tvSocketMsgCotent;
        mSocketMsgVg = mBinding.llSocketMsg;

        // Corner radius comes from a dimension resource, with corner-overlap padding turned off.
        setRadius(getResources().getDimensionPixelSize(R.dimen.auc_border_corner));
        setPreventCornerOverlap(false);
    }

    /**
     * A null banner is ignored. The click handler is only set when a listener is given; otherwise
     * any earlier handler stays in place.
     */
    public void setCmsData(ECCmsLiveBanner liveBanner, LiveBannerEventListener liveBannerEventListener) {
        if (liveBanner == null) {
            return;
        }

        setCardBackgroundColor(getResources().getColor(R.color.auc_transparent_80_white));

        if (liveBannerEventListener != null) {
            mRootView.setOnClickListener(view -> liveBannerEventListener.onLiveBannerClick(liveBanner.getLink()));
        }

        mCmsContextTv.setText(liveBanner.getTitle());
        mCmsContextTv.setVisibility(VISIBLE);
        mSocketMsgVg.setVisibility(View.GONE);
        mImageIv.loadUri(liveBanner.getImg());
    }

    public void setSocketAddedToCartData(@NonNull String profileName, String imgUrl) {

        // An empty name makes the call do nothing, so the previous content keeps showing.
        if (TextUtils.isEmpty(profileName)) {
            return;
        }

        mCmsContextTv.setVisibility(View.GONE);
        mImageIv.loadUri(imgUrl);
        mSocketMsgTopicTv.setText(profileName);
        mSocketMsgContentTv.setText(R.string.auc_live_socket_message_add_to_cart);
        mSocketMsgVg.setVisibility(VISIBLE);
    }

    public void setSocketOrderCreatedData(@NonNull String profileName, String imgUrl, int totalPrice) {
        // Negative totals are ignored just like empty names; the price is formatted by
        // StringUtils.getPrice and inserted into the message string resource.
        if (TextUtils.isEmpty(profileName) || totalPrice < 0) {
            return;
        }

        mCmsContextTv.setVisibility(View.GONE);
        mImageIv.loadUri(imgUrl);
        mSocketMsgTopicTv.setText(profileName);

        String price = StringUtils.getPrice(totalPrice);
        String message = getContext().getString(R.string.auc_live_socket_message_order_created, price);
        mSocketMsgContentTv.setText(message);
        mSocketMsgVg.setVisibility(VISIBLE);
    }

    /**
     * Receives the banner's link when the content banner is tapped.
     */
    public interface LiveBannerEventListener {
        void onLiveBannerClick(String link);
    }

}
