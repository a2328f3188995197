/*
 * Holds the image list for a listing's main image. The list comes from the JSON key "dimensions"
 * and is carried between Android components by parceling it through ECAuctionImage.CREATOR.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECListingMainImage extends ECDataModel implements Parcelable {
    
    /**
     * The JSON key is "dimensions", not "images". The same name is repeated on the getter and
     * setter so that all three accessors bind to one property.
     */
    @JsonProperty("dimensions")
    private List<ECAuctionImage> images;

    public ECListingMainImage()
    {
        
    }
    
    /**
     * @return
     *     Get the ECAuctionImages
     */
    @JsonProperty("dimensions")
    public List<ECAuctionImage> getImages() {
        return images;
    }

    /**
     * @param images
     *     Set ECAuctionImages
     */
    @JsonProperty("dimensions")
    public void setImages(List<ECAuctionImage> images) {
        this.images = images;
    }

    // Parcelable code
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.images);
    }
    
    /**
     * Copies the varargs into a new ArrayList sized to their count, so no arguments gives an empty
     * list. A null array throws NullPointerException at images.length.
     */
    public ECListingMainImage(ECAuctionImage... images) {
        this.images = new ArrayList<ECAuctionImage>(images.length);
        this.images.addAll(Arrays.asList(images));
    }

    /**
     * Must read the list at the position writeToParcel wrote it. A list written as null comes back
     * null.
     */
    protected ECListingMainImage(Parcel in) {
        this.images = in.createTypedArrayList(ECAuctionImage.CREATOR);
    }

    public static final Creator<ECListingMainImage> CREATOR = new Creator<ECListingMainImage>() {
        public ECListingMainImage createFromParcel(Parcel source) {
            return new ECListingMainImage(source);
        }

        public ECListingMainImage[] newArray(int size) {
            return new ECListingMainImage[size];
        }
    };
}
