/*
 * Binds the brand cluster item, whose layout is a single square image view that serves as both the
 * root and the only exposed view. bind does no ID lookup and casts the given view directly.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpItemClusterBrandBinding implements ViewBinding {

	@NonNull
	private final SquareImageView rootView;

	/**
	 * Refers to the same object as rootView.
	 */
	@NonNull
	public final SquareImageView ivImage;

	private ShpItemClusterBrandBinding(@NonNull SquareImageView rootView,
			@NonNull SquareImageView ivImage) {
		this.rootView = rootView;
		this.ivImage = ivImage;
	}

	@Override
	@NonNull
	public SquareImageView getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpItemClusterBrandBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpItemClusterBrandBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.shp_item_cluster_brand, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpItemClusterBrandBinding bind(@NonNull View rootView) {
		// Without this check a null would pass both casts and produce a binding with null fields.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// Any view that is not a SquareImageView fails here with ClassCastException.
		SquareImageView ivImage = (SquareImageView) rootView;

		return new ShpItemClusterBrandBinding((SquareImageView) rootView, ivImage);
	}
}
