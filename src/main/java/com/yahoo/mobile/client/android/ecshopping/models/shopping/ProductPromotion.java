/*
 * Holds one promotion attached to a product, filled by Gson from JSON and able to travel between
 * Android components as a Parcelable. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them, and CREATOR connects the two. parseList turns a JSON array into
 * promotions one element at a time. Two small checks classify a promotion by its numeric type.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductPromotion extends GsonDataModel implements Parcelable {
    public String id;
    public int type;
    public String title;
    public String subtitle;
    public List<String> note;
    public String description;
    public String url;
    public PromotionRule rule;
    /**
     * Some fields map to snake_case JSON keys, while the rest use Gson's default of the field name
     * itself.
     */
    @SerializedName("is_hidden")
    public boolean isHidden;

    @SerializedName("storetip")
    public String storeTip;

    public int promotionProductCount;

    @SerializedName("sw_code")
    public String swCode;

    /**
     * Gson accepts either key name. When both appear, the one read last wins.
     */
    @SerializedName(value = "start_date", alternate = {"startTs"})
    public Date startDate;
    @SerializedName(value = "end_date", alternate = {"endTs"})
    public Date endDate;
    public List<PromotionRules> rules;

    /**
     * Parcel values carry no names, so every read here must follow the write order in
     * writeToParcel exactly. Adding or moving a field means changing both methods together.
     */
    protected ProductPromotion(Parcel in) {
        id = in.readString();
        type = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        note = in.createStringArrayList();
        description = in.readString();
        url = in.readString();
        rule = in.readParcelable(PromotionRule.class.getClassLoader());
        isHidden = in.readByte() != 0;
        swCode = in.readString();
        // The date was written with writeSerializable, so it must be read back the same way and
        // cast. A null date survives the round trip as null.
        startDate = (Date) in.readSerializable();
        endDate = (Date) in.readSerializable();
    }

    public static final Creator<ProductPromotion> CREATOR = new Creator<ProductPromotion>() {
        @Override
        public ProductPromotion createFromParcel(Parcel in) {
            return new ProductPromotion(in);
        }

        @Override
        public ProductPromotion[] newArray(int size) {
            return new ProductPromotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeStringList(note);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeParcelable(rule, flags);
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeString(swCode);
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
    }

    /**
     * A null element returns null, and a non-array element also returns null. An empty array
     * returns an empty list. Otherwise each element's JSON text is passed to the inherited parse.
     */
    public static List<ProductPromotion> parseList(JsonElement promotions) {
        if (promotions == null) {
            return null;
        }
        List<ProductPromotion> promotionList = null;
        if (promotions.isJsonArray()) {
            promotionList = new ArrayList<>();

            JsonArray jsonArray = promotions.getAsJsonArray();

            if (jsonArray.size() == 0) {
                return promotionList;
            }

            for (JsonElement item : jsonArray) {
                promotionList.add(parse(item.toString(), ProductPromotion.class));
            }
        }
        return promotionList;
    }

    /**
     * Promotions of type 2 or 3 cannot be combined with a coupon; every other type can.
     */
    public boolean isAbleUsedWithCoupon() {
        return type != 2 && type != 3;
    }

    public boolean isComboPackType() {
        // Only a type-3 promotion whose rule has type COMBO_PACK qualifies. A missing rule gives
        // false.
        if (3 == type && rule != null) {
            return PromotionRuleType.COMBO_PACK == rule.type;
        }
        return false;
    }
}
