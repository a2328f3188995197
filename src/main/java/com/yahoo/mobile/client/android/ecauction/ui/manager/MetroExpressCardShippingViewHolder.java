package com.yahoo.mobile.client.android.ecauction.ui.manager;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

/**
 * The views of a metro express card while the order is on its way: the route between the seller's
 * and the buyer's avatars with their animations, and the buttons to call or chat.
 */
public interface MetroExpressCardShippingViewHolder {
    Tag getTag();

    TextView getDateTv();

    TextView getDescriptionTv();

    ImageView getLeftArrowIv();

    ImageView getRightArrowIv();

    LottieAnimationView getMetroExpressIconLottieAnimationView();

    LottieAnimationView getSellerAvatarLottieAnimationView();

    ECSuperImageView getBuyerAvatarIv();

    ECSuperImageView getSellerAvatarIv();

    AucCapsuleButton getDialSellerCapsuleButton();

    AucCapsuleButton getChatCapsuleButton();

    AucCapsuleButton getDialCustomServiceCapsuleButton();

    LinearLayout getShippingDetailContainer();
}
