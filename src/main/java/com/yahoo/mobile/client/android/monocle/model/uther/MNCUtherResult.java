/*
 * Wraps one search result: an ecsearch block, a list of backfill entries and a list of related
 * searches.
 */
package com.yahoo.mobile.client.android.monocle.model.uther;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MNCUtherResult {
	private MNCUtherEcSearch ecsearch;
	/**
	 * The JSON key is capitalized BackFill, which the lowercase field name would not match without
	 * this annotation.
	 */
	@SerializedName(value = "BackFill")
	private List<MNCUtherBackfill> backfill;
	private List<MNCUtherRelatedSearch> relatedsearch;

	public MNCUtherEcSearch getEcsearch() {
		return ecsearch;
	}

	public List<MNCUtherBackfill> getBackfill() {
		return backfill;
	}

	public List<MNCUtherRelatedSearch> getRelatedsearch() {
		return relatedsearch;
	}
}
