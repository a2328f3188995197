package com.yahoo.mobile.client.android.ecstore.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlin.jvm.JvmField

/**
 * Stage 30 counts as delivered, so isNotDelivered and isOutOfDate are never both true.
 */
data class OrderProduct(
        @JvmField val orderId: String? = null,

        /**
         * Order stage; values below 30 mean the order is not delivered yet.
         */
        @JvmField val orderStage: Int = 0,

        /**
         * Product review ID.
         */
        @JvmField val reviewId: String? = null,

        /**
         * Product id.
         */
        @JvmField val productId: String? = null,

        /**
         * Product name.
         */
        @JvmField val productName: String? = null,

        /**
         * Product price.
         */
        @JvmField val price: Int = 0,

        /**
         * Shipping time.
         */
        @JvmField val shippingTime: String? = null,

        /**
         * Product image URL.
         */
        @JvmField val imageUrl: String? = null,

        /**
         * Product reviewable flag.
         */
        @JvmField val reviewable: Boolean = false,

        /**
         * Review associated with the product. (Can be null)
         */
        @JvmField var review: MyReview? = null
) : Parcelable {

    /**
     * Order transaction ID.
     */
    @Expose(serialize = false, deserialize = false)
    @JvmField
    var transactionId: String? = null

    /**
     * Draft that associated to the product. (Can be null)
     */
    @Expose(serialize = false, deserialize = false)
    @JvmField
    var draft: DraftProductReview? = null

    /**
     * Store info.
     */
    @Expose(serialize = false, deserialize = false)
    @JvmField
    var store: ECStore? = null

    /**
     * Reads values in exactly the order writeToParcel writes them. Any change to one side must be
     * mirrored in the other, or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable(MyReview::class.java.classLoader)) {
        // The body properties come last, after the constructor values, matching the tail of
        // writeToParcel.
        transactionId = parcel.readString()
        draft = parcel.readParcelable(DraftProductReview::class.java.classLoader)
        store = parcel.readParcelable(ECStore::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeInt(orderStage)
        parcel.writeString(reviewId)
        parcel.writeString(productId)
        parcel.writeString(productName)
        parcel.writeInt(price)
        parcel.writeString(shippingTime)
        parcel.writeString(imageUrl)
        // Written as 1 or 0; the reader takes any nonzero byte as true.
        parcel.writeByte(if (reviewable) 1 else 0)
        parcel.writeParcelable(review, flags)
        parcel.writeString(transactionId)
        parcel.writeParcelable(draft, flags)
        parcel.writeParcelable(store, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Check if an associated review exists.
     */
    fun hasReview(): Boolean {
        return review != null
    }

    /**
     * Check if an associated draft exists.
     */
    fun hasDraft(): Boolean {
        return draft != null
    }

    /**
     * Order is not delivered yet.
     */
    fun isNotDelivered(): Boolean = orderStage < 30

    /**
     * Order is out of date?
     */
    fun isOutOfDate(): Boolean = orderStage >= 30 && !reviewable

    /**
     * Android finds the creator through the static CREATOR field this companion produces.
     */
    companion object CREATOR : Parcelable.Creator<OrderProduct> {
        override fun createFromParcel(parcel: Parcel): OrderProduct {
            return OrderProduct(parcel)
        }

        override fun newArray(size: Int): Array<OrderProduct?> {
            return arrayOfNulls(size)
        }
    }
}
