/*
 * Turns one daily-deal product into a flat, parcelable row model for a deals grid. fromDataModel
 * copies or derives each display field, and falls back to string resources when the product leaves
 * its text empty. In debug builds it also tags the title with the deal kind. The row's diff
 * identity is the product id, and its layout is fixed. writeToParcel and the Parcel constructor
 * move the same twelve fields in the same order, so the two must change together.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.DailyDealProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DealPromotionType;

public class DailyDealsItemUiModel implements DiffAbleUiModel, Parcelable {

    public String id;
    public String title;
    public String imageUrl;
    public String promotionText;
    public String discountDisplayText;
    public String quantitySoldText;
    public boolean isFastDelivery;
    public boolean hasCampaign;
    /**
     * Drawable resource for the deal tag; it stays 0 when the item type is neither mobile-only nor
     * big deal, meaning no drawable was chosen.
     */
    public int dealsTypeImageResId;
    public boolean isNSM;

    public String url;

    public DealPromotionType promotionType;

    /**
     * Returns null for a null product. Otherwise the context is used to read the fallback
     * promotion text and the sold-count text, so it must be usable whenever those branches run.
     */
    public static DailyDealsItemUiModel fromDataModel(Context context, DailyDealProduct product) {
        if (product == null) {
            return null;
        }

        DailyDealsItemUiModel itemUiModel = new DailyDealsItemUiModel();
        itemUiModel.id = product.getProductId();

        itemUiModel.imageUrl = product.getImageUrl();

        if (!TextUtils.isEmpty(product.promotionText)) {
            itemUiModel.promotionText = product.promotionText;
        } else {
            itemUiModel.promotionText = context.getString(R.string.shp_dailydeals_promotion);
        }

        itemUiModel.promotionType = product.promotionType;
        // Debug builds prefix the title with the first matching tag, checked in this order and
        // with no separator. An NSM product titled "Tea" becomes "(NSM)Tea", a product that is
        // both NSM and QTA gets only "(NSM)", and a type matching no branch gets an empty prefix.
        if (ECShoppingApplication.isDebug()){
            StringBuilder prefix = new StringBuilder();
            if (product.isNSM()) {
                prefix.append("(NSM)");
            } else if (product.isQTA()) {
                prefix.append("(QTA)");
            } else if (product.promotionType == DealPromotionType.MIP){
                prefix.append("(MIP)");
            } else if (product.promotionType == DealPromotionType.CategoryItem) {
                prefix.append("(Category)");
            } else if (product.promotionType == DealPromotionType.ComboPack) {
                prefix.append("(Combo)");
            }

            itemUiModel.title = prefix.append(product.title).toString();
        } else {
            itemUiModel.title = product.title;
        }

        // Normal deals show the formatted price. Other types take the first non-empty of discount
        // text, subtitle, then the generic promotion string.
        if (product.promotionType == DealPromotionType.Normal) {
            itemUiModel.discountDisplayText = product.getFormattedPrice();
        } else if (!TextUtils.isEmpty(product.discountPriceText)) {
            itemUiModel.discountDisplayText = product.discountPriceText;
        } else if (!TextUtils.isEmpty(product.subtitle)) {
            itemUiModel.discountDisplayText = product.subtitle;
        } else {
            itemUiModel.discountDisplayText = context.getString(R.string.shp_dailydeals_promotion);
        }

        int quantitySold = product.quantitySold;
        // A zero or negative count leaves quantitySoldText null, so no sold-count text is
        // produced.
        if (quantitySold > 0) {
            itemUiModel.quantitySoldText = context.getString(R.string.shp_dailydeals_quantity_sold, quantitySold);
        }

        itemUiModel.isFastDelivery = product.isFastDelivery();

        itemUiModel.hasCampaign = product.hasCampaign;

        ECConstants.DailyDealItemType itemType = product.itemType;
        // equals is called on the constant, so a null itemType simply matches neither branch.
        if (ECConstants.DailyDealItemType.DEAL_MOBILE_ONLY.equals(itemType)) {
            itemUiModel.dealsTypeImageResId = R.drawable.shp_ic_deals_tag_mobile_only;
        } else if (ECConstants.DailyDealItemType.DEAL_BIG.equals(itemType)) {
            itemUiModel.dealsTypeImageResId = R.drawable.shp_ic_deals_tag_today_only;
        }
        itemUiModel.isNSM = product.isNSM();

        itemUiModel.url = product.url;

        return itemUiModel;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_product_grid_stick;
    }

    public DailyDealsItemUiModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and the Parcel constructor reads the fields back in
        // exactly this sequence. Swapping two writes would shift every later value.
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.promotionText);
        dest.writeString(this.title);
        dest.writeString(this.discountDisplayText);
        dest.writeString(this.quantitySoldText);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.isFastDelivery ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCampaign ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dealsTypeImageResId);
        dest.writeByte(this.isNSM ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        // The enum is sent as its constant name, with null kept as null. valueOf on the reading
        // side throws IllegalArgumentException if the name has no matching constant.
        dest.writeString(this.promotionType == null ? null : this.promotionType.name());
    }

    protected DailyDealsItemUiModel(Parcel in) {
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.promotionText = in.readString();
        this.title = in.readString();
        this.discountDisplayText = in.readString();
        this.quantitySoldText = in.readString();
        this.isFastDelivery = in.readByte() != 0;
        this.hasCampaign = in.readByte() != 0;
        this.dealsTypeImageResId = in.readInt();
        this.isNSM = in.readByte() != 0;
        this.url = in.readString();
        String promotionTypeName = in.readString();
        this.promotionType = promotionTypeName == null ? null : DealPromotionType.valueOf(promotionTypeName);
    }

    /**
     * Required by Parcelable so the framework can rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<DailyDealsItemUiModel> CREATOR = new Creator<DailyDealsItemUiModel>() {
        @Override
        public DailyDealsItemUiModel createFromParcel(Parcel source) {
            return new DailyDealsItemUiModel(source);
        }

        @Override
        public DailyDealsItemUiModel[] newArray(int size) {
            return new DailyDealsItemUiModel[size];
        }
    };
}
