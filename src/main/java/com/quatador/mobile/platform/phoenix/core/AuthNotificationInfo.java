/*
 * Parses an auth push payload into a read-only value object. The top-level object carries the
 * alert text, and a nested "auth_info" object carries the account guid, paths, action payloads and
 * flags. fromJson reads the fields used for full auth notifications, and fromJsonWithSubtitle
 * reads a smaller set plus the subtitle. Both keep the original text, which toString returns, and
 * both finish with parseExpiryTime.
 */
package com.quatador.mobile.platform.phoenix.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO for Auth Notification context
 */
class AuthNotificationInfo {
    private String guid;
    private String path;
    private String alert;
    private String alertSubtitle;
    private String noV3;
    private String statusPath;
    private String yesV3;
    private Date expiryTime;
    private boolean silent;
    private String ack;
    private String displayType;
    /**
     * The exact input text, returned by toString so the notification can be stored on an account
     * and re-parsed later.
     */
    private String rawJson;

    public String getAck() {
        return ack;
    }

    public String getAlert() {
        return alert;
    }

    public String getAlertSubtitle() {
        return alertSubtitle;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayType() {
        return displayType;
    }

    public Date getExpiryTime() {
        return expiryTime;
    }

    public String getGuid() {
        return guid;
    }

    public String getNoV3() {
        return noV3;
    }

    public String getStatusPath() {
        return statusPath;
    }

    public String getYesV3() {
        return yesV3;
    }

    @Override
    public String toString() {
        return rawJson;
    }

    public boolean isSilent() {
        return silent;
    }

    public static AuthNotificationInfo fromJson(String json) throws JSONException {
        AuthNotificationInfo authNotificationInfo = new AuthNotificationInfo();
        authNotificationInfo.rawJson = json;
        JSONObject jsonObject = new JSONObject(json);
        JSONObject authInfoJsonObject = jsonObject.getJSONObject("auth_info");
        // Each getString throws JSONException if its key is missing, so a payload without any of
        // these fields is rejected as a whole.
        authNotificationInfo.path = authInfoJsonObject.getString("path");
        authNotificationInfo.alert = jsonObject.getString("alert");
        authNotificationInfo.yesV3 = authInfoJsonObject.getString("yesv3");
        authNotificationInfo.noV3 = authInfoJsonObject.getString("nov3");
        // The value is discarded. The call only makes a missing "alias" fail the parse.
        authInfoJsonObject.getString("alias");
        authNotificationInfo.guid = authInfoJsonObject.getString("guid");
        authNotificationInfo.statusPath = authInfoJsonObject.getString("statusPath");
        // The opt* reads default to false and an empty string, so these keys are optional.
        authNotificationInfo.silent = authInfoJsonObject.optBoolean("silent");
        authNotificationInfo.displayType = authInfoJsonObject.optString("displayType");
        authInfoJsonObject.optString("request_id");
        authNotificationInfo.ack = authInfoJsonObject.optString("ack");

        parseExpiryTime(authInfoJsonObject, authNotificationInfo);

        return authNotificationInfo;
    }

    /**
     * Unlike fromJson, this needs "alert_subtitle" but never reads path, yesv3, silent,
     * displayType or ack, which stay null or false.
     */
    public static AuthNotificationInfo fromJsonWithSubtitle(String json)
            throws JSONException {
        AuthNotificationInfo authNotificationInfo = new AuthNotificationInfo();
        authNotificationInfo.rawJson = json;
        JSONObject jsonObject = new JSONObject(json);
        JSONObject authInfoJsonObject = jsonObject
                .getJSONObject("auth_info");
        authNotificationInfo.alert = jsonObject
                .getString("alert");
        authNotificationInfo.alertSubtitle = jsonObject
                .getString("alert_subtitle");
        authNotificationInfo.noV3 = authInfoJsonObject
                .getString("nov3");
        authInfoJsonObject.getString("alias");
        authNotificationInfo.guid = authInfoJsonObject
                .getString("guid");
        authNotificationInfo.statusPath = authInfoJsonObject
                .getString("statusPath");

        parseExpiryTime(authInfoJsonObject, authNotificationInfo);

        return authNotificationInfo;
    }

    /**
     * A missing "expiry_time" throws JSONException to the caller. A value in the wrong form is
     * only logged, and expiryTime stays null.
     */
    static AuthNotificationInfo parseExpiryTime(JSONObject authInfoJsonObject,
                                           AuthNotificationInfo authNotificationInfo)
            throws JSONException {
        try {
            // The 'Z' is a literal and not a zone pattern. Setting UTC below makes the text be
            // read as UTC and not in the device time zone. A new formatter is made on each call.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                    Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            authNotificationInfo.expiryTime = format
                    .parse(authInfoJsonObject.getString("expiry_time"));
        } catch (ParseException e) {
            GlobalUtils.Log.error("AuthNotificationInfo",
                    "Parse time error " + e.getLocalizedMessage());
        }
        return authNotificationInfo;
    }
}
