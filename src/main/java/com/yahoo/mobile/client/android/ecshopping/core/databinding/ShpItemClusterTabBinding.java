/*
 * Binds the cluster tab layout, a single text view that is both the root and the tab label. bind
 * casts the given view instead of searching by ID, so it never throws a missing-view exception.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpItemClusterTabBinding implements ViewBinding {

	@NonNull
	private final TextView rootView;

	/**
	 * This is the same object as rootView, so setting text here changes the root.
	 */
	@NonNull
	public final TextView tvClusterTab;

	private ShpItemClusterTabBinding(@NonNull TextView rootView,
			@NonNull TextView tvClusterTab) {
		this.rootView = rootView;
		this.tvClusterTab = tvClusterTab;
	}

	@Override
	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpItemClusterTabBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpItemClusterTabBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.shp_item_cluster_tab, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpItemClusterTabBinding bind(@NonNull View rootView) {
		// Without this check a null would pass both casts and yield a binding with null fields.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// Fails with ClassCastException when the root is not a TextView.
		TextView tvClusterTab = (TextView) rootView;

		return new ShpItemClusterTabBinding((TextView) rootView, tvClusterTab);
	}
}
