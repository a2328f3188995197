package com.yahoo.mobile.client.android.monocle.model.uther;

import com.google.b.a.c_2;

import java.util.List;

/**
 * All three members are null when unset; check them before walking the result.
 */
public class MNCUtherResult {
	private MNCUtherEcSearch ecsearch;
	@c_2(a = "BackFill")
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
