/*
 * Describes one theme promotion bound from JSON keys such as "link", "type", "until", "enable" and
 * "linkParam". isEnable combines the stored enable flag with an expiry check against
 * TimesUtils.getCurrentTime(). setLinkParam turns colon-separated strings into UrlParam pairs and
 * appends them to a list created in the constructor. Unlike the other models here, it is not
 * Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECThemePromo extends ECDataModel {

    /**
     * Constant string values for the type field.
     */
    public static class ThemePromoType {
        public static final String LINK = "link";
        public static final String CMS = "cms";
    }

    /**
     * One key and paramKey pair, parsed by setLinkParam from an entry written as "key:paramKey".
     */
    public static class UrlParam {
        private String key;
        private String paramKey;

        public String getKey() {
            return key;
        }

        public String getParamKey() {
            return paramKey;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setParamKey(String paramKey) {
            this.paramKey = paramKey;
        }
    }

    @JsonProperty("tracking")
    private String tracking;

    /**
     * The expiry that isEnable compares directly with TimesUtils.getCurrentTime(), so both must
     * use the same unit of time.
     */
    @JsonProperty("until")
    private int until;

    @JsonProperty("link")
    private String link;

    @JsonProperty("datakey")
    private String datakey;

    @JsonProperty("id")
    private String id;

    @JsonProperty("type")
    private String type;


    @JsonProperty("enable")
    private boolean enable;

    @JsonProperty("moduleId")
    private List<String> moduleId;

    @JsonProperty("linkParam")
    private List<UrlParam> linkParam;

    /**
     * Starts both lists empty so their getters return non-null lists until a setter replaces them,
     * and so setLinkParam has a list to append to.
     */
    public ECThemePromo() {
        moduleId = new ArrayList<>();
        linkParam = new ArrayList<>();
    }

    public String getDatakey() {
        return datakey;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public List<UrlParam> getLinkParam() {
        return linkParam;
    }

    public List<String> getModuleId() {
        return moduleId;
    }

    public String getTracking() {
        return tracking;
    }

    public String getType() {
        return type;
    }

    public int getUntil() {
        return until;
    }

    /**
     * Expiry overrides the flag: with until at 100 and a current time of 150, this returns false
     * even when enable is true. When until equals the current time, the promotion still counts as
     * enabled if the flag is set.
     */
    public boolean isEnable() {
        if (getUntil() < TimesUtils.getCurrentTime())
            return false;

        return enable;
    }

    public void setDatakey(String datakey) {
        this.datakey = datakey;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // Entries are "key:paramKey"; malformed entries are skipped
    public void setLinkParam(List<String> linkParam) {
        // Appends to the existing list without clearing it, so calling this twice keeps the pairs
        // from the first call; a null argument throws NullPointerException. "page:p" gives key
        // "page" and paramKey "p". "a:b:c" splits into three parts and "a:" into one, because
        // split drops trailing empty strings, so both are skipped. ":b" gives an empty key.
        for (String urlParam : linkParam) {
            ECThemePromo.UrlParam param = new ECThemePromo.UrlParam();
            if (urlParam.contains(":")) {
                String[] params = urlParam.split(":");
                if (params.length == 2) {
                    param.setKey(params[0]);
                    param.setParamKey(params[1]);
                    this.linkParam.add(param);
                }
            }
        }
    }

    public void setModuleId(List<String> moduleId) {
        this.moduleId = moduleId;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUntil(int until) {
        this.until = until;
    }
}
