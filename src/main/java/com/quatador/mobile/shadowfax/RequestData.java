/*
 * Request bodies for a notification endpoint, mostly written by Gson from the field names, plus
 * two pieces that build association JSON with org.json instead. Registration nests the app, OS,
 * device-id, device and push-token groups into one object. Subscriptions wraps a list of
 * Subscription entries, each with a topic, tag, operation and optional association.
 * GetSubscriptions writes its own body so that an absent association leaves it an empty object.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The JSON bodies that the SDK sends to a notification endpoint (Gson field names are the wire names). */
final class RequestData {
    private RequestData() {
    }

    static class AppInfo {
        String appId;
        String appVersion;
    }

    static class OsInfo {
        String name;
        String version;
    }

    static class DeviceIdsInfo {
        String deviceId;
        String bcookie;
    }

    static class DeviceInfo {
        String manufacturer;
        String model;
        String locale;
        String timezone;
    }

    static class PushInfo {
        String pushToken;
        boolean osNotificationEnabled;
        boolean appNotificationEnabled;
        String pushService;
    }

    static class Registration {
        AppInfo app;
        OsInfo os;
        DeviceIdsInfo deviceIds;
        DeviceInfo deviceInfo;
        PushInfo pushInfo;
    }

    static class Association {
        String operation;
        boolean useGuidAsValue;
        String type;
        String value;
        String bcookie;
        JsonObject attributes;
    }

    static class Subscription {
        String topic;
        String tag;
        String operation;
        /**
         * A Gson JsonObject tree is written as is under the wire name association. A plain Gson
         * omits null fields, so a subscription without an association sends no such key.
         */
        @SerializedName("association")
        JsonObject association;

        /** The association a request is made for: the signed-in user's guid, or a type and value. */
        static JSONObject createRawAssociation(boolean useGuidAsValue, @Nullable String type, @Nullable String value)
                throws JSONException {
            // useGuidAsValue is always written, while type and value are added only when it is
            // false. Example: (true, "t", "v") gives {"useGuidAsValue":true}, and (false, "t",
            // "v") gives {"useGuidAsValue":false,"type":"t","value":"v"}.
            final JSONObject association = new JSONObject().put("useGuidAsValue", useGuidAsValue);
            if (!useGuidAsValue) {
                association.put("type", type).put("value", value);
            }
            return association;
        }
    }

    static class Subscriptions {
        List<Subscription> subscriptions;
    }

    static class GetSubscriptions {
        @Nullable
        JSONObject mAssociationJson;

        String toJson() throws JSONException {
            final JSONObject json = new JSONObject();
            // With no association the body is "{}".
            if (mAssociationJson != null) {
                json.put("association", mAssociationJson);
            }
            return json.toString();
        }
    }
}
