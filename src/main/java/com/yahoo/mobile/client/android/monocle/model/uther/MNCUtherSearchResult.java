/*
 * Top level of a search response: a nested MNCUtherResult plus totalhitcount, which is 0 when
 * absent.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

public class MNCUtherSearchResult {
	private MNCUtherResult result;
	private int totalhitcount;

	public int getTotalhitcount() {
		return totalhitcount;
	}

	public MNCUtherResult getResult() {
		return result;
	}

}
