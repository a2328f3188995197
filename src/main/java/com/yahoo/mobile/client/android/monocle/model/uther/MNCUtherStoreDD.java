/*
 * Holds one store's details in public fields with no getters, read directly by callers. Alternates
 * accept both camelCase keys and ec_store_* keys, so either payload style fills the same fields.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MNCUtherStoreDD{
    /**
     * Reads id or ec_store_id; the last one parsed wins if both appear.
     */
    @SerializedName(value = "id",
            alternate = {
                    "ec_store_id"
            })
	public String id;
	public String avgRating;
	public String minShippingPrice;
	public String shippingSpeedInDay;
    @SerializedName(value = "productCount",
            alternate = "ec_product_count")
	public String productCount;
    @SerializedName(value = "ec_store_property")
    public String property;
	public String activityInfoType;
	public String activityInfoMessage;
    /**
     * The hyphenated key is not a legal Java name, so this annotation is the only way to map it.
     * The count is 0 when absent.
     */
    @SerializedName(value = "total-hit-count")
    public int totalHitCount;
    @SerializedName(value = "name",
            alternate = "ec_store_name")
    public String name;
    @SerializedName(value = "storeUrl",
            alternate={"ec_store_url"})
    public String storeUrl;

    @SerializedName(value="logoImageUrl",
            alternate={"ec_store_logo"})
    public String logoImageUrl;

    @SerializedName(value="likeCount",
            alternate={"ec_store_like_count"})
    public String likeCount;

    /**
     * No alternate, so only ec_store_tag fills this list.
     */
    @SerializedName(value = "ec_store_tag")
    public List<String> storeTag;
}
