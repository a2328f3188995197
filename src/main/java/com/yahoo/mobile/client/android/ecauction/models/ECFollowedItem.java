/*
 * Models the reply to a followed-item request: a message and an optional list of ECError entries,
 * with helpers that test for errors and read the first error's code.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;

import java.util.List;

import org.json.JSONObject;

@Keep
public class ECFollowedItem extends ECDataModel {

    private String message;
    private List<ECError> error;

    /**
     * Returns null when checkNull flags the "result" part or when any exception is thrown, mapping
     * failures included. Otherwise MAPPER reads the whole parsed JSON as this class.
     */
    public static ECFollowedItem parseECFollowedItem(String jsonString) {
        try {
            JSONObject json = parseResult(jsonString);
            if (checkNull(json, "result")) {
                return null;
            }
            return MAPPER.readValue(json.toString(), ECFollowedItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ECError> getError() {
        return error;
    }

    /**
     * Looks only at the first error. hasErrors guards the get(0) call, so when it reports no
     * errors the result is null. JsonIgnore keeps this derived value out of JSON.
     */
    @JsonIgnore
    public String getErrorCode() {
        return hasErrors()
            ? error.get(0).getCode()
            : null;
    }

    public String getMessage() {
        return message;
    }

    @JsonIgnore
    public boolean hasErrors() {
        return !ArrayUtils.isEmpty(error);
    }

    public void setError(List<ECError> error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
