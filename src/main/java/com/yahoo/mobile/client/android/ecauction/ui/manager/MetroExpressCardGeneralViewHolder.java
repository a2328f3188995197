package com.yahoo.mobile.client.android.ecauction.ui.manager;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.Tag;

/**
 * The views of a metro express card in its general states (status, date, notice, buttons and the
 * completed watermark), which the card managers fill.
 */
public interface MetroExpressCardGeneralViewHolder {
    ViewGroup getMainStatusContainer();

    TextView getDateTv();

    Tag getTag();

    TextView getDescriptionTv();

    TextView getNoticeTv();

    AucCapsuleButton getDialSellerCapsuleButton();

    AucCapsuleButton getChatCapsuleButton();

    LinearLayout getShippingDetailContainer();

    ImageView getWatermarkTv();
}
