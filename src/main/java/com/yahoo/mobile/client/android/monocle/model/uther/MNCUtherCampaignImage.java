/*
 * Holds one campaign image's xy, type and url as unparsed strings.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

public class MNCUtherCampaignImage{
	private String xy;
	private String type;
	private String url;
	public String getXy() {
		return xy;
	}
	public String getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
}
