/*
 * Binds the cluster title layout, a lone text view that is both the root and the title field.
 * Neither the inflate overloads nor bind look up child IDs; bind only null-checks and casts the
 * view it is given.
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

public final class ShpItemClusterTitleBinding implements ViewBinding {

	@NonNull
	private final TextView rootView;

	/**
	 * Always the same instance as rootView.
	 */
	@NonNull
	public final TextView tvTitle;

	private ShpItemClusterTitleBinding(@NonNull TextView rootView,
			@NonNull TextView tvTitle) {
		this.rootView = rootView;
		this.tvTitle = tvTitle;
	}

	@Override
	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpItemClusterTitleBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpItemClusterTitleBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToParent true needs a non-null parent, since the view is added to it below.
		View root = inflater.inflate(R.layout.shp_item_cluster_title, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpItemClusterTitleBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// A view of any other type throws ClassCastException here.
		TextView tvTitle = (TextView) rootView;

		return new ShpItemClusterTitleBinding((TextView) rootView, tvTitle);
	}
}
