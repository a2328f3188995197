/*
 * Holds the image variants of one item and a cached highest-resolution variant. The custom
 * deserializer accepts either an object with an "image" array or a bare array. It maps each object
 * element to an ECAuctionImage and passes the list through setImage, which recomputes the cached
 * variant. getImageByRule returns the first variant with a matching rule. getSingleImage prefers
 * the resize00 variant and otherwise takes the first element.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonDeserialize(using = ECAuctionImages.ECAuctionImagesDeserializer.class)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECAuctionImages extends ECDataModel implements Parcelable{
	@JsonProperty(value = "image")
	private List<ECAuctionImage> image = new ArrayList<>();

	/**
	 * Kept in step only by setImage and setHighestResolutionImage, and parcelled as it stands.
	 */
	private ECAuctionImage highestResolutionImage = null;

	public ECAuctionImages() {
		// no-op
	}

	@JsonIgnore
	@Deprecated
	public Point getFirstImageSize() {
		// Uses only element 0 and gives null when the list is empty or that element is null.
		if(ArrayUtils.isEmpty(image)) {
			return null;
		} else if (image.get(0) != null) {
			return new Point(image.get(0).getWidth(), image.get(0).getHeight());

		} else {
			return null;
		}
	}

	@JsonIgnore
	@Deprecated
	public ECAuctionImage getHighestResolutionImage() {
		return highestResolutionImage;
	}

	@JsonProperty(value = "image")
	public List<ECAuctionImage> getImage() {
		return image;
	}

	@JsonIgnore
	public ECAuctionImage getImageByRule(@ECAuctionImage.Rule String rule) {
		if (ArrayUtils.isEmpty(image) || TextUtils.isEmpty(rule)) {
			return null;
		}
		for (ECAuctionImage img : image) {
			// The first match in list order wins, so a duplicate rule later in the list is never
			// returned.
			if (rule.equals(img.getRule())) {
				return img;
			}
		}
		return null;
	}

	@Nullable
	@JsonIgnore
	public ECAuctionImage getSingleImage() {
		if (ArrayUtils.isEmpty(image)) {
			return null;
		}
		final ECAuctionImage resizeImage = getImageByRule(ECAuctionImage.RESIZE00);

		// Falls back to element 0 when no resize00 variant exists; that element may itself be
		// null.
		return resizeImage != null ? resizeImage : image.get(0);
	}

	@JsonIgnore
	@Deprecated
	public void setHighestResolutionImage() {
		int highestResolutionIndex = 0;
		long highestResolution = 0l;
		highestResolutionImage = null;
		if(image == null || image.size()<=0){
			return;
		}else{
			for(int i=0;i<image.size();i++){
				// Only a strictly larger area replaces the current best, so ties keep the earlier
				// entry, and src variants are skipped. Example: 100x100 crop00, 300x200 src and
				// 200x150 resize00 gives 10000, then skips src, then 30000 and picks index 2.
				if(highestResolution<(image.get(i).getWidth()*image.get(i).getHeight()) && !ECAuctionImage.SRC.equals(image.get(i).getRule())) {
					highestResolution = image.get(i).getWidth() * image.get(i).getHeight();
					highestResolutionIndex = i;
				}
			}
			// When every non-src area is zero the cache stays null, even though index 0 exists.
			if(highestResolution != 0l && highestResolutionIndex < image.size()){
				highestResolutionImage = image.get(highestResolutionIndex);
			}
		}
	}

	@JsonProperty(value = "image")
	public void setImage(List<ECAuctionImage> image) {
		this.image = image;
		// Setting the list always resets and recomputes the cached image.
		setHighestResolutionImage();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.image);
		// The list is written before the cached image; the Parcel constructor reads them in the
		// same order.
		dest.writeParcelable(this.highestResolutionImage, flags);
	}

	protected ECAuctionImages(Parcel in) {
		this.image = in.createTypedArrayList(ECAuctionImage.CREATOR);
		this.highestResolutionImage = in.readParcelable(ECAuctionImage.class.getClassLoader());
	}

	public static final Parcelable.Creator<ECAuctionImages> CREATOR = new Parcelable.Creator<ECAuctionImages>() {
		@Override
		public ECAuctionImages createFromParcel(Parcel source) {
			return new ECAuctionImages(source);
		}

		@Override
		public ECAuctionImages[] newArray(int size) {
			return new ECAuctionImages[size];
		}
	};

	public static final class ECAuctionImagesDeserializer extends JsonDeserializer<ECAuctionImages> {

		/**
		 * This mapper is separate from the one running the outer parse, so its own default
		 * settings apply to each element.
		 */
		private final ObjectMapper mapper = new ObjectMapper();

		@NonNull
		private List<ECAuctionImage> parseAuctionImages(final TreeNode images) throws JsonProcessingException {
			// A missing or non-array node yields an immutable empty list, so the parsed object's
			// image list cannot then be added to.
			if (images == null || !images.isArray()) {
				return Collections.emptyList();
			}
			final List<ECAuctionImage> result = new ArrayList<>(images.size());
			ECAuctionImage cur;
			TreeNode node;
			for (int i = 0; i < images.size(); i ++) {
				node = images.get(i);
				// Nulls, numbers and strings inside the array are skipped, so the result can be
				// shorter than the input.
				if (node != null && node.isObject()) {
					cur = mapper.treeToValue(node, ECAuctionImage.class);
					result.add(cur);
				}
			}
			return result;
		}

		@Override
		public ECAuctionImages deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
			TreeNode images = p.readValueAsTree();
			// For an object root, its "image" child is used; if that child is absent, get returns
			// null and the list comes back empty. A bare array is used directly.
			if (images.isObject()) { // the root node
				images = images.get("image");
			}
			final ECAuctionImages wrapper = new ECAuctionImages();
			wrapper.setImage(parseAuctionImages(images));
			return wrapper;
		}
	}
}
