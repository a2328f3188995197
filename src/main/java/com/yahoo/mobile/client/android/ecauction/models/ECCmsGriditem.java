package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One listing of a CMS promotion grid: the fields of a grid, named as the CMS names them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECCmsGriditem extends ECDataModel {
    @JsonProperty("f_item_mid")
    private String f_item_mid;
    @JsonProperty("f_item_title")
    private String f_item_title;
    @JsonProperty("f_item_img")
    private String f_item_img;
    @JsonProperty("f_item_price")
    private String f_item_price;
    @JsonProperty("f_item_promo_price")
    private String f_item_promo_price;

    /**
     * The item read from the JSON text of a grid's fields; null when the text gives none.
     */
    @Nullable
    public static ECCmsGriditem parseCmsGriditem(String fieldsJson) {
        return parseArgument(fieldsJson, ECCmsGriditem.class);
    }

    public String getF_item_mid() {
        return f_item_mid;
    }

    public String getF_item_title() {
        return f_item_title;
    }

    public String getF_item_img() {
        return f_item_img;
    }

    public String getF_item_price() {
        return f_item_price;
    }

    public String getF_item_promo_price() {
        return f_item_promo_price;
    }
}
