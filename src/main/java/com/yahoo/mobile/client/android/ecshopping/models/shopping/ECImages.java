/*
 * Models product images as a Parcelable list of `Image` entries. Each entry holds a list of
 * `ImageDimens`, each pairing a URL with a width. An `Image` can be built from Gson, from a raw
 * JSON tree, from other image models, or from a Parcel. Lookups then pick a URL either by exact
 * width or by the widest or narrowest width within bounds.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESImages;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ECImages implements Parcelable {
    public List<Image> image;

    public ECImages() {
        // Empty
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written with `writeTypedList`, and the constructor below reads it back
        // through `Image.CREATOR`.
        dest.writeTypedList(this.image);
    }

    protected ECImages(Parcel in) {
        this.image = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Parcelable.Creator<ECImages> CREATOR = new Parcelable.Creator<ECImages>() {
        @Override
        public ECImages createFromParcel(Parcel source) {
            return new ECImages(source);
        }

        @Override
        public ECImages[] newArray(int size) {
            return new ECImages[size];
        }
    };

    public static class Image extends GsonDataModel implements Parcelable {
        /**
         * Fixed widths used as size labels when building from image models that carry only small,
         * medium and large URLs.
         */
        public static final int CONST_WIDTH_SMALL = 80;
        public static final int CONST_WIDTH_MEDIUM = 400;
        public static final int CONST_WIDTH_LARGE = 1000;

        /**
         * Gson fills this list from either a `dimens` key or an `image` key. It starts empty so
         * that `addImageDimens` works after the no-argument constructor.
         */
        @SerializedName(value = "dimens", alternate = {"image"})
        public List<ImageDimens> dimens = new ArrayList<>();

        public Image() {
            // Empty
        }

        public Image(String url, int width) {
            addImageDimens(url, width);
        }

        /**
         * Reads an object of the form {"image":[...]}. If the first array element has a `dimens`
         * array, that inner array is used; otherwise the `image` array itself is parsed as the
         * dimens list. Any exception is logged and swallowed, which leaves `dimens` empty. For
         * example, an empty `image` array fails at `get(0)` and is logged.
         */
        public Image(JsonElement dataNode) {
            try {
                if (dataNode != null && dataNode.isJsonObject()) {
                    if (dataNode.getAsJsonObject().get("image") != null && dataNode.getAsJsonObject().get("image").isJsonArray()) {
                        JsonArray _jimage = dataNode.getAsJsonObject().get("image").getAsJsonArray();
                        if (_jimage.get(0).getAsJsonObject().get("dimens") != null && _jimage.get(0).getAsJsonObject().get("dimens").isJsonArray()) {
                            _jimage = _jimage.get(0).getAsJsonObject().get("dimens").getAsJsonArray();
                        }
                        if (_jimage != null) {
                            Type type = new TypeToken<List<ImageDimens>>(){}.getType();
                            this.dimens.addAll(sGson.<List<ImageDimens>>fromJson(_jimage, type));
                        }
                    }
                }
            } catch (Exception exception) {
                YCrashManager.logHandledException(exception);
            }
        }

        /**
         * The small URL is stored under the medium width (400) and the large URL under 1000, so
         * there is never an 80 entry from this source.
         */
        public Image(ESImages.ESImage esImage) {
            if (esImage.smallImageUrl != null) {
                addImageDimens(esImage.smallImageUrl, Image.CONST_WIDTH_MEDIUM);
            }
            if (esImage.largeImageUrl != null) {
                addImageDimens(esImage.largeImageUrl, Image.CONST_WIDTH_LARGE);
            }
        }

        /**
         * Returns null both for a null input and when none of the three URLs is set, so callers
         * never get an `Image` with no entries from here.
         */
        public static Image createFromMipImage(ECMIPProductList.Image mipImage) {
            if (mipImage == null) {
                return null;
            }

            Image image = new Image();
            if (mipImage.small != null) {
                image.addImageDimens(mipImage.small, Image.CONST_WIDTH_SMALL);
            }
            if (mipImage.medium != null) {
                image.addImageDimens(mipImage.medium, Image.CONST_WIDTH_MEDIUM);
            }
            if (mipImage.large != null) {
                image.addImageDimens(mipImage.large, Image.CONST_WIDTH_LARGE);
            }

            if (image.dimens.size() > 0) {
                return image;
            }

            return null;
        }

        /**
         * Invalid input is skipped silently: a null list, a null URL, or a width of 0 or less.
         * Repeated widths are allowed and appended.
         */
        public void addImageDimens(String url, int width) {
            if (dimens == null || url == null || width <= 0) {
                return;
            }

            ImageDimens imageDimens = new ImageDimens();
            imageDimens.url = url;
            imageDimens.width = width;
            dimens.add(imageDimens);
        }

        public ImageDimens getHighestResolution() {
            return getHighestResolution(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }

        public ImageDimens getLowestResolution() {
            return getLowestResolution(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }

        /**
         * Returns the first entry whose width matches exactly, or null when none does.
         */
        public String getUrlByWidth(int width) {
            for (int i = 0; i < dimens.size(); i++) {
                if (dimens.get(i).width == width) {
                    return dimens.get(i).url;
                }
            }

            return null;
        }

        /**
         * Keeps the widest entry whose width lies in [min, max]. For example, widths 80, 400 and
         * 1000 with min 100 and max 500: 80 is below min, 400 is taken, 1000 exceeds max, so 400
         * is returned. An empty list or no match returns null.
         */
        public ImageDimens getHighestResolution(int min, int max) {
            int index = -1;
            int resolution = min;

            // On equal widths the later entry wins.
            for (int i = 0; i < dimens.size(); i++) {
                int w = dimens.get(i).width;
                if (w >= resolution && w <= max) {
                    index = i;
                    resolution = w;
                }
            }

            return index >= 0 ? dimens.get(index) : null;
        }

        /**
         * Keeps the narrowest entry whose width lies in [min, max]. With widths 80, 400 and 1000,
         * min 100 and max 1000, 80 is rejected and 400 beats 1000, so 400 is returned.
         */
        public ImageDimens getLowestResolution(int min, int max) {
            int index = -1;
            int resolution = max;

            // On equal widths the later entry wins.
            for (int i = 0; i < dimens.size(); i++) {
                int w = dimens.get(i).width;
                if (w <= resolution && w >= min) {
                    index = i;
                    resolution = w;
                }
            }

            return index >= 0 ? dimens.get(index) : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the dimens list is parcelled, and the Parcel constructor restores it through
            // `ImageDimens.CREATOR`.
            dest.writeTypedList(this.dimens);
        }

        protected Image(Parcel in) {
            this.dimens = in.createTypedArrayList(ImageDimens.CREATOR);
        }

        public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }
}
