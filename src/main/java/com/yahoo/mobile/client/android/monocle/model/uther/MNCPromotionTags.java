/*
 * Holds a promotion tag's name and its weight, which is boxed and may be null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

public class MNCPromotionTags{
	private String name;
	private Integer weight;
	public String getName() {
		return name;
	}
	public Integer getWeight() {
		return weight;
	}
}
