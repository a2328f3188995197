/*
 * Holds a user's total redeem amount and the nearest expiry date as a string. parseData builds one
 * from a JSON string. On null input, a JSON object with an "error" key, or a parse failure, it
 * logs the data and returns null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ECMyAccountRedeemData extends GsonDataModel {
    public int totalRedeem;
    public String recentExpiredDate;

    public final static DateFormat sRedeemDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN);

    public ECMyAccountRedeemData(int totalRedeem, String recentExpiredDate) {
        this.totalRedeem = totalRedeem;
        this.recentExpiredDate = recentExpiredDate;
    }

    public static ECMyAccountRedeemData parseData(String data){
        if(data == null){
            SplunkTracker.getInstance().logWrongData("myRedeemData", "na");
            return null;
        }

        try{
            JsonObject jsonObj = toJsonObject(data);
            // A response with an "error" key skips this branch and reaches the logging below.
            // Missing or non-primitive fields fall back to 0 and "".
            if(jsonObj != null && jsonObj.get("error") == null){
                int totalRedeem = jsonObj.has("totalRedeem") && jsonObj.get("totalRedeem").isJsonPrimitive() ?
                        jsonObj.get("totalRedeem").getAsJsonPrimitive().getAsInt() : 0;

                String recentExpiredDate = jsonObj.has("recentExpiredDate") && jsonObj.get("recentExpiredDate").isJsonPrimitive() ?
                        jsonObj.get("recentExpiredDate").getAsJsonPrimitive().getAsString() : "";

                return new ECMyAccountRedeemData(totalRedeem, recentExpiredDate);
            }
        }catch (Exception e){
            // After a handled exception, control falls through to the same logging and null return
            // as bad data.
            YCrashManager.logHandledException(e);
        }

        Log.d("ECMyAccountRedeemData.parseData ERROR!", data);

        SplunkTracker.getInstance().logWrongData("myRedeemData", data);
        return null;
    }
}
