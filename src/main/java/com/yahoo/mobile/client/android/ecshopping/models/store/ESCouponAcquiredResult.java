/*
 * Reads the reply to a coupon acquisition. parse unwraps the text with getResults, takes its
 * "Response" object and binds it with Gson using the capitalized "Status" and "Result" keys. isOk
 * checks the status. The error getters join codes or messages from the nested error list into one
 * slash-separated string, and give "" when there is no result or error list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class ESCouponAcquiredResult extends GsonDataModel {

    @SerializedName("Status")
    public String status;

    @SerializedName("Result")
    public Result result;

    public boolean isOk() {
        // Only the exact lowercase "ok" passes; any other status, including null, is logged as a
        // failure.
        if (status != null && status.equals("ok")) {
            return true;
        }
        Log.e("ec_datamodel", "failed");
        return false;
    }

    public String getErrorCodes() {
        if (result == null || result.ErrorList == null) {
            return "";
        }
        return result.ErrorList.getErrorCodes();
    }

    public String getErrorMessages() {
        if (result == null || result.ErrorList == null) {
            return "";
        }
        return result.ErrorList.getErrorMessages();
    }

    public static ESCouponAcquiredResult parse(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) return null;
        JsonObject jsonObject = getResults(jsonString);
        if (jsonObject == null) return null;
        if (checkNull(jsonObject,"Status")) return null;
        // A missing "Response" member yields null here, so the method returns null.
        JsonObject response = jsonObject.getAsJsonObject("Response");
        if (response == null) return null;
        return parse(response.toString(), ESCouponAcquiredResult.class);
    }

    public static class Result {
        public String ecouponId;
        public ErrorList ErrorList;
    }

    public static class ErrorList {
        public List<Error> Error;

        /**
         * Each error's code is collected in list order and joined with "/", so codes 101 and 203
         * give "101/203". An empty or null list gives "".
         */
        public String getErrorCodes() {
            if (Error == null || Error.isEmpty()) {
                return "";
            }
            List<Integer> codes = new ArrayList<Integer>(Error.size());
            for (Error error : Error) {
                codes.add(error.ErrorCode);
            }
            return TextUtils.join("/", codes);
        }

        public String getErrorMessages() {
            // Messages are joined with "/" in list order, for example "sold out/limit reached". A
            // null error list leaves the list empty before joining.
            List<String> codes = new ArrayList<String>();
            if (Error != null) {
                for (Error error : Error) {
                    codes.add(error.ErrorMsg);
                }
            }
            return TextUtils.join("/", codes);
        }
    }

    public static class Error {
        public String ErrorMsg;
        public int ErrorCode;
    }
}
