/*
 * Holds one matched store as strings, plus a list of tag strings and a list of pay types. Several
 * fields take two JSON spellings through @SerializedName alternates. Payloads that use
 * ec_-prefixed keys and payloads that use plain keys (id, product_count, name, icon_uri, url,
 * rating) therefore fill the same fields and are read through the same getters.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MNCUtherMatchStores{
	/**
	 * Reads ec_prostoreid or id. When both occur in one object, Gson keeps whichever it parses
	 * last.
	 */
	@SerializedName(value = "ec_prostoreid",
            alternate = "id")
	private String ec_prostoreid;
	private String ec_newratingavg;
	/**
	 * product_count fills the same field as ec_productcount, and the count stays a string.
	 */
	@SerializedName(value = "ec_productcount",
            alternate = "product_count")
	private String ec_productcount;
	@SerializedName(value = "ec_storename",
            alternate = "name")
	private String ec_storename;
	private String ec_promotion;
	@SerializedName(value = "ec_icon_uri",
            alternate = "icon_uri")
	private String ec_icon_uri;

    /**
     * The Java name differs from the key and there is no alternate, so only store_tag fills this
     * list.
     */
    @SerializedName(value = "store_tag")
    private List<String> storeTag;

	private String ec_bannertype;
	private String ec_description;
    /**
     * A plain url key also lands here.
     */
    @SerializedName(value = "ec_store_url",
            alternate = "url")
	private String ec_store_url;
	private String ec_superior;
	private String ec_hotproduct;
    /**
     * A plain rating key fills ec_ratingpeople, so this getter may return either value.
     */
    @SerializedName(value = "ec_ratingpeople",
            alternate = "rating")
	private String ec_ratingpeople;
	private String ec_promoid;
	private String ec_logo_uri;
	/**
	 * Each pay type arrives as an MNCUtherCommonItem, not as a bare string.
	 */
	private List<MNCUtherCommonItem> ec_paytype;
	private String ec_logo;
	private String property;
	public String getEc_prostoreid() {
		return ec_prostoreid;
	}
	public String getEc_newratingavg() {
		return ec_newratingavg;
	}
	public String getEc_productcount() {
		return ec_productcount;
	}
	public String getEc_storename() {
		return ec_storename;
	}
	public String getEc_promotion() {
		return ec_promotion;
	}
	public String getEc_icon_uri() {
		return ec_icon_uri;
	}
	public String getEc_bannertype() {
		return ec_bannertype;
	}
	public String getEc_description() {
		return ec_description;
	}
	public String getEc_store_url() {
		return ec_store_url;
	}
	public String getEc_superior() {
		return ec_superior;
	}
	public String getEc_hotproduct() {
		return ec_hotproduct;
	}
	public String getEc_ratingpeople() {
		return ec_ratingpeople;
	}
	public String getEc_promoid() {
		return ec_promoid;
	}
	public String getEc_logo_uri() {
		return ec_logo_uri;
	}
	public List<MNCUtherCommonItem> getEc_paytype() {
		return ec_paytype;
	}
	public String getEc_logo() {
		return ec_logo;
	}
	public String getProperty() {
		return property;
	}
	public List<String> getStoreTag() {
		return storeTag;
	}
}
