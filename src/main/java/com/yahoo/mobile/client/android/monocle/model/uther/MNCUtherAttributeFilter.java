/*
 * Pairs an attribute name with its list of tag strings; tags stay null when absent.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

import java.util.List;

public class MNCUtherAttributeFilter{
	private String attribute;
	private List<String> tags;
	public String getAttribute() {
		return attribute;
	}
	public List<String> getTags() {
		return tags;
	}
}
