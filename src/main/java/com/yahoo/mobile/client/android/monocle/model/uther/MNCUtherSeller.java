/*
 * Holds one seller or store as strings, plus a tag list. Alternates let two payload shapes map
 * onto the same getters: ec_seller/ec_storename keys and ec_store_* keys. The ec_store_* shape
 * also fills ec_store_property directly.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MNCUtherSeller{
	private String count;
    /**
     * Any of three keys fills this field. If more than one appears, the last one parsed wins.
     */
    @SerializedName(value = "ec_seller",
            alternate = {"ec_auid", "ec_store_id"})
	private String ec_seller;
	
    @SerializedName(value = "ec_storename",
    alternate = "ec_store_name")
	private String ec_storename;
	private String ec_rating_url;
	
    /**
     * ec_store_url is accepted as well as ec_seller_url.
     */
    @SerializedName(value = "ec_seller_url",
            alternate = "ec_store_url")
    private String ec_seller_url;

    @SerializedName(value = "ec_sellerlogourl",
            alternate = "ec_store_logo_url")
    private String ec_sellerlogourl;

    private String ec_store_property;

    /**
     * Public and also exposed by getStoreTag. It is filled only from ec_store_tag, since the Java
     * name does not match that key.
     */
    @SerializedName(value = "ec_store_tag")
    public List<String> storeTag;

	public String getEc_seller() {
		return ec_seller;
	}
	public String getEc_storename() {
		return ec_storename;
	}
	public String getEc_rating_url() {
		return ec_rating_url;
	}
	public String getCount() {
		return count;
	}
	public String getEc_seller_url() {
		return ec_seller_url;
	}
	public String getEc_sellerlogourl() {
		return ec_sellerlogourl;
	}
	public String getEc_store_property() {
		return ec_store_property;
	}
    public List<String> getStoreTag() {
        return storeTag;
    }

}
