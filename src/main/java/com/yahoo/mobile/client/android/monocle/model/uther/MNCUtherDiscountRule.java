package com.yahoo.mobile.client.android.monocle.model.uther;

/**
 * Holds a discount rule's percentage, fixed, type and target, all kept as strings and not parsed
 * here.
 */
public class MNCUtherDiscountRule{
	private String percentage;
	private String fixed;
	private String type;
	private String target;
	public String getPercentage() {
		return percentage;
	}
	public String getFixed() {
		return fixed;
	}
	public String getType() {
		return type;
	}
	public String getTarget() {
		return target;
	}
}
