/*
 * Wraps the inflated webpage fragment layout and exposes its root frame, the nested loading-view
 * binding, the horizontal progress bar, the swipe-refresh container and the web view as final
 * fields. Both inflate overloads end in bind. bind looks up each child by ID in a fixed order and
 * builds an instance only when every lookup succeeds; otherwise it throws and names the first ID
 * it could not find. The constructor is private, so every instance comes from bind with all fields
 * set.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.FitsSystemWindowsFrameLayout;
import com.yahoo.mobile.client.android.ecshopping.webview.ECWebView;

public final class ShpFragmentWebpageBinding implements ViewBinding {

	@NonNull
	private final FitsSystemWindowsFrameLayout rootView;

	/**
	 * Holds a child binding rather than a raw view, built from the loading layout found inside
	 * this root.
	 */
	@NonNull
	public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

	@NonNull
	public final ProgressBar progressBarHorizontal;

	@NonNull
	public final ECSwipeRefreshLayout refreshLayout;

	@NonNull
	public final ECWebView webpage;

	private ShpFragmentWebpageBinding(@NonNull FitsSystemWindowsFrameLayout rootView,
			@NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout, @NonNull ProgressBar progressBarHorizontal,
			@NonNull ECSwipeRefreshLayout refreshLayout, @NonNull ECWebView webpage) {
		this.rootView = rootView;
		this.ecLoadingViewLayout = ecLoadingViewLayout;
		this.progressBarHorizontal = progressBarHorizontal;
		this.refreshLayout = refreshLayout;
		this.webpage = webpage;
	}

	@Override
	@NonNull
	public FitsSystemWindowsFrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpFragmentWebpageBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the root is not attached and gets no layout params from a
		// container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpFragmentWebpageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing the parent with attach set to false lets the inflater take layout params from
		// it, and the attaching is done by hand below. Because of that, attachToParent true needs
		// a non-null parent.
		View root = inflater.inflate(R.layout.shp_fragment_webpage, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpFragmentWebpageBinding bind(@NonNull View rootView) {
		// A missing view leaves the block so its ID can be reported below.
		int id;
		missingId: {
			View ecLoadingViewLayout;
			id = R.id.ec_loading_view_layout;
			ecLoadingViewLayout = rootView.findViewById(id);
			// If this first view is missing, control skips the whole if and reaches the throw with
			// id still holding the loading-layout ID.
			if (ecLoadingViewLayout != null) {
				ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

				id = R.id.progressBar_horizontal;
				ProgressBar progressBarHorizontal = rootView.findViewById(id);
				if (progressBarHorizontal == null) {
					break missingId;
				}

				id = R.id.refresh_layout;
				ECSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
				if (refreshLayout == null) {
					break missingId;
				}

				id = R.id.webpage;
				ECWebView webpage = rootView.findViewById(id);
				if (webpage == null) {
					break missingId;
				}

				// Casts the root, so a layout whose top view is of another type fails here with
				// ClassCastException.
				return new ShpFragmentWebpageBinding((FitsSystemWindowsFrameLayout) rootView,
						binding_ecLoadingViewLayout, progressBarHorizontal, refreshLayout,
						webpage);
			}
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
