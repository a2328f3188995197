/*
 * Builds a banner from a content-management JSON object by walking a fixed chain of nested keys
 * down to a fields object. It copies that object's text and time, plus the top-level modified
 * value. Any missing key or wrong type along the way throws, gets logged, and makes parse return
 * null.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECDeliveryCmsBanner extends ECDataModel {

    public static ECDeliveryCmsBanner parse(final JSONObject object) {
        if (object == null) {
            return null;
        }

        ECDeliveryCmsBanner banner = null;
        try {
            final ECDeliveryCmsBanner parsed = new ECDeliveryCmsBanner();
            final JSONObject fields = object.getJSONObject("module_setting")
                    .getJSONObject("sections")
                    .getJSONObject("m1")
                    .getJSONObject("grids")
                    .getJSONObject("g_list1")
                    .getJSONObject("fields");
            parsed.setText(fields.getString("f_text"));
            parsed.setEndTime(fields.getString("f_time"));
            parsed.setModified(object.getString("modified"));
            // Assigned only after every field has been read, so a partly filled banner is never
            // returned.
            banner = parsed;
        } catch (final Exception e) {
            Log.e(TAG, e);
        }

        return banner;
    }

    private static final String TAG = ECDeliveryCmsBanner.class.getSimpleName();

    private String endTime;

    private String modified;

    private String text;

    /**
     * Parses the stored string on each call; a null value, or one that is not a decimal number,
     * throws NumberFormatException.
     */
    public Long getEndTime() {
        return Long.valueOf(endTime);
    }

    public String getModified() {
        return modified;
    }

    public String getText() {
        return text;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public void setModified(final String modified) {
        this.modified = modified;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
