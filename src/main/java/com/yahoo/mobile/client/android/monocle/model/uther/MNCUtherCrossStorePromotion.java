/*
 * Holds one cross-store promotion: text fields, icon and banner strings, a weight, a nested
 * MNCPromotionTags and start and end timestamps. The boxed Integer fields stay null when their
 * keys are missing.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

public class MNCUtherCrossStorePromotion{
	private String id;
	private String title;
	private String description;
	/**
	 * As Integer, these timestamps must fit in 32 bits, or Gson fails to parse them.
	 */
	private Integer start_ts;
	private Integer end_ts;
	private String count;
	private String icon;
	private Integer weight;
	private String banner;
	private MNCPromotionTags tag;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public Integer getStart_ts() {
		return start_ts;
	}
	public Integer getEnd_ts() {
		return end_ts;
	}
	public String getCount() {
		return count;
	}
	public String getIcon() {
		return icon;
	}
	public Integer getWeight() {
		return weight;
	}
	public String getBanner() {
		return banner;
	}
	public MNCPromotionTags getTag() {
		return tag;
	}
}
