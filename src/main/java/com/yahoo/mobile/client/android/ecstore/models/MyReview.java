/*
 * Models a review together with its order, product, store, reply and rating data. Nested
 * Parcelable types cover product specs, review images with their spot points, and store rating
 * scores. Every Parcelable here writes its fields in a fixed order that its Parcel constructor
 * reads back in the same order, and int flags carry null lists and the store. postProcess derives
 * storeId from the nested store and resets modifyTimes. Small helpers turn the rating score into
 * star counts or pick the first comment.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable;

import java.util.ArrayList;
import java.util.List;

public class MyReview extends ECDataModel implements Parcelable, PostProcessable {

    /**
     * Holds only a list of ECReviewImage; unlike the other nested types it is not Parcelable.
     */
    public static class ECReviewImages {
        public List<ECReviewImage> images;
    }

    public static class ProductSpec implements Parcelable {
        public int quantity;
        public String productSpecId;
        public String productSpecName;

        public ProductSpec() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is id, name, quantity, which is not the field declaration order; the
            // Parcel constructor reads in this same order, so both must change together.
            dest.writeString(this.productSpecId);
            dest.writeString(this.productSpecName);
            dest.writeInt(this.quantity);
        }

        protected ProductSpec(Parcel in) {
            this.productSpecId = in.readString();
            this.productSpecName = in.readString();
            this.quantity = in.readInt();
        }

        public static final Creator<ProductSpec> CREATOR = new Creator<ProductSpec>() {
            @Override
            public ProductSpec createFromParcel(Parcel source) {
                return new ProductSpec(source);
            }

            @Override
            public ProductSpec[] newArray(int size) {
                return new ProductSpec[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class ECReviewImage implements Parcelable {
        public String file;
        public List<ReviewSpotPoint> map;

        public String fullSize;
        public String smallSize;

        public ECReviewImage() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.file);
            // A 1 or 0 flag goes ahead of the list, so a null map comes back as null and an empty
            // map comes back as an empty list; the Parcel constructor reads the flag before it
            // tries to read the list.
            dest.writeInt(this.map != null ? 1 : 0);
            if (this.map != null) {
                dest.writeTypedList(this.map);
            }
            dest.writeString(this.fullSize);
            dest.writeString(this.smallSize);
        }

        /**
         * One URL fills file, fullSize and smallSize, so ("u", points) leaves all three equal to
         * "u"; the given point list is stored as it is.
         */
        public ECReviewImage(String imageUrl, List<ReviewSpotPoint> reviewSpotPoints) {
            this.fullSize = imageUrl;
            this.smallSize = imageUrl;
            this.file = imageUrl;
            this.map = reviewSpotPoints;
        }

        protected ECReviewImage(Parcel in) {
            this.file = in.readString();
            if (in.readInt() == 1) {
                this.map = new ArrayList<>();
                in.readTypedList(this.map, ReviewSpotPoint.CREATOR);
            }
            this.fullSize = in.readString();
            this.smallSize = in.readString();
        }

        public static final Creator<ECReviewImage> CREATOR = new Creator<ECReviewImage>() {
            @Override
            public ECReviewImage createFromParcel(Parcel source) {
                return new ECReviewImage(source);
            }

            @Override
            public ECReviewImage[] newArray(int size) {
                return new ECReviewImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class StoreRatingScore implements Parcelable {
        public int quality;
        public int service;
        public int deliver;
        public int overall;

        public StoreRatingScore() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order quality, service, deliver, overall must match the reads in
            // StoreRatingScore(Parcel) one for one.
            dest.writeInt(this.quality);
            dest.writeInt(this.service);
            dest.writeInt(this.deliver);
            dest.writeInt(this.overall);
        }

        protected StoreRatingScore(Parcel in) {
            this.quality = in.readInt();
            this.service = in.readInt();
            this.deliver = in.readInt();
            this.overall = in.readInt();
        }

        public static final Creator<StoreRatingScore> CREATOR = new Creator<StoreRatingScore>() {
            @Override
            public StoreRatingScore createFromParcel(Parcel source) {
                return new StoreRatingScore(source);
            }

            @Override
            public StoreRatingScore[] newArray(int size) {
                return new StoreRatingScore[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public String content;
    public boolean deactivated;
    public String id;
    public int replyCount;
    public String transactionId;
    public String cartId;
    public String orderId;
    public String replyStatus;
    public String sellerReplyTime;
    public String productTitle;
    public int orderStatus;
    public boolean anonymous;
    public String productId;
    public String title;
    public String maskedUserId;
    public String ecid;
    public String nickname;
    public String profileImageUrl;
    public int likes;
    public int abuse;
    public float rating;
    public List<ECReviewImage> images;
    public long createTime;
    public long updateTime;
    public long updateTimeByUser;
    public boolean readOnly;
    public List<ProductSpec> productSpecs;
    public String orderImageUrl;
    public ECStore store;
    public List<ProductComment> comments;
    public StoreRatingScore ratingScore;
    @Expose(deserialize = false, serialize = false)
    public String storeId;
    @Expose(deserialize = false, serialize = false)
    public int modifyTimes;

    @Expose(deserialize = false, serialize = false)
    public String comment;
    @Expose(deserialize = false, serialize = false)
    public int deliverScore;
    @Expose(deserialize = false, serialize = false)
    public int serviceScore;

    public MyReview() {
    }

    /**
     * Halves the deliver score with integer division, so 9 gives 4 and 10 gives 5; a null
     * ratingScore gives 0.
     */
    public int getDeliverStars() {
        return ratingScore == null ? 0 : (ratingScore.deliver / 2);
    }

    /**
     * Uses the same rule as getDeliverStars, applied to the service score: 7 gives 3, and a null
     * ratingScore gives 0.
     */
    public int getServiceStars() {
        return ratingScore == null ? 0 : (ratingScore.service / 2);
    }

    /**
     * Returns the first element of comments, or null when the list is null or empty; nothing is
     * sorted here, so the result depends on the order in which the list was filled.
     */
    public ProductComment getLatestComment() {
        return comments == null || comments.isEmpty() ? null : comments.get(0);
    }

    /**
     * The coordinates are kept as strings, both when parsed and when sent through a Parcel.
     */
    public static class ReviewSpotPoint implements Parcelable {
        public String x;
        public String y;
        public String hint;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.x);
            dest.writeString(this.y);
            dest.writeString(this.hint);
        }

        public ReviewSpotPoint() {
        }

        /**
         * Converts the int coordinates to decimal strings, so (12, -3, h) gives x "12" and y "-3".
         */
        public ReviewSpotPoint(int x, int y, String hint) {
            this.x = String.valueOf(x);
            this.y = String.valueOf(y);
            this.hint = hint;
        }

        private ReviewSpotPoint(Parcel in) {
            this.x = in.readString();
            this.y = in.readString();
            this.hint = in.readString();
        }

        public static final Creator<ReviewSpotPoint> CREATOR = new Creator<ReviewSpotPoint>() {
            @Override
            public ReviewSpotPoint createFromParcel(Parcel source) {
                return new ReviewSpotPoint(source);
            }

            @Override
            public ReviewSpotPoint[] newArray(int size) {
                return new ReviewSpotPoint[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public void postProcess() {
        // storeId is copied only when store is set; otherwise storeId keeps whatever value it
        // already held.
        if (this.store != null) {
            this.storeId = this.store.storeId;
        }
        // Each call resets modifyTimes to 0, whatever its earlier value was.
        this.modifyTimes = 0;
    }

    /**
     * Each write here has a matching read at the same position in MyReview(Parcel). Adding,
     * removing or reordering a field on only one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // Booleans go out as 1 or 0 ints, because the reader compares these ints to rebuild them.
        dest.writeInt(this.deactivated ? 1 : 0);
        dest.writeString(this.id);
        dest.writeInt(this.replyCount);
        dest.writeString(this.transactionId);
        dest.writeString(this.cartId);
        dest.writeString(this.orderId);
        dest.writeString(this.replyStatus);
        dest.writeString(this.sellerReplyTime);
        dest.writeString(this.productTitle);
        dest.writeInt(this.orderStatus);
        dest.writeInt(this.anonymous ? 1 : 0);
        dest.writeString(this.productId);
        dest.writeString(this.title);
        dest.writeString(this.maskedUserId);
        dest.writeString(this.ecid);
        dest.writeString(this.nickname);
        dest.writeString(this.profileImageUrl);
        dest.writeInt(this.likes);
        dest.writeInt(this.abuse);
        dest.writeFloat(this.rating);
        // The same presence-flag pattern as ECReviewImage.map keeps a null images list or
        // productSpecs list null after the round trip.
        dest.writeInt(this.images != null ? 1 : 0);
        if (this.images != null) {
            dest.writeTypedList(this.images);
        }
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.updateTimeByUser);
        dest.writeInt(this.readOnly ? 1 : 0);
        dest.writeInt(this.productSpecs != null ? 1 : 0);
        if (this.productSpecs != null) {
            dest.writeTypedList(this.productSpecs);
        }
        dest.writeString(this.orderImageUrl);
        // The store is not written as a Parcelable. A presence flag goes first, then its
        // toString() text, which the reader passes to parseArgument with ECStore.class.
        dest.writeInt(this.store == null ? 0 : 1);
        if (this.store != null) {
            dest.writeString(this.store.toString());
        }
        // writeParcelable records a null ratingScore by itself, so no separate flag is needed
        // here.
        dest.writeParcelable(this.ratingScore, 0);
        dest.writeString(this.storeId);
        dest.writeInt(this.modifyTimes);

        dest.writeString(this.comment);
        dest.writeInt(this.deliverScore);
        dest.writeInt(this.serviceScore);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; images, productSpecs and
     * store stay null unless their flag reads 1.
     */
    protected MyReview(Parcel in) {
        this.content = in.readString();
        this.deactivated = in.readInt() == 1;
        this.id = in.readString();
        this.replyCount = in.readInt();
        this.transactionId = in.readString();
        this.cartId = in.readString();
        this.orderId = in.readString();
        this.replyStatus = in.readString();
        this.sellerReplyTime = in.readString();
        this.productTitle = in.readString();
        this.orderStatus = in.readInt();
        // anonymous and readOnly accept any positive int, while deactivated accepts only 1;
        // writeToParcel writes nothing but 1 or 0, so the two tests agree.
        this.anonymous = in.readInt() > 0;
        this.productId = in.readString();
        this.title = in.readString();
        this.maskedUserId = in.readString();
        this.ecid = in.readString();
        this.nickname = in.readString();
        this.profileImageUrl = in.readString();
        this.likes = in.readInt();
        this.abuse = in.readInt();
        this.rating = in.readFloat();
        if (in.readInt() == 1) {
            this.images = new ArrayList<ECReviewImage>();
            in.readTypedList(this.images, ECReviewImage.CREATOR);
        }
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.updateTimeByUser = in.readLong();
        this.readOnly = in.readInt() > 0;
        if (in.readInt() == 1) {
            this.productSpecs = new ArrayList<ProductSpec>();
            in.readTypedList(this.productSpecs, ProductSpec.CREATOR);
        }
        this.orderImageUrl = in.readString();
        if (in.readInt() == 1) {
            this.store = parseArgument(in.readString(), ECStore.class);
        }
        // The StoreRatingScore class loader lets readParcelable find the CREATOR; a null written
        // by writeParcelable comes back as null.
        this.ratingScore = in.readParcelable(StoreRatingScore.class.getClassLoader());
        this.storeId = in.readString();
        this.modifyTimes = in.readInt();

        this.comment = in.readString();
        this.deliverScore = in.readInt();
        this.serviceScore = in.readInt();
    }

    public static final Creator<MyReview> CREATOR = new Creator<MyReview>() {
        @Override
        public MyReview createFromParcel(Parcel source) {
            return new MyReview(source);
        }

        @Override
        public MyReview[] newArray(int size) {
            return new MyReview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
