/*
 * Implements MetroExpressCardShippingViewHolder by looking up each widget of a metro-express
 * shipping card inside the wrapped root view. Each getter calls findViewById on every call, so
 * nothing is cached, and the generic result type comes from the getter's declared return type.
 * Callers reach the tag, date and description texts, arrow images, Lottie views, avatars, capsule
 * buttons and the detail container only through these getters.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import com.yahoo.mobile.client.android.libs.mango.Tag

class MetroExpressCardShippingViewHolderImplement(val view: View) : MetroExpressCardShippingViewHolder {
    override fun getTag(): Tag {
        return view.findViewById(R.id.tag_metro_express_process_state)
    }

    override fun getDateTv(): TextView {
        return view.findViewById(R.id.tv_metro_express_date)
    }

    override fun getDescriptionTv(): TextView {
        return view.findViewById(R.id.tv_metro_express_description)
    }

    override fun getLeftArrowIv(): ImageView {
        return view.findViewById(R.id.iv_metro_express_arrows_left)
    }

    override fun getRightArrowIv(): ImageView {
        return view.findViewById(R.id.iv_metro_express_arrows_right)
    }

    /**
     * The icon and seller-avatar views are LottieAnimationView instances, while the buyer avatar
     * is a plain ECSuperImageView.
     */
    override fun getMetroExpressIconLottieAnimationView(): LottieAnimationView {
        return view.findViewById(R.id.halo_animation_metro_express_icon)
    }

    override fun getSellerAvatarLottieAnimationView(): LottieAnimationView {
        return view.findViewById(R.id.halo_animation_seller_avatar)
    }

    override fun getBuyerAvatarIv(): ECSuperImageView {
        return view.findViewById(R.id.iv_metro_express_buyer_avatar)
    }

    override fun getSellerAvatarIv(): ECSuperImageView {
        return view.findViewById(R.id.iv_metro_express_seller_avatar)
    }

    override fun getDialSellerCapsuleButton(): AucCapsuleButton {
        return view.findViewById(R.id.auc_capsule_btn_metro_express_call_seller)
    }

    override fun getChatCapsuleButton(): AucCapsuleButton {
        return view.findViewById(R.id.auc_capsule_btn_metro_express_card_chat)
    }

    override fun getDialCustomServiceCapsuleButton(): AucCapsuleButton {
        return view.findViewById(R.id.auc_capsule_btn_metro_express_dial_custom_service)
    }

    /**
     * The returned LinearLayout is the same instance on each call, so views that callers add to it
     * stay in the card's hierarchy.
     */
    override fun getShippingDetailContainer(): LinearLayout {
        return view.findViewById(R.id.ll_metro_express_shipping_details)
    }
}
