/*
 * Holds one product promotion: id, title, description, price, times, urls and audience type. Every
 * value, including times and price, stays a string, so comparing or formatting them needs parsing
 * elsewhere.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

public class MNCUtherProductPromotion{
	private String id;
	private String short_description;
	private String start_time;
	private String logo_url;
	private String price;
	private String end_time;
	private String banner_url;
	private String title;
	private String url;
	private String audience_type;

	public String getId() {
		return id;
	}
	public String getShort_description() {
		return short_description;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getLogo_url() {
		return logo_url;
	}
	public String getPrice() {
		return price;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getBanner_url() {
		return banner_url;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getAudience_type() {
		return audience_type;
	}
}
