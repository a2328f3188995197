/*
 * Binds the white deals topic-channel banner: a constraint-layout root with an action label, a URL
 * image, a subtitle and a title. Its four IDs match four used by the filled banner binding, which
 * also has a background view this one lacks. inflate ends in bind, which checks the children in
 * the order action, image, subtitle, title and throws naming the first missing ID. An instance is
 * built only when all four are found.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpItemDealsTopicChannelBannerWhiteBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView dsTopicChannelLightBannerAction;

	@NonNull
	public final URLImageView dsTopicChannelLightBannerImg;

	@NonNull
	public final TextView dsTopicChannelLightBannerSubtitle;

	@NonNull
	public final TextView dsTopicChannelLightBannerTitle;

	private ShpItemDealsTopicChannelBannerWhiteBinding(@NonNull ConstraintLayout rootView,
			@NonNull TextView dsTopicChannelLightBannerAction,
			@NonNull URLImageView dsTopicChannelLightBannerImg,
			@NonNull TextView dsTopicChannelLightBannerSubtitle,
			@NonNull TextView dsTopicChannelLightBannerTitle) {
		this.rootView = rootView;
		this.dsTopicChannelLightBannerAction = dsTopicChannelLightBannerAction;
		this.dsTopicChannelLightBannerImg = dsTopicChannelLightBannerImg;
		this.dsTopicChannelLightBannerSubtitle = dsTopicChannelLightBannerSubtitle;
		this.dsTopicChannelLightBannerTitle = dsTopicChannelLightBannerTitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpItemDealsTopicChannelBannerWhiteBinding inflate(
			@NonNull LayoutInflater inflater) {
		// Delegates with no parent and no attach, so the root gets no container layout params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpItemDealsTopicChannelBannerWhiteBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Passing the parent with attach false only resolves layout params. The addView below does
		// the attaching and needs a non-null parent.
		View root = inflater.inflate(R.layout.shp_item_deals_topic_channel_banner_white, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpItemDealsTopicChannelBannerWhiteBinding bind(@NonNull View rootView) {
		// A missing view leaves the block so its ID can be reported below.
		int id;
		missingId: {
			// If both the action label and the title are missing, the action ID is the one
			// reported, because the lookups stop at the first null.
			id = R.id.ds_topic_channel_light_banner_action;
			TextView dsTopicChannelLightBannerAction = rootView.findViewById(id);
			if (dsTopicChannelLightBannerAction == null) {
				break missingId;
			}

			id = R.id.ds_topic_channel_light_banner_img;
			URLImageView dsTopicChannelLightBannerImg = rootView.findViewById(id);
			if (dsTopicChannelLightBannerImg == null) {
				break missingId;
			}

			id = R.id.ds_topic_channel_light_banner_subtitle;
			TextView dsTopicChannelLightBannerSubtitle = rootView.findViewById(id);
			if (dsTopicChannelLightBannerSubtitle == null) {
				break missingId;
			}

			id = R.id.ds_topic_channel_light_banner_title;
			TextView dsTopicChannelLightBannerTitle = rootView.findViewById(id);
			if (dsTopicChannelLightBannerTitle == null) {
				break missingId;
			}

			// The root cast throws ClassCastException unless the layout's top view is a
			// ConstraintLayout.
			return new ShpItemDealsTopicChannelBannerWhiteBinding((ConstraintLayout) rootView,
					dsTopicChannelLightBannerAction, dsTopicChannelLightBannerImg,
					dsTopicChannelLightBannerSubtitle, dsTopicChannelLightBannerTitle);
		}
		// getResourceName turns the numeric ID into its resource name so the message shows a
		// readable ID.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
