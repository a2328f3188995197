/*
 * Models a seller's listing promotion: id and text, a list of images, an Extra block with status
 * and discount settings, optional start and end times, and a list of discount rules. Jackson binds
 * each part from JSON through the setters. Each nested class is its own Parcelable, and the outer
 * writeToParcel nests them. Every class keeps its writeToParcel and its Parcel constructor in the
 * same field order, and that shared order is what puts each value back into the right field.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 * Null fields are skipped in JSON output, and unknown input keys are ignored.
 */
@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECUserListingsPromotion extends ECDataModel implements Parcelable {

    /**
     * One discount rule. Its int amounts are stored exactly as delivered, with no conversion or
     * checks here, and any value missing from the input stays 0.
     */
    public static class ECPromotionRule implements Parcelable {

        private String id;
        private String title;
        private int minPrice;
        private int minQuantity;
        private int percentageOff;
        private int priceOff;
        private int fixedPrice;

        /**
         * Public no-argument constructor, so a rule can be created before its setters run, as
         * happens when the rule list is bound from JSON.
         */
        public ECPromotionRule() {
        }

        public int getFixedPrice() {
            return fixedPrice;
        }

        public String getId() {
            return id;
        }

        public int getMinPrice() {
            return minPrice;
        }

        public int getMinQuantity() {
            return minQuantity;
        }

        public int getPercentageOff() {
            return percentageOff;
        }

        public int getPriceOff() {
            return priceOff;
        }

        public String getTitle() {
            return title;
        }

        public void setFixedPrice(int fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMinPrice(int minPrice) {
            this.minPrice = minPrice;
        }

        public void setMinQuantity(int minQuantity) {
            this.minQuantity = minQuantity;
        }

        public void setPercentageOff(int percentageOff) {
            this.percentageOff = percentageOff;
        }

        public void setPriceOff(int priceOff) {
            this.priceOff = priceOff;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two strings, then five ints; the Parcel constructor reads the same sequence.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.minPrice);
            dest.writeInt(this.minQuantity);
            dest.writeInt(this.percentageOff);
            dest.writeInt(this.priceOff);
            dest.writeInt(this.fixedPrice);
        }

        /**
         * Called through CREATOR and must read fields in the order writeToParcel wrote them.
         */
        protected ECPromotionRule(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.minPrice = in.readInt();
            this.minQuantity = in.readInt();
            this.percentageOff = in.readInt();
            this.priceOff = in.readInt();
            this.fixedPrice = in.readInt();
        }

        /**
         * createTypedArrayList in the outer class uses this to rebuild each rule.
         */
        public static final Parcelable.Creator<ECPromotionRule> CREATOR = new Parcelable.Creator<ECPromotionRule>() {
            @Override
            public ECPromotionRule createFromParcel(Parcel source) {
                return new ECPromotionRule(source);
            }

            @Override
            public ECPromotionRule[] newArray(int size) {
                return new ECPromotionRule[size];
            }
        };
    }

    /**
     * Holds a single image url, parceled as one string.
     */
    public static class PromotionImage implements Parcelable {
        private String url;

        public PromotionImage() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        protected PromotionImage(Parcel in) {
            this.url = in.readString();
        }

        /**
         * The outer constructor passes this to createTypedArrayList to rebuild the image list.
         */
        public static final Creator<PromotionImage> CREATOR = new Creator<PromotionImage>() {
            @Override
            public PromotionImage createFromParcel(Parcel source) {
                return new PromotionImage(source);
            }

            @Override
            public PromotionImage[] newArray(int size) {
                return new PromotionImage[size];
            }
        };
    }

    /**
     * A status code plus three string settings for the promotion. It is parceled with the int
     * first, then discountType, currency and accumulation.
     */
    public static class Extra implements Parcelable {
        private int status;
        private String discountType;
        private String currency;
        private String accumulation;

        public Extra() {
        }

        public String getAccumulation() {
            return accumulation;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDiscountType() {
            return discountType;
        }

        public int getStatus() {
            return status;
        }

        public void setAccumulation(String accumulation) {
            this.accumulation = accumulation;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads these four values in this same order.
            dest.writeInt(this.status);
            dest.writeString(this.discountType);
            dest.writeString(this.currency);
            dest.writeString(this.accumulation);
        }

        protected Extra(Parcel in) {
            this.status = in.readInt();
            this.discountType = in.readString();
            this.currency = in.readString();
            this.accumulation = in.readString();
        }

        /**
         * The outer constructor reads Extra through readParcelable with Extra's class loader.
         */
        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel source) {
                return new Extra(source);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };
    }

    private String id;
    private String title;
    private String description;
    private List<PromotionImage> image;
    private Extra extra;
    /**
     * Stored as boxed Long, so an absent time stays null instead of becoming 0.
     */
    private Long startTime;
    private Long endTime;
    private List<ECPromotionRule> rule;

    /**
     * Only rule starts as an empty list; image and extra start null and stay null unless set.
     */
    public ECUserListingsPromotion() {
        rule = new ArrayList<>();
    }

    public String getDescription() {
        return description;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public List<PromotionImage> getImage() {
        return image;
    }

    public List<ECPromotionRule> getRule() {
        return rule;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(List<PromotionImage> image) {
        this.image = image;
    }

    public void setRule(List<ECPromotionRule> rule) {
        this.rule = rule;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is three strings, the image list, Extra, start time, end time, then the
        // rule list; the Parcel constructor must match it step for step.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // A typed list writes no class names, so the reader names PromotionImage.CREATOR itself; a
        // null list is read back as null.
        dest.writeTypedList(this.image);
        dest.writeParcelable(this.extra, flags);
        // writeValue tags the value's type, so a null Long is read back as null and a set time
        // keeps its full 64-bit value.
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeTypedList(this.rule);
    }

    /**
     * Mirrors writeToParcel. The Extra and Long reads cast the untyped results of readParcelable
     * and readValue.
     */
    protected ECUserListingsPromotion(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.createTypedArrayList(PromotionImage.CREATOR);
        this.extra = (Extra) in.readParcelable(Extra.class.getClassLoader());
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        // A rule list written as null comes back null here, even though the public constructor
        // starts it empty.
        this.rule = in.createTypedArrayList(ECPromotionRule.CREATOR);
    }

    /**
     * Android finds this CREATOR by name to rebuild promotions and arrays of them from a parcel.
     */
    public static final Parcelable.Creator<ECUserListingsPromotion> CREATOR = new Parcelable.Creator<ECUserListingsPromotion>() {
        @Override
        public ECUserListingsPromotion createFromParcel(Parcel source) {
            return new ECUserListingsPromotion(source);
        }

        @Override
        public ECUserListingsPromotion[] newArray(int size) {
            return new ECUserListingsPromotion[size];
        }
    };
}
