/*
 * Turns a VipPromotions data model into one row for the deals VIP promotion layout. fromDataMode
 * returns null when the source is null or reports itself unavailable. Otherwise it runs the more
 * link and each promotion's icon and link through UriUtils.checkUrl, drops promotions whose own
 * isAvailable is false, keeps at most PROMOTION_COUNT of them, and takes each one's first title.
 * The id is the class name, so every instance shares one id.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.VipPromotion;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.VipPromotions;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class VipPromotionUiModel implements DiffAbleUiModel {

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_vip_promotion;
    }

    public String moreLink;

    public List<Promotion> promotions;

    /**
     * True only when promotions is non-null and holds at least one entry.
     */
    public boolean isAvailable() {
        return ArrayUtils.isNotEmpty(promotions);
    }

    /**
     * Caps the promotions kept by fromDataMode. For example, five available source promotions
     * yield the first two.
     */
    public static final int PROMOTION_COUNT = 2;

    private String id;

    public VipPromotionUiModel() {
        id = this.getClass().getName();
    }

    @Nullable
    public static VipPromotionUiModel fromDataMode(@Nullable VipPromotions vipPromotions) {

        if (vipPromotions == null || !vipPromotions.isAvailable()) {
            return null;
        }

        VipPromotionUiModel newModel = new VipPromotionUiModel();

        newModel.moreLink = UriUtils.checkUrl(vipPromotions.moreLink);

        // Each kept promotion needs at least one title, because only titles.get(0) is read. The
        // filter runs before the limit, so an unavailable entry does not use up one of the two
        // slots.
        newModel.promotions = vipPromotions.promotions.stream()
                .filter(VipPromotion::isAvailable)
                .limit(PROMOTION_COUNT)
                .map(oldModel -> new Promotion(UriUtils.checkUrl(oldModel.icon), UriUtils.checkUrl(oldModel.link), oldModel.titles.get(0)))
                .collect(Collectors.toList());

        return newModel;
    }

    static public class Promotion {

        public String icon, link, title;

        public Promotion(@NonNull String icon, @NonNull String link, @NonNull String title) {
            this.icon = icon;
            this.link = link;
            this.title = title;
        }

        /**
         * TextUtils.isEmpty treats null as empty, so all three fields must be non-null and
         * non-empty.
         */
        public boolean isAvailable() {
            return !TextUtils.isEmpty(icon) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(link);
        }
    }
}
