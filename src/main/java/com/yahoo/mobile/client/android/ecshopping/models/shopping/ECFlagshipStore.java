/*
 * Describes an official brand store page, with key visuals, a theme color and two promotion slots,
 * and can be passed between Android components as a Parcelable. parseFromCms reads a single store
 * from a fixed CMS path. parseRecommendedList maps a "brands.brand" array into a list and copies
 * each item's _meta values into the public catId, catLevel and moduleId fields. Both paths run the
 * brand name and the promotion titles and descriptions through an HTML-to-text conversion before
 * returning. writeToParcel and the Parcel constructor must write and read the fields in the same
 * order.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;
import com.yahoo.mobile.client.android.ecshopping.util.DefaultColors;

import java.util.Collections;
import java.util.List;

public class ECFlagshipStore extends CMSBaseDataModel implements Parcelable {

    @SerializedName("f_brandname")
    public String brandName;
    @SerializedName("f_keyvisuallogo")
    public String logo;
    @SerializedName("f_keyvisual1")
    public String image1;
    @SerializedName("f_keyvisual2")
    public String image2;
    /**
     * The JSON key is "f_keyvisual3", but the value is stored in the field named video.
     */
    @SerializedName("f_keyvisual3")
    public String video;
    @SerializedName("f_themecolor")
    public String themeColor;
    @SerializedName("f_themestyle")
    public int themeStyle;
    @SerializedName("f_registration")
    public String registerActivityUrl;
    @SerializedName("f_mktmain1")
    public String promotionImage1;
    @SerializedName("f_mktmain1_link")
    public String promotionLink1;
    @SerializedName("f_mktmain1_texttitle")
    public String promotionTitle1;
    @SerializedName("f_mktmain1_textdesc")
    public String promotionDesc1;
    @SerializedName("f_mktmain2")
    public String promotionImage2;
    @SerializedName("f_mktmain2_link")
    public String promotionLink2;
    @SerializedName("f_mktmain2_texttitle")
    public String promotionTitle2;
    @SerializedName("f_mktmain2_textdesc")
    public String promotionDesc2;
    @SerializedName("f_brandstory")
    public String brandStory;
    @SerializedName("f_fbaccount")
    public String facebookAccount;

    /**
     * Nested metadata from the JSON. It is not parceled; parseRecommendedList copies its values
     * into the public fields below.
     */
    @SerializedName("_meta")
    protected Meta meta;

    public String catId;
    public int catLevel;
    public String moduleId;

    protected static class Meta {
        @SerializedName("cat_id")
        protected String catId;
        @SerializedName("cat_level")
        protected int catLevel;
        @SerializedName("module_id")
        protected String moduleId;
    }

    /**
     * Color.parseColor throws on null, on an empty string and on unknown formats. Each of these
     * falls back to the default theme color, while "#FF0000" parses normally.
     */
    public int getThemeColorInt() {
        try {
            return Color.parseColor(themeColor);
        } catch (NullPointerException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
            return DefaultColors.THEME_COLOR;
        }
    }

    /**
     * Swaps a light theme color for black and keeps a darker one unchanged.
     */
    public int getVibrantThemeColorInt() {
        return ECColorUtils.isLight(getThemeColorInt()) ? Color.BLACK : getThemeColorInt();
    }

    public boolean hasRegisterActivity() {
        return !TextUtils.isEmpty(registerActivityUrl);
    }

    /**
     * A promotion slot counts as present only when it has both a link and an image.
     */
    public boolean hasPromotion1() {
        return !TextUtils.isEmpty(promotionLink1) && !TextUtils.isEmpty(promotionImage1);
    }

    public boolean hasPromotion2() {
        return !TextUtils.isEmpty(promotionLink2) && !TextUtils.isEmpty(promotionImage2);
    }

    /**
     * Parse official brand page data from the CMS result.
     */
    public static ECFlagshipStore parseFromCms(String jsonString) {
        JsonObject resultObject = getResults(jsonString);
        if (resultObject == null) {
            return null;
        }
        JsonObject fieldsObject;
        try {
            // Walks a fixed chain of nested objects. A missing level gives null and a
            // NullPointerException, and a level that isn't an object throws ClassCastException;
            // both are caught and return null.
            fieldsObject = resultObject
                    .getAsJsonObject("result")
                    .getAsJsonObject("module_setting")
                    .getAsJsonObject("sections")
                    .getAsJsonObject("shpapp_brand")
                    .getAsJsonObject("grids")
                    .getAsJsonObject("b_brand1")
                    .getAsJsonObject("fields");
        } catch (NullPointerException | IllegalStateException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
        if (CollectionUtils.isEmpty(fieldsObject)) {
            return null;
        }
        ECFlagshipStore flagshipStore = parse(fieldsObject.toString(), ECFlagshipStore.class);

        return removeHtmlEncodedText(flagshipStore);
    }

    /**
     * Parse official brand list data.
     */
    public static List<ECFlagshipStore> parseRecommendedList(String jsonString) {
        JsonObject resultObject = getResults(jsonString);
        if (resultObject == null) {
            return Collections.emptyList();
        }
        JsonObject brandsObject = resultObject.getAsJsonObject("brands");
        if (brandsObject == null) {
            return Collections.emptyList();
        }
        JsonArray brandArray = brandsObject.getAsJsonArray("brand");
        if (brandArray == null) {
            return Collections.emptyList();
        }
        // Deserializes the whole array in one call with a TypeToken, because a generic List type
        // can't be passed as a plain Class.
        List<ECFlagshipStore> list = sGson.fromJson(brandArray.toString(), new TypeToken<List<ECFlagshipStore>>() {}.getType());
        if (list == null) {
            list = Collections.emptyList();
        }
        // A null meta leaves catId, catLevel and moduleId at their defaults.
        for (ECFlagshipStore model : list) {
            if (model.meta != null) {
                model.catId = model.meta.catId;
                model.catLevel = model.meta.catLevel;
                model.moduleId = model.meta.moduleId;
            }
            removeHtmlEncodedText(model);
        }
        return list;
    }

    /**
     * Converts HTML-encoded text to plain text in place and returns the same object. Null fields
     * and a null argument are passed through unchanged.
     */
    private static ECFlagshipStore removeHtmlEncodedText(ECFlagshipStore o) {
        if (o != null) {
            if (o.brandName != null) {
                o.brandName = PriceFormatter.fromHtml(o.brandName).toString();
            }
            if (o.promotionTitle1 != null) {
                o.promotionTitle1 = PriceFormatter.fromHtml(o.promotionTitle1).toString();
            }
            if (o.promotionDesc1 != null) {
                o.promotionDesc1 = PriceFormatter.fromHtml(o.promotionDesc1).toString();
            }
            if (o.promotionTitle2 != null) {
                o.promotionTitle2 = PriceFormatter.fromHtml(o.promotionTitle2).toString();
            }
            if (o.promotionDesc2 != null) {
                o.promotionDesc2 = PriceFormatter.fromHtml(o.promotionDesc2).toString();
            }
        }
        return o;
    }

    public static final Creator<ECFlagshipStore> CREATOR = new Creator<ECFlagshipStore>() {
        @Override
        public ECFlagshipStore createFromParcel(Parcel in) {
            return new ECFlagshipStore(in);
        }

        @Override
        public ECFlagshipStore[] newArray(int size) {
            return new ECFlagshipStore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brandName);
        dest.writeString(this.logo);
        dest.writeString(this.image1);
        dest.writeString(this.image2);
        dest.writeString(this.video);
        dest.writeString(this.themeColor);
        dest.writeInt(this.themeStyle);
        dest.writeString(this.registerActivityUrl);
        dest.writeString(this.promotionImage1);
        dest.writeString(this.promotionLink1);
        dest.writeString(this.promotionTitle1);
        dest.writeString(this.promotionDesc1);
        dest.writeString(this.promotionImage2);
        dest.writeString(this.promotionLink2);
        dest.writeString(this.promotionTitle2);
        dest.writeString(this.promotionDesc2);
        dest.writeString(this.brandStory);
        dest.writeString(this.facebookAccount);
        dest.writeString(this.catId);
        dest.writeInt(this.catLevel);
        dest.writeString(this.moduleId);
    }

    /**
     * Kept for Gson and direct construction alongside the Parcel constructor.
     */
    public ECFlagshipStore() {
    }

    protected ECFlagshipStore(Parcel in) {
        this.brandName = in.readString();
        this.logo = in.readString();
        this.image1 = in.readString();
        this.image2 = in.readString();
        this.video = in.readString();
        this.themeColor = in.readString();
        this.themeStyle = in.readInt();
        this.registerActivityUrl = in.readString();
        this.promotionImage1 = in.readString();
        this.promotionLink1 = in.readString();
        this.promotionTitle1 = in.readString();
        this.promotionDesc1 = in.readString();
        this.promotionImage2 = in.readString();
        this.promotionLink2 = in.readString();
        this.promotionTitle2 = in.readString();
        this.promotionDesc2 = in.readString();
        this.brandStory = in.readString();
        this.facebookAccount = in.readString();
        this.catId = in.readString();
        this.catLevel = in.readInt();
        this.moduleId = in.readString();
    }
}
