/*
 * Holds an activity rule's type, discount price, price limit and short description. The int fields
 * read 0 when their key is absent.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

public class MNCUtherActivityRules{
	private int type;
	private int discount_price;
	private int price_limit;
	private String short_description;
	public int getType() {
		return type;
	}
	public int getDiscount_price() {
		return discount_price;
	}
	public int getPrice_limit() {
		return price_limit;
	}
	public String getShort_description() {
		return short_description;
	}
}
