/*
 * Turns a JSON response into a status-and-metadata result. parse unwraps the payload with
 * getResultsInResult, takes its nested "result" object and binds it with Gson, and isOk then reads
 * the bound status.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECYDHTLogResult extends GsonDataModel {

    public Status status;
    public Metadata metadata;

    public boolean isOk() {
        // The message comparison ignores case, so "OK" or "Ok" also pass. A missing status or
        // message counts as not ok.
        return status != null && status.message != null && status.message.equalsIgnoreCase("ok");
    }

    public static ECYDHTLogResult parse(String jsonString) {
        try {
            JsonObject jsonObject = getResultsInResult(jsonString);
            if (checkNull(jsonObject, "Result")) {
                return null;
            }
            if (jsonObject.get("result") != null && jsonObject.get("result").isJsonObject()){
                return parse(jsonObject.get("result").getAsJsonObject().toString(), ECYDHTLogResult.class);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Status {
        public int code;
        public String message;
    }

    public static class Metadata {
        public long disk_size;
        public long modtime;
        public String message_id;
        public String seq_id;
    }
}
