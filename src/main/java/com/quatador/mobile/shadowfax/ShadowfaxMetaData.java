/*
 * Turns push-message metadata into one object of eight final string fields, each read under its
 * key constant and defaulting to FALLBACK. The JsonObject factory runs the input through the
 * nested builder, which pre-fills a map with FALLBACK for every key and then overwrites each key
 * from the input. The Intent and RemoteMessage factories instead read a JSON string stored under
 * "rmeta", parse it with org.json and return null when the source is null or the string does not
 * parse.
 */
package com.quatador.mobile.shadowfax;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shadowfax Meta data
 */
public final class ShadowfaxMetaData {
    /**
     * Each constant is both the JSON field name looked up in the input and the builder's map key.
     */
    public static final String LOGSTRING = "logString";
    public static final String MLS = "mLS";
    public static final String MPRODUCER = "mProducer";
    public static final String MTOPIC = "mTopic";
    public static final String MTYPE = "mType";
    public static final String NID = "nid";
    public static final String PTIME = "pTime";
    public static final String RID = "rid";
    static final String FALLBACK = "";
    final String rid;
    final String nid;
    final String pTime;
    final String mProducer;
    final String logString;
    final String mType;
    final String mTopic;
    /**
     * Holds the value read under the MLS key, not a key named after this field.
     */
    final String mMabLog;
    /**
     * Every setter copies one key from the same input; a setter left out of this chain would leave
     * its field at FALLBACK. For example, {"rid":"r1"} gives rid "r1" and an empty string for the
     * other seven fields.
     */
    static public ShadowfaxMetaData from(JsonObject remoteMessageData) {
        return new RivendellMetaDataBuilder()
            .setRid(remoteMessageData)
            .setNid(remoteMessageData)
            .setPTime(remoteMessageData)
            .setMProducer(remoteMessageData)
            .setLogString(remoteMessageData)
            .setMType(remoteMessageData)
            .setMTopic(remoteMessageData)
            .setMLS(remoteMessageData)
            .build();
    }

    @Nullable
    private static JSONObject getShadowfaxMetaDataJson(String remoteMessageMetaData) {
        // A null or unparsable string is caught below and leaves this null, so callers get null
        // instead of an exception.
        JSONObject retVal = null;
        try {
            retVal = new JSONObject(remoteMessageMetaData);
        } catch (JSONException | NullPointerException ex) {
            // Ignore this.
        }
        return retVal;
    }

    private ShadowfaxMetaData(JSONObject remoteMessageMetaData) {
        // A key missing from the parsed JSON yields FALLBACK.
        rid = remoteMessageMetaData.optString(RID, FALLBACK);
        nid = remoteMessageMetaData.optString(NID, FALLBACK);
        pTime = remoteMessageMetaData.optString(PTIME, FALLBACK);
        mProducer = remoteMessageMetaData.optString(MPRODUCER, FALLBACK);
        logString = remoteMessageMetaData.optString(LOGSTRING, FALLBACK);
        mType = remoteMessageMetaData.optString(MTYPE, FALLBACK);
        mTopic = remoteMessageMetaData.optString(MTOPIC, FALLBACK);
        mMabLog = remoteMessageMetaData.optString(MLS, FALLBACK);
    }

    private ShadowfaxMetaData(RivendellMetaDataBuilder remoteMessageMetaData) {
        // getData does not return null for these keys, since the builder's constructor seeded all
        // eight.
        rid = remoteMessageMetaData.getData(RID);
        nid = remoteMessageMetaData.getData(NID);
        pTime = remoteMessageMetaData.getData(PTIME);
        mProducer = remoteMessageMetaData.getData(MPRODUCER);
        logString = remoteMessageMetaData.getData(LOGSTRING);
        mType = remoteMessageMetaData.getData(MTYPE);
        mTopic = remoteMessageMetaData.getData(MTOPIC);
        mMabLog = remoteMessageMetaData.getData(MLS);
    }

    @Nullable
    public static ShadowfaxMetaData from(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Returns null both for a missing "rmeta" extra and for text that is not a JSON object.
        JSONObject remoteMessageMetaDataJson = getShadowfaxMetaDataJson(intent.getStringExtra("rmeta"));
        if (remoteMessageMetaDataJson == null) {
            return null;
        }
        return new ShadowfaxMetaData(remoteMessageMetaDataJson);
    }

    @Nullable
    static public ShadowfaxMetaData from(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return null;
        }
        // Same as the Intent path, but the "rmeta" string comes from the message's data map.
        JSONObject remoteMessageMetaDataJson = getShadowfaxMetaDataJson(remoteMessage.getData().get("rmeta"));
        if (remoteMessageMetaDataJson == null) {
            return null;
        }
        return new ShadowfaxMetaData(remoteMessageMetaDataJson);
    }

    static class RivendellMetaDataBuilder {
        Map<String, String> metaMap;
        RivendellMetaDataBuilder()  {
            // Seeding every key fixes the default for keys whose setter is never called or whose
            // value cannot be read.
            metaMap = new HashMap<>();
            metaMap.put(RID, FALLBACK);
            metaMap.put(NID, FALLBACK);
            metaMap.put(PTIME, FALLBACK);
            metaMap.put(MPRODUCER, FALLBACK);
            metaMap.put(LOGSTRING, FALLBACK);
            metaMap.put(MTYPE, FALLBACK);
            metaMap.put(MTOPIC, FALLBACK);
            metaMap.put(MLS, FALLBACK);
        }

        /**
         * Must run after the constructor has seeded metaMap.
         */
        private void putInMap(JsonObject data, String key) {
            String item;
            try {
                // If reading the value throws, for example because data is null or getAsString
                // rejects a nested object or JSON null, the catch skips the put, so the key keeps
                // its earlier value, which is FALLBACK unless a previous call replaced it.
                if (data.has(key)) {
                    item = data.get(key).getAsString();
                } else {
                    item = FALLBACK;
                }
                metaMap.put(key, item);
            } catch (Throwable t) {
                // Ignore this
            }
        }

        ShadowfaxMetaData build() {
            // Passes the builder itself; the private constructor copies each field out of metaMap
            // by key.
            return new ShadowfaxMetaData(this);
        }

        String getData(String key) {
            return metaMap.get(key);
        }

        /**
         * Returns this so the setters can be chained as in the JsonObject factory.
         */
        RivendellMetaDataBuilder setLogString(JsonObject data) {
            putInMap(data, LOGSTRING);
            return this;
        }

        RivendellMetaDataBuilder setMLS(JsonObject data) {
            putInMap(data, MLS);
            return this;
        }

        RivendellMetaDataBuilder setMProducer(JsonObject data) {
            putInMap(data, MPRODUCER);
            return this;
        }

        RivendellMetaDataBuilder setMTopic(JsonObject data) {
            putInMap(data, MTOPIC);
            return this;
        }

        RivendellMetaDataBuilder setMType(JsonObject data) {
            putInMap(data, MTYPE);
            return this;
        }

        RivendellMetaDataBuilder setNid(JsonObject data) {
            putInMap(data, NID);
            return this;
        }

        RivendellMetaDataBuilder setPTime(JsonObject data) {
            putInMap(data, PTIME);
            return this;
        }

        RivendellMetaDataBuilder setRid(JsonObject data) {
            putInMap(data, RID);
            return this;
        }
    }
}
