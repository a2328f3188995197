/*
 * Wraps one delivery type code, read from the JSON key item, and carries it through a Parcel. Gson
 * maps the strings "1", "2" and "3" to the Type constants, while the Parcel form stores the
 * constant's ordinal.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

/*
   # Delivery Type
    * 1: Deliver to home
    * 2: Deliver to store
    * 3: Fast deliver
*/
public class ECDeliverType extends GsonDataModel implements Parcelable {
    public enum Type {
        /**
         * SerializedName sets the JSON string that Gson reads and writes; value() returns the same
         * string for other uses.
         */
        @SerializedName("1")
        HOME("1"),
        @SerializedName("2")
        STORE("2"),
        @SerializedName("3")
        FAST("3");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public final String value() {
            return value;
        }
    }

    @SerializedName("item")
    public Type type;

    public ECDeliverType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null type, since ordinals start at 0.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    protected ECDeliverType(Parcel in) {
        int tmpType = in.readInt();
        // Depends on the constant order: reordering or inserting Type constants changes what a
        // previously written ordinal reads back as.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
    }

    public static final Parcelable.Creator<ECDeliverType> CREATOR = new Parcelable.Creator<ECDeliverType>() {
        @Override
        public ECDeliverType createFromParcel(Parcel source) {
            return new ECDeliverType(source);
        }

        @Override
        public ECDeliverType[] newArray(int size) {
            return new ECDeliverType[size];
        }
    };
}
