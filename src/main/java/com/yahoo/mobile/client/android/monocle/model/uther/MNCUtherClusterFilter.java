package com.yahoo.mobile.client.android.monocle.model.uther;

/**
 * Pairs a cluster name with its count, which is 0 when absent.
 */
public class MNCUtherClusterFilter{
	private String cluster;
	private int count;
	public String getCluster() {
		return cluster;
	}
	public int getCount() {
		return count;
	}
}
