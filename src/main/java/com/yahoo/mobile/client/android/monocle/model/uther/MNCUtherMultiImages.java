/*
 * Holds the large and small image urls and their size strings in snake_case keys, unparsed. These
 * are the same keys that MNCUtherMultipleImageDeserializer reads.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

public class MNCUtherMultiImages{
	private String url_large;
	private String xy_large;
	private String url_small;
	private String xy_small;
	public String getUrl_large() {
		return url_large;
	}
	public String getXy_large() {
		return xy_large;
	}
	public String getUrl_small() {
		return url_small;
	}
	public String getXy_small() {
		return xy_small;
	}
}
