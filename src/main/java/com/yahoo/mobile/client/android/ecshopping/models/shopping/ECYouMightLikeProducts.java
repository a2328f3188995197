/*
 * Wraps recommended-product results. parse either records the error object or reads the request
 * id, ccode and products through the MonocleUtils prism parser. The class-level JsonAdapter sends
 * Gson to YouMightLikeProductsConverter, which re-serializes the element and calls parse, so Gson
 * input and direct string parsing share one path.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

@JsonAdapter(ECYouMightLikeProducts.YouMightLikeProductsConverter.class)
public class ECYouMightLikeProducts extends GsonDataModel {
    private static final String TAG = "ECYouMightLikeProducts";

    /**
     * Both start as empty lists so callers can iterate without null checks. parse never fills
     * promotionList.
     */
    public List<MNCProduct> product = Collections.emptyList();
    public List<MNCPromotion> promotionList = Collections.emptyList();

    public String ccode;

    public String requestId;

    public Error error;

    /**
     * Shared sentinel with empty product lists and null ccode, requestId and error.
     */
    public static final ECYouMightLikeProducts NOT_FOUND = new ECYouMightLikeProducts();

    /**
     * Returns null for a null or empty string, or when toJsonObject yields null. If an error
     * object is present, only error is set. Otherwise requestId comes from the _req primitive, and
     * the full string is handed to parseV2 for ccode and products, leaving error null.
     */
    public static ECYouMightLikeProducts parse(String json) {

        if (TextUtils.isEmpty(json)) {
            Log.e(TAG, "ECYouMightLikeProducts, parse; the string passed in is null, return null.");
            return null;
        }

        JsonObject jsonObject = toJsonObject(json);

        if (jsonObject == null) {
            return null;
        }

        ECYouMightLikeProducts products = new ECYouMightLikeProducts();
        JsonElement errorObject = jsonObject.getAsJsonObject("error");
        if (errorObject != null) {
            products.error = ECYouMightLikeProducts.Error.parse(errorObject.toString(), Error.class);
        } else {
            products.requestId = jsonObject.getAsJsonPrimitive("_req").getAsString();
            MNCPrismResult monocleUDPResult = MonocleUtils.getMonoclePrismResultParser().parseV2(json);
            products.ccode = monocleUDPResult.getCcode();
            products.product =  monocleUDPResult.getProducts();
        }

        return products;

    }

    /**
     * Error payload with a numeric code and a list of detail messages.
     */
    public static class Error extends GsonDataModel {

        public int code;

        public List<Detail> detail;

        public static class Detail extends GsonDataModel {
            public String message;
        }

    }

    public static class YouMightLikeProductsConverter implements JsonDeserializer<ECYouMightLikeProducts> {

        /**
         * Null or non-object elements give null. parse builds the instance by hand, so this
         * adapter is not re-entered for it.
         */
        @Override
        public ECYouMightLikeProducts deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {

            if (json == null) {
                return null;
            }

            if (!json.isJsonObject()) {
                return null;
            }

            return ECYouMightLikeProducts.parse(json.toString());
        }


    }

}
