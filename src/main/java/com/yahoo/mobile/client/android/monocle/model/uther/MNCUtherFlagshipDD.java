/*
 * Holds one store entry: category id and level, product count, promotion title, store url, logo,
 * name and like count, plus a list of product image items. Every scalar is a string and is left
 * unparsed, so numeric-looking values such as counts must be converted by the caller.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

import java.util.List;

public class MNCUtherFlagshipDD{
	private String ec_store_category_id;
	private String ec_product_count;
	private String ec_store_category_level;
	private String ec_promotion_title;
	private String ec_store_url;
	private String ec_store_logo;
	private String ec_store_name;
	private String ec_store_like_count;
	/**
	 * MNCEmptyArrayDeserializer produces lists of this element type, filling each item from an
	 * element's "item" key.
	 */
	private List<MNCUtherCommonItem> ec_product_image_url;
	public String getEc_store_category_id() {
		return ec_store_category_id;
	}
	public String getEc_product_count() {
		return ec_product_count;
	}
	public String getEc_store_category_level() {
		return ec_store_category_level;
	}
	public String getEc_promotion_title() {
		return ec_promotion_title;
	}
	public String getEc_store_url() {
		return ec_store_url;
	}
	public String getEc_store_logo() {
		return ec_store_logo;
	}
	public String getEc_store_name() {
		return ec_store_name;
	}
	public String getEc_store_like_count() {
		return ec_store_like_count;
	}
	public List<MNCUtherCommonItem> getEc_product_image_url() {
		return ec_product_image_url;
	}
}
