/*
 * Holds one campaign: id, title, description, count, redeem start and end values, a list of
 * MNCUtherCampaignImage and one MNCUtherDiscountRule. Nothing in the class sets its fields; they
 * are filled reflectively.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

import java.util.List;

public class MNCUtherCampaigns{
	private String id;
	/**
	 * The long type holds timestamps beyond int range, unlike the Integer ones in
	 * MNCUtherCrossStorePromotion.
	 */
	private long redeem_end_ts;
	private long redeem_start_ts;
	private String count;
	private String title;
	private String description;
	public String getId() {
		return id;
	}
	public long getRedeem_end_ts() {
		return redeem_end_ts;
	}
	public long getRedeem_start_ts() {
		return redeem_start_ts;
	}
	public String getCount() {
		return count;
	}
	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public List<MNCUtherCampaignImage> getImages() {
		return images;
	}
	public MNCUtherDiscountRule getDiscount_rule() {
		return discount_rule;
	}
	/**
	 * Field order has no effect on JSON mapping, so these late declarations map like the rest.
	 */
	private List<MNCUtherCampaignImage> images;
	private MNCUtherDiscountRule discount_rule;
}
