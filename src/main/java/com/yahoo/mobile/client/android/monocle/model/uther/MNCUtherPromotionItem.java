package com.yahoo.mobile.client.android.monocle.model.uther;

/**
 * The ids, times, type and price are primitives, so unset values read as 0 and cannot be told
 * apart from real zeros.
 */
public class MNCUtherPromotionItem {
	private int id;
	private long start_time;
	private long end_time;
	private int activity_type;
	private int promo_price;
	private String title;
	private String url;
	private String image_url;
	private MNCUtherActivityRules activity_rules;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @return the start_time
	 */
	public long getStart_time() {
		return start_time;
	}
	/**
	 * @return the end_time
	 */
	public long getEnd_time() {
		return end_time;
	}
	/**
	 * @return the activity_type
	 */
	public int getActivity_type() {
		return activity_type;
	}
	/**
	 * @return the promo_price
	 */
	public int getPromo_price() {
		return promo_price;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @return the image_url
	 */
	public String getImage_url() {
		return image_url;
	}
	/**
	 * @return the activity_rules
	 */
	public MNCUtherActivityRules getActivity_rules() {
		return activity_rules;
	}

}
