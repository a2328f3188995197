package com.yahoo.mobile.client.android.monocle.model.uther;

import com.google.b.a.c_2;

import java.util.List;

/**
 * All fields are public and have no getters, so callers read and write them directly. Counts and
 * the like count are strings.
 */
public class MNCUtherStoreDD{
    @c_2(a = "id",
            b = {
                    "ec_store_id"
            })
	public String id;
	public String avgRating;
	public String minShippingPrice;
	public String shippingSpeedInDay;
    @c_2(a = "productCount",
            b = "ec_product_count")
	public String productCount;
    @c_2(a = "ec_store_property")
    public String property;
	public String activityInfoType;
	public String activityInfoMessage;
    /**
     * This is a primitive, so an unset hit count reads as 0.
     */
    @c_2(a = "total-hit-count")
    public int totalHitCount;
    @c_2(a = "name",
            b = "ec_store_name")
    public String name;
    @c_2(a = "storeUrl",
            b={"ec_store_url"})
    public String storeUrl;

    @c_2(a="logoImageUrl",
            b={"ec_store_logo"})
    public String logoImageUrl;

    @c_2(a="likeCount",
            b={"ec_store_like_count"})
    public String likeCount;

    @c_2(a = "ec_store_tag")
    public List<String> storeTag;
}
