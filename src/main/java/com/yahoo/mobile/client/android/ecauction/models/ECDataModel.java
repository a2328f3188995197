/*
 * Base class for JSON-backed models, with static helpers that unwrap a response envelope and bind
 * the payload to a subclass. A response nests its payload under query.results, as a result object
 * or a results array, with optional diagnostics under query.diagnostics. parseResult walks that
 * path, parseArgument binds a JSON string through the shared MAPPER, and parseResultAndClass
 * chains the two and can set a backend-timeout flag. YqlParser wraps these helpers for one class
 * and an optional child key, and toString renders a model as pretty JSON; failures are logged or
 * printed and become null rather than being thrown.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ECDataModel {
    /**
     * Shared by every parse helper here and in YqlParser; the static block below configures it
     * when the class initialises.
     */
    protected static final ObjectMapper MAPPER = new ObjectMapper(new JsonFactory());
    private static final String TAG_DATAMODEL = "ec_datamodel";

    /**
     * Kept out of JSON; it is set only through setBackendTimeout, which parseResultAndClass calls
     * only when fallbackNonNull is true.
     */
    @JsonIgnore
    protected boolean isBackendTimeout;

    static {
        // Lets responses carry keys that a model does not declare; without this, any extra key
        // would make readValue throw and parseArgument return null.
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static boolean checkNull(JSONObject obj, String tag)
    {
        return checkNull(obj, tag, false);
    }

    /**
     * Returns true and logs the tag when obj is null, so a caller can stop in one line.
     */
    public static boolean checkNull(JSONObject obj, String tag, boolean resetTag)
    {
        if (obj == null)
        {
            if ( tag == null )
            {
                Log.d(TAG_DATAMODEL, "data is null");
            }
            else
            {
                Log.d(TAG_DATAMODEL, "data is null:" + tag);
            }
            return true;
        }
        return false;
    }

    public static boolean checkNull(JSONArray obj, String tag)
    {
        return checkNull(obj, tag, false);
    }

    /**
     * Same check for arrays; parseResultsArray uses it for the results list.
     */
    public static boolean checkNull(JSONArray obj, String tag, boolean resetTag)
    {
        if (obj == null)
        {
            if ( tag == null )
            {
                Log.d(TAG_DATAMODEL, "data is null");
            }
            else
            {
                Log.d(TAG_DATAMODEL, "data is null:" + tag);
            }
            return true;
        }
        return false;
    }

    /**
     * True when query.diagnostics.warning contains "timeout" in any case: "Connection TIMEOUT"
     * lowercases to a match. Malformed JSON, or a missing query or diagnostics object that makes a
     * chained call throw, ends in the catch and gives false.
     */
    @JsonIgnore
    protected static boolean isBackendTimeout(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        try {
            JSONObject jRootObject = new JSONObject(str);
            JSONObject objQuery = jRootObject.optJSONObject("query");
            JSONObject objDiagnostics = objQuery.optJSONObject("diagnostics");
            String warning = objDiagnostics.optString("warning");
            warning = warning.toLowerCase(Locale.US);

            return warning.contains("timeout");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Binds the whole string to clazz; returns null for empty input or when Jackson raises an
     * IOException.
     */
    public static <T extends ECDataModel> T parseArgument(String str , Class<T> clazz)
    {
        if ( TextUtils.isEmpty(str) )
        {
            return null;
        }

        T result = null;
        try
        {
            result = MAPPER.readValue(str, clazz);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only logs. It writes user-time and service-time, then the url entry, which may be an object
     * or an array, so both optJSONObject and optJSONArray are tried and at most one matches. A
     * missing time key throws and skips the url logging.
     */
    private static void parseDiagnostics(JSONObject objQuery){
        if (objQuery == null){
            return;
        }

        JSONObject objDiagnostics = objQuery.optJSONObject("diagnostics");
        if(objDiagnostics == null){
            return;
        }

        try {
            Log.d(TAG_DATAMODEL, "diagnostics user-time:"+objDiagnostics.getString("user-time"));
            Log.d(TAG_DATAMODEL, "diagnostics service-time:"+objDiagnostics.getString("service-time"));

            //try optJSONObject url
            JSONObject diagnosticsUrl = objDiagnostics.optJSONObject("url");
            if (diagnosticsUrl != null){
                String urlContent = diagnosticsUrl.getString("content");
                Log.d(TAG_DATAMODEL, "url content:"+urlContent);
            }
            //try optJSONArray urls
            JSONArray diagnosticsUrls = objDiagnostics.optJSONArray("url");
            if (diagnosticsUrls != null){
                Log.d(TAG_DATAMODEL, "urls length:"+diagnosticsUrls.length());
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unwraps query.results.result. When result is missing it returns the results object itself,
     * so {"query":{"results":{"item":{}}}} yields {"item":{}}. Empty input, malformed JSON, or a
     * missing query or results object gives null.
     */
    public static JSONObject parseResult(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            Log.d(TAG_DATAMODEL, "parseResult: str is empty.");
            return null;
        }
        try
        {
            JSONObject jRootObject = new JSONObject(str);

            JSONObject objQuery = jRootObject.optJSONObject("query");
            if ( checkNull(objQuery, "query") )
            {
                return null;
            }
            parseDiagnostics(objQuery);

            JSONObject objResults = objQuery.optJSONObject("results");
            if ( checkNull(objResults, "results") )
            {
                return null;
            }

            JSONObject objResult = objResults.optJSONObject("result");
            if ( checkNull(objResult, "result") )
            {
                return objResults;
            }
            return objResult;

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Like parseResult, but expects a list under query.results.results; anything missing along
     * that path gives null.
     */
    public static JSONArray parseResultsArray(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            Log.d(TAG_DATAMODEL, "parseResultsArray: str is empty.");
            return null;
        }
        try
        {
            JSONObject jRootObject = new JSONObject(str);

            JSONObject objQuery = jRootObject.optJSONObject("query");
            if ( checkNull(objQuery, "query") )
            {
                return null;
            }
            parseDiagnostics(objQuery);

            JSONObject objResults = objQuery.optJSONObject("results");
            if ( checkNull(objResults, "results") )
            {
                return null;
            }

            JSONArray objResult = objResults.optJSONArray("results");
            if ( checkNull(objResult, "results") )
            {
                return null;
            }
            return objResult;

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static <T extends ECDataModel> T parseResultAndClass(String str , Class<T> clazz)
    {
        return parseResultAndClass(str, clazz, false);
    }

    /**
     * With fallbackNonNull false, returns the bound object or null. With true, a missing result or
     * a failed bind falls back to clazz's no-arg constructor, so the caller gets an instance
     * unless that construction fails. That instance's timeout flag is then set from the raw
     * response.
     */
    public static <T extends ECDataModel> T parseResultAndClass(String str , Class<T> clazz, boolean fallbackNonNull)
    {
        if ( TextUtils.isEmpty(str) )
        {
            Log.e(TAG_DATAMODEL, "parseResultAndClass; str is empty.");
            return null;
        }

        final JSONObject jsonObject = parseResult(str);

        if (fallbackNonNull) {
            T instance = null;
            if (jsonObject != null) {
                instance = parseArgument(jsonObject.toString(), clazz);
            }

            if (instance == null) {
                try {
                    instance = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            if (instance != null) {
                // Passes the original string, not the unwrapped result, because the warning sits
                // in query.diagnostics, outside the part that was bound.
                instance.setBackendTimeout(isBackendTimeout(str));
            }

            return instance;
        }

        if ( jsonObject == null )
        {
            return null;
        }
        return parseArgument(jsonObject.toString(), clazz);
    }

    @JsonIgnore
    public void setBackendTimeout(boolean isBackendTimeout) {
        this.isBackendTimeout = isBackendTimeout;
    }

    @JsonIgnore
    public boolean isBackendTimeout() {
        return isBackendTimeout;
    }

    /**
     * Binds responses to one fixed model class; with a parseKey it binds only that child of the
     * unwrapped result.
     */
    public static class YqlParser<T extends ECDataModel> {
        @NonNull
        private final Class<T> tClass;

        @Nullable
        private String parseKey;

        public YqlParser(@NonNull final Class<T> tClass) {
            this.tClass = tClass;
        }

        public YqlParser(@NonNull final Class<T> tClass, @Nullable final String parseKey) {
            this.tClass = tClass;
            this.parseKey = parseKey;
        }

        public T parseResult(String json) {
            if (TextUtils.isEmpty(parseKey)) {
                return parseResultAndClass(json, tClass);
            } else {
                T result = null;
                try {
                    final JSONObject jsonObject = ECDataModel.parseResult(json);
                    // If parseResult returns null or the key is absent, this call throws and the
                    // catch leaves result null.
                    result = parseArgument(jsonObject.get(parseKey).toString(), tClass);
                } catch (Exception e) {
                    // skip
                }
                return result;
            }
        }

        public List<ECError> parseErrorList(String json) {
            List<ECError> list = null;
            try {
                final JSONObject jsonObject = ECDataModel.parseResult(json);
                // Expects the unwrapped result to hold an error array of ECError; any missing
                // piece or failed bind returns null rather than an empty list.
                list = MAPPER.readValue(jsonObject.get("error").toString(),
                        new TypeReference<ArrayList<ECError>>() { });
            } catch (Exception e) {
                // skip
            }
            return list;
        }
    }

    @Override
    public String toString() {
        // Uses a fresh ObjectMapper rather than MAPPER, so MAPPER's settings do not apply here;
        // JsonIgnore keeps the timeout flag out of the output. Returns null if serialization
        // throws.
        ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
        try {
            String json = ow.writeValueAsString(this);
            return json;
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
