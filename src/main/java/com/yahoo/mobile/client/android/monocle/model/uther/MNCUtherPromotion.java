package com.yahoo.mobile.client.android.monocle.model.uther;

/**
 * Holds a promotion count and its ec_promotion text, both as strings.
 */
public class MNCUtherPromotion{
	private String count;
	private String ec_promotion;
	public String getCount() {
		return count;
	}
	public String getEc_promotion() {
		return ec_promotion;
	}
}
