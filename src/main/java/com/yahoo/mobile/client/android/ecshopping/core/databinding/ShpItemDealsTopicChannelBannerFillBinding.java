/*
 * Binds the filled deals topic-channel banner: a card-view root holding an action label, a URL
 * image, a plain view behind the info text, a subtitle and a title. inflate builds the layout and
 * passes it to bind. bind finds the five children in the order action, image, background,
 * subtitle, title, and throws naming the first one it cannot find. Each field is set once in the
 * private constructor, so a binding either has all five views or is never created.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpItemDealsTopicChannelBannerFillBinding implements ViewBinding {

	@NonNull
	private final CardView rootView;

	@NonNull
	public final TextView dsTopicChannelLightBannerAction;

	@NonNull
	public final URLImageView dsTopicChannelLightBannerImg;

	/**
	 * Typed as a plain View, so a widget of any class with this ID satisfies the lookup.
	 */
	@NonNull
	public final View dsTopicChannelLightBannerInfoBackground;

	@NonNull
	public final TextView dsTopicChannelLightBannerSubtitle;

	@NonNull
	public final TextView dsTopicChannelLightBannerTitle;

	private ShpItemDealsTopicChannelBannerFillBinding(@NonNull CardView rootView,
			@NonNull TextView dsTopicChannelLightBannerAction,
			@NonNull URLImageView dsTopicChannelLightBannerImg,
			@NonNull View dsTopicChannelLightBannerInfoBackground,
			@NonNull TextView dsTopicChannelLightBannerSubtitle,
			@NonNull TextView dsTopicChannelLightBannerTitle) {
		this.rootView = rootView;
		this.dsTopicChannelLightBannerAction = dsTopicChannelLightBannerAction;
		this.dsTopicChannelLightBannerImg = dsTopicChannelLightBannerImg;
		this.dsTopicChannelLightBannerInfoBackground = dsTopicChannelLightBannerInfoBackground;
		this.dsTopicChannelLightBannerSubtitle = dsTopicChannelLightBannerSubtitle;
		this.dsTopicChannelLightBannerTitle = dsTopicChannelLightBannerTitle;
	}

	@Override
	@NonNull
	public CardView getRoot() {
		return rootView;
	}

	@NonNull
	public static ShpItemDealsTopicChannelBannerFillBinding inflate(@NonNull LayoutInflater inflater) {
		// Equivalent to inflating with no parent and attach false, so the root carries no
		// container layout params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ShpItemDealsTopicChannelBannerFillBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is false so the inflater only takes layout params from the parent. The attaching
		// is done by hand below and throws if attachToParent is true while parent is null.
		View root = inflater.inflate(R.layout.shp_item_deals_topic_channel_banner_fill, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ShpItemDealsTopicChannelBannerFillBinding bind(@NonNull View rootView) {
		// A missing view leaves the block so its ID can be reported below.
		int id;
		missingId: {
			// These IDs match the ones used by the white banner binding, which looks up four of
			// them but has no background view.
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

			id = R.id.ds_topic_channel_light_banner_info_background;
			View dsTopicChannelLightBannerInfoBackground = rootView.findViewById(id);
			if (dsTopicChannelLightBannerInfoBackground == null) {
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

			// The root cast throws ClassCastException if the layout's top view is not a CardView.
			return new ShpItemDealsTopicChannelBannerFillBinding((CardView) rootView,
					dsTopicChannelLightBannerAction, dsTopicChannelLightBannerImg,
					dsTopicChannelLightBannerInfoBackground, dsTopicChannelLightBannerSubtitle,
					dsTopicChannelLightBannerTitle);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
