/*
 * Carries the failure of an API request as one of six integer types plus optional detail: server
 * errors, a description, a JSON body, and the key and table name of a related local object. The
 * constructors choose the type. With no errors, or an empty list, it becomes network or service
 * unavailable, depending on NetworkUtils.isNetworkAvailable() at construction time. A non-empty
 * error list makes it REQUEST_ERROR. Setters return this so they can be chained, and toString
 * builds a one-line summary from whichever fields are set.
 */
package com.yahoo.mobile.client.android.ecauction.exception;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.util.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ApiRequestException extends Exception {
    /**
     * Source-only annotation, so lint can check that ints passed as types are one of the constants
     * below; it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN_ERROR, PRE_PROCESS_ERROR, NETWORK_UNAVAILABLE, SERVICE_UNAVAILABLE,
            REQUEST_ERROR, JSON_PARSE_EXCEPTION})
    public @interface ExceptionType {
    }

    public static final int UNKNOWN_ERROR = 1;
    public static final int PRE_PROCESS_ERROR = 2;
    public static final int NETWORK_UNAVAILABLE = 3;
    public static final int SERVICE_UNAVAILABLE = 4;
    public static final int REQUEST_ERROR = 5;
    public static final int JSON_PARSE_EXCEPTION = 6;

    private @ExceptionType
    int mType = UNKNOWN_ERROR;
    private String mDescription;
    private List<ECError> mErrors;
    private String mJsonBody;

    // Potentially related local object information
    private long mKey = 0;
    private String mTableName;

    public ApiRequestException() {
        super();
        // Connectivity is checked once, here; a later change in connectivity does not change the
        // stored type.
        if (NetworkUtils.isNetworkAvailable()) {
            init(SERVICE_UNAVAILABLE, null);
        } else {
            init(NETWORK_UNAVAILABLE, null);
        }
    }

    public ApiRequestException(List<ECError> errors) {
        super();

        if (ArrayUtils.isEmpty(errors)) {
            if (NetworkUtils.isNetworkAvailable()) {
                init(SERVICE_UNAVAILABLE, null);
            } else {
                init(NETWORK_UNAVAILABLE, null);
            }
        } else {
            // The list reference is stored as given, so later changes to it show in getErrors and
            // toString.
            init(REQUEST_ERROR, errors);
        }
    }

    private void init(@ExceptionType int type, List<ECError> errors) {
        mType = type;
        mErrors = errors;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<ECError> getErrors() {
        return mErrors;
    }

    public long getKey() {
        return mKey;
    }

    public String getTableName() {
        return mTableName;
    }

    public int getType() {
        return mType;
    }

    public ApiRequestException setDescription(String description) {
        mDescription = description;
        return this;
    }

    /**
     * Replaces the errors without touching the type; toString prints them only while the type is
     * REQUEST_ERROR.
     */
    public ApiRequestException setError(List<ECError> errors) {
        mErrors = errors;
        return this;
    }

    public ApiRequestException setJsonBody(String jsonBody) {
        mJsonBody = jsonBody;
        return this;
    }

    public ApiRequestException setKey(long key) {
        mKey = key;
        return this;
    }

    public ApiRequestException setTableName(String tableName) {
        mTableName = tableName;
        return this;
    }

    public ApiRequestException setType(@ExceptionType int type) {
        mType = type;
        return this;
    }

    @Override
    public String toString() {
        // Example: key 42, type REQUEST_ERROR, description "timeout" and errors e give "42 - Error
        // Code Responded(timeout): " followed by e.toString(); no space precedes the parenthesis.
        StringBuilder message = new StringBuilder();

        if (mKey != 0) {
            message.append(mKey)
                    .append(" - ");
        }

        switch (mType) {
            case PRE_PROCESS_ERROR:
                message.append("Pre-process Error");
                break;
            case NETWORK_UNAVAILABLE:
                message.append("Network Unavailable");
                break;
            case SERVICE_UNAVAILABLE:
                message.append("Service Unavailable");
                break;
            case REQUEST_ERROR:
                message.append("Error Code Responded");
                break;
            case JSON_PARSE_EXCEPTION:
                message.append("JSON Parsing Error");
                // The body is printed only for JSON_PARSE_EXCEPTION; for other types it is kept
                // but never shown.
                if (!TextUtils.isEmpty(mJsonBody)) {
                    message.append(", body = [")
                            .append(mJsonBody)
                            .append("]");
                }
                break;
            case UNKNOWN_ERROR:
            default:
                message.append("Unknown Error");
        }

        if (!TextUtils.isEmpty(mDescription)) {
            message.append("(").append(mDescription).append(")");
        }
        if (REQUEST_ERROR == mType && mErrors != null) {
            message.append(": ").append(mErrors.toString());
        }

        return message.toString();
    }
}
