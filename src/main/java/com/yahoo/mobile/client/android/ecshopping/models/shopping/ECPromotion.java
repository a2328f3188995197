/*
 * Describes one promotion, filled either by Gson from JSON or from a Parcel when passed between
 * Android components. parseList maps a JSON array element by element and returns null for anything
 * that is not an array. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, because a Parcel holds no field names. ECExclusiveCategory uses the same pairing
 * for its three fields.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.ArrayList;
import java.util.List;

public class ECPromotion extends GsonDataModel implements Parcelable {
  public String id;

  public int type;

  public String title;

  public String subtitle;

  public List<String> note;

  public String description;

  public String url;

  public ECPromotionDetail.Rule rule;

  @SerializedName(value = "is_hidden")
  public boolean isHidden;

  @SerializedName(value = "start_date")
  public String startDate;

  @SerializedName(value = "end_date")
  public String endDate;

  @SerializedName(value = "storetip")
  public String storeTip;

  public List<ECExclusiveCategory> exclusive_category;

  public static List<ECPromotion> parseList(JsonElement jsonElement) {
    if (jsonElement == null) {
      return null;
    }

    if (jsonElement.isJsonArray()) {
      List<ECPromotion> promotions = new ArrayList<>();
      if (jsonElement.getAsJsonArray().size() == 0) {
        // An empty array gives an empty list, which differs from the null returned for a non-array
        // element.
        return promotions;
      }

      for (JsonElement promotionJson : jsonElement.getAsJsonArray()) {
        promotions.add(parse(promotionJson.toString(), ECPromotion.class));
      }

      return promotions;

    } else {
      return null;
    }
  }

  public boolean isAbleUsedWithCoupon() {
    // Types 2 and 3 give false; every other type value, including 0, gives true.
    return type != 2 && type != 3;
  }

  /**
   * parcelable implementation
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeInt(this.type);
    dest.writeString(this.title);
    dest.writeString(this.subtitle);
    // Paired with createStringArrayList in the constructor; a null note list is written as a
    // length of -1 and read back as null.
    dest.writeStringList(this.note);
    dest.writeString(this.description);
    dest.writeString(this.url);
    // rule is written as a Parcelable, and the constructor reads it with Rule's class loader so
    // the class can be found when unparcelling.
    dest.writeParcelable(this.rule, flags);
    dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
    dest.writeString(this.startDate);
    dest.writeString(this.endDate);
    dest.writeString(this.storeTip);
    // Paired with readList into a fresh ArrayList, so a null exclusive_category list comes back as
    // an empty list.
    dest.writeList(this.exclusive_category);
  }

  public static final Parcelable.Creator<ECPromotion> CREATOR = new Parcelable.Creator<ECPromotion>() {
    @Override
    public ECPromotion createFromParcel(Parcel source) {
      return new ECPromotion(source);
    }

    @Override
    public ECPromotion[] newArray(int size) {
      return new ECPromotion[size];
    }
  };

  /**
   * Reads must follow the write order in writeToParcel exactly; adding or moving a field means
   * changing both methods.
   */
  protected ECPromotion(Parcel in) {
    this.id = in.readString();
    this.type = in.readInt();
    this.title = in.readString();
    this.subtitle = in.readString();
    this.note = in.createStringArrayList();
    this.description = in.readString();
    this.url = in.readString();
    this.rule = in.readParcelable(ECPromotionDetail.Rule.class.getClassLoader());
    this.isHidden = in.readByte() != 0;
    this.startDate = in.readString();
    this.endDate = in.readString();
    this.storeTip = in.readString();
    this.exclusive_category = new ArrayList<>();
    // The class loader of ECExclusiveCategory lets readList recreate the elements through their
    // CREATOR.
    in.readList(this.exclusive_category, ECExclusiveCategory.class.getClassLoader());
  }

  public static class ECExclusiveCategory implements Parcelable {
    public String id;

    public int level;

    public String title;


    /**
     * Parcelable Implementation
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.id);
      dest.writeInt(this.level);
      dest.writeString(this.title);
    }

    public static final Parcelable.Creator<ECExclusiveCategory> CREATOR = new Parcelable.Creator<ECExclusiveCategory>() {
      @Override
      public ECExclusiveCategory createFromParcel(Parcel source) {
        return new ECExclusiveCategory(source);
      }

      @Override
      public ECExclusiveCategory[] newArray(int size) {
        return new ECExclusiveCategory[size];
      }
    };

    public ECExclusiveCategory() {
    }

    /**
     * Same order as writeToParcel: id, level, then title.
     */
    protected ECExclusiveCategory(Parcel in) {
      this.id = in.readString();
      this.level = in.readInt();
      this.title = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }
  }
}
