/*
 * Models an API status result: a message that must equal "ok" for success, and an optional list of
 * error codes and messages, which the getters join with "/" for display or logging.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.text.TextUtils;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class ECResult extends ECDataModel {

    public String message;
    public ErrorList ErrorList;

    public static class ErrorList {

        public List<Error> Error;

        public String getErrorCodes() {
            // Codes 101 and 202 give "101/202"; a missing or empty list gives an empty string.
            if (Error == null || Error.isEmpty()) {
                return "";
            }

            List<Integer> errorCodes = new ArrayList<Integer>(Error.size());
            for (Error item : Error) {
                errorCodes.add(item.ErrorCode);
            }
            return TextUtils.join("/", errorCodes);
        }

        public String getErrorMessages(String defaultMessage) {
            List<String> errorMessages = new ArrayList<String>();
            // The top-level message leads unless it is null or the text "null", and each error
            // message follows: "fail" plus "a" gives "fail/a".
            if (defaultMessage != null && !defaultMessage.equals("null")) {
                errorMessages.add(defaultMessage);
            }
            if (Error != null) {
                for (Error item : Error) {
                    errorMessages.add(item.ErrorMsg);
                }
            }
            return TextUtils.join("/", errorMessages);
        }
    }

    public String getErrorCodes() {
        if (ErrorList == null) {
            return "";
        }

        return ErrorList.getErrorCodes();
    }

    /**
     * Without an ErrorList this returns an empty string, even when message is set.
     */
    public String getErrorMessages() {
        if (ErrorList == null) {
            return "";
        }

        return ErrorList.getErrorMessages(message);
    }

    /**
     * Shared instance with a null message, so isOk on it is false.
     */
    public static final ECResult NOT_FOUND = new ECResult();

    public boolean isOk() {
        // Case-sensitive: "OK" fails and is logged.
        if ((message != null) && message.equals("ok")) {
            return true;
        } else {
            Log.e("ec_datamodel", "failed");
            return false;
        }
    }

    public void setMessageUpperCase(String message) {
        this.message = message;
    }

    public ErrorList getErrorList() {
        return ErrorList;
    }

    public static class Error {

        public int ErrorCode;
        public String ErrorMsg;
    }
}
