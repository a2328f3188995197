package com.yahoo.mobile.client.android.monocle.model.uther;

/**
 * Holds a suggested category's id and name.
 */
public class MNCUtherCatsuggestion{
	private String id;
	private String name;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
