/*
 * Models one selectable sub-product, such as a spec option, gift or add-on, and through
 * listItemType also a group header row in a grouped list. Gson fills it with custom adapters for
 * images and spec. Because spec nests further ECSubProductDetails, hasUnavailableSpec checks
 * availability recursively.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.ImagesConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ECSubProductDetails extends GsonDataModel {


    public String id;
    public String title;

    /**
     * The JSON key may be images or image; both go through ImagesConverter.
     */
    @JsonAdapter(ImagesConverter.class)
    @SerializedName(value = "images", alternate = "image")
    public ECImages images;

    public int price;
    public int rating;
    public int purchaseLimit;
    public boolean isAvailable;

    @JsonAdapter(SpecConverter.class)
    public ECProductExtra.Spec spec;


    //below are used for recycler view's grouping
    public boolean isBundle = false;
    public enum ListItemType {
        NON_DEFINED(-1), GROUP_HEADER(0), PRODUCT(1);

        private int value;

        ListItemType(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to GROUP_HEADER and 1 to PRODUCT; any other number, including -1, gives
         * NON_DEFINED. getEnumValue followed by mapValueToEnum therefore returns the same constant
         * for every value.
         */
        public static ListItemType mapValueToEnum(int value) {
            switch (value) {
                case 0:
                    return GROUP_HEADER;
                case 1:
                    return PRODUCT;
            }

            return NON_DEFINED;
        }

        public int getEnumValue() {
            return value;
        }

    }
    public int groupId;
    public String groupTitle;
    /**
     * Defaults to PRODUCT, so rows built by Gson or by the no-arg constructor count as products
     * when convertPCDIYAddon groups them.
     */
    public ListItemType listItemType = ListItemType.PRODUCT;


    public ECSubProductDetails() {

    }

    @Nullable
    public String getDefaultImageUrl() {
        if (!hasImages()) {
            return null;
        }
        // Uses only the first Image, calling getHighestResolution with the arguments
        // Integer.MIN_VALUE and 400, and returns null when that call yields nothing.
        ImageDimens highestResolution = images.image.get(0).getHighestResolution(Integer.MIN_VALUE, 400);
        return highestResolution != null ? highestResolution.url : null;
    }

    /**
     * @return True when {@link #images} is not null and the {@link ECImages#image} list contain at least one element.
     */
    public boolean hasImages() {
        return this.images != null
                && this.images.image != null
                && this.images.image.size() > 0;
    }

    public boolean hasSpec() {
        return this.spec != null && ArrayUtils.isNotEmpty(this.spec.subProduct) ;
    }

    /**
     * Walks the spec tree depth first and returns true at the first child that is unavailable or
     * has an unavailable spec of its own. A child that is available but whose own spec holds one
     * unavailable option still makes the parent return true. With no spec children it returns
     * false.
     */
    public boolean hasUnavailableSpec() {
        if(!hasSpec()) return false;
        for (ECSubProductDetails subProductDetail : this.spec.subProduct)
        {
            if (!subProductDetail.isAvailable || subProductDetail.hasUnavailableSpec())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a header row: the text goes into groupTitle, not title, and every other field keeps
     * its default.
     */
    public ECSubProductDetails(String title, ListItemType listItemType) {
                this.groupTitle = title;
        this.listItemType = listItemType;
    }

    // Builds a Spec only when the JSON object carries a "subProduct" array; otherwise yields null.
    static class SpecConverter implements JsonDeserializer<ECProductExtra.Spec> {

        /**
         * Spec's constructor already reads max, min, title and subProduct. The subProduct list is
         * then replaced with a fresh one parsed from the same array by the shared sGson.
         */
        @Override
        public ECProductExtra.Spec deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {

            ECProductExtra.Spec object = null;
            if(json!=null && json.isJsonObject()&& json.getAsJsonObject().has("subProduct")
                    && json.getAsJsonObject().get("subProduct").isJsonArray()){
                JsonArray jsonArray = json.getAsJsonObject().get("subProduct").getAsJsonArray();
                if(jsonArray != null) {
                    object = new ECProductExtra.Spec(json);
                    object.subProduct = new ArrayList<>();
                    object.subProduct.addAll(GsonDataModel.sGson.fromJson(jsonArray, new TypeToken<List<ECSubProductDetails>>(){}.getType()));
                }
            }

            return (object);

        }

    }
}
