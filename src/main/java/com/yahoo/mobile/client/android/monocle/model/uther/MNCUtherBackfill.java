/*
 * Holds a status string and the flag read from the is_all_website_search key.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

public class MNCUtherBackfill{
	private String status;
	private boolean is_all_website_search;
	public String getStatus() {
		return status;
	}
	public boolean isAllWebsiteSearch() {
		return is_all_website_search;
	}
}
