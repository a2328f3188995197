/*
 * Holds the counts, timestamps, promotion id and user id of a raffle response, mapped from JSON by
 * Jackson and passed between Android components as a Parcelable. Unknown JSON keys are ignored,
 * and null fields are left out when serializing. Jackson uses the no-argument constructor, and
 * CREATOR uses the Parcel constructor.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RaffleResponse extends ECDataModel implements Parcelable{

    @JsonProperty("deliverCount")
    int deliverCount;

    @JsonProperty("deliverQueueTs")
    long deliverQueueTimestamp;

    @JsonProperty("promotionId")
    String promotionId;

    @JsonProperty("registerCount")
    int registerCount;

    @JsonProperty("registerTs")
    long registerTimestamp;

    @JsonProperty("userId")
    String userId;

    public RaffleResponse(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order, and the Parcel constructor must read them back in
     * exactly that order, so adding a field means changing both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deliverCount);
        dest.writeLong(this.deliverQueueTimestamp);
        dest.writeString(this.promotionId);
        dest.writeInt(this.registerCount);
        dest.writeLong(this.registerTimestamp);
        dest.writeString(this.userId);
    }

    protected RaffleResponse(Parcel in) {
        this.deliverCount = in.readInt();
        this.deliverQueueTimestamp = in.readLong();
        this.promotionId = in.readString();
        this.registerCount = in.readInt();
        this.registerTimestamp = in.readLong();
        this.userId = in.readString();
    }

    /**
     * Required by Parcelable so that instances and arrays can be rebuilt from a Parcel.
     */
    public static final Creator<RaffleResponse> CREATOR = new Creator<RaffleResponse>() {
        @Override
        public RaffleResponse createFromParcel(Parcel source) {
            return new RaffleResponse(source);
        }

        @Override
        public RaffleResponse[] newArray(int size) {
            return new RaffleResponse[size];
        }
    };
}
