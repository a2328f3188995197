package com.yahoo.mobile.client.android.monocle.model.uther;

import java.util.List;

/**
 * The attributes are MNCUtherCommonItem entries and are null when unset.
 */
public class MNCUtherSndFilter{
	private String attribute_title;
	private List<MNCUtherCommonItem> attributes;
	public String getAttribute_title() {
		return attribute_title;
	}
	public List<MNCUtherCommonItem> getAttributes() {
		return attributes;
	}
}
