/*
 * Holds one promotion read from a response whose payload sits in a nested result object under the
 * key "promotion". parse accepts only an object there. parseList accepts an object or an array and
 * returns a list, possibly empty, except for a null response, a failed result check or a thrown
 * exception. getType turns the rule's id string into a MIPType by position, and
 * getSuitableImageUrl picks a size from the first image entry.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.ImagesConverter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.ShippingConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;

import java.util.ArrayList;
import java.util.List;

public class ECMIPInfo extends GsonDataModel {
  public static enum MIPType {
    ACHIEVE_PRICE,
    ACHIEVE_NUMBER,
    ACHIEVE_PRICE_DISCOUNT,
    ACHIEVE_NUMBER_DISCOUNT,
    ACHIEVE_PRICE_CASH,
    ACHIEVE_NUMBER_CASH,
    PICK_ANY
  }

  public String id;

  public ECMIPRule rule;

  public String title;

  public String description;

  public String shortDesc;

  public long startTime;

  public long endTime;

  public ECMIPExtra extra;

  public Integer product_count;

  @JsonAdapter(value = ImagesConverter.class)
  @SerializedName(value = "images", alternate = "image")
  public ECImages images;

  @JsonAdapter(value = ShippingConverter.class)
  @SerializedName(value = "shippings", alternate = "shipping")
  public List<ECShipping> shippings;

  public MIPType getType() {
    // rule.id is read as an index into the enum order, so "0" gives ACHIEVE_PRICE and "6" gives
    // PICK_ANY; a null rule, a non-numeric id or an index outside 0 to 6 throws.
    return MIPType.values()[Integer.parseInt(rule.id)];
  }

  public boolean isFastDeliver() {
    return (shippings != null && shippings.contains(ECShipping.TYPE_DELIVER_FAST));
  }

  public String getSuitableImageUrl(int size) {
    if (images != null && images.image != null && images.image.size() > 0) {
      ECImages.Image image = images.image.get(0);

      for (ImageDimens dimension : image.dimens) {
        // Returns the first entry whose width is strictly below size, so the order of dimens
        // decides the pick: widths 800, 400 and 200 with size 500 give the 400 entry.
        if (dimension.width < size) {
          return dimension.url;
        }
      }

      // if no dimension is narrower than the requested size, fall back to the last one
      return image.dimens.get(image.dimens.size() - 1).url;
    }

    return null;
  }

  /**
   * Parses a single promotion object from the response.
   */
  public static ECMIPInfo parse(String response) {
    if (response == null) {
      return null;
    }

    try {
      JsonObject resultObject = getResultsInResult(response);

      if (checkNull(resultObject, "result")) {
        return null;
      }

      if (resultObject.get("promotion") != null && resultObject.get("promotion").isJsonObject()) {
        // The inner object is turned back into a JSON string so the inherited Gson parse can map
        // it to ECMIPInfo.
        return parse(resultObject.get("promotion").getAsJsonObject().toString(), ECMIPInfo.class);
      } else {
        return null;
      }

    } catch (Exception e) {
      // Any failure is printed and becomes a null result, the same value as a missing promotion.
      e.printStackTrace();
    }

    return null;
  }

  public static List<ECMIPInfo> parseList(String response) {
    if (response == null) {
      return null;
    }

    try {
      List<ECMIPInfo> list = new ArrayList<>();

      JsonObject resultObject = getResultsInResult(response);

      if (checkNull(resultObject, "result")) {
        return null;
      }

      // The object case calls parse(response), which extracts the result object from the raw
      // response a second time.
      if (resultObject.get("promotion") != null && resultObject.get("promotion").isJsonObject()) {
        // response is an object

        ECMIPInfo mip = parse(response);

        if (mip != null) {
          list.add(mip);
        }

      } else if (resultObject.get("promotion") != null && resultObject.get("promotion").isJsonArray()) {
        // response is an array

        JsonArray jsonArray = resultObject.get("promotion").getAsJsonArray();

        for (int i = 0; i < jsonArray.size(); i++) {
          // A non-object element makes getAsJsonObject throw, and the catch below then returns
          // null for the whole list instead of skipping that element.
          ECMIPInfo mip = parse(jsonArray.get(i).getAsJsonObject().toString(), ECMIPInfo.class);
          if (mip != null) {
            list.add(mip);
          }
        }
      }

      // An empty list comes back when "promotion" is absent or is neither an object nor an array.
      return list;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Data model for API response - ECMIPRule
   */
  public static class ECMIPRule {
    public ECRuleExtra extra;

    public int fixedPrice;

    /**
     * Numeric string that getType reads as the MIPType position.
     */
    public String id;

    public int minPrice;

    public int minQuantity;

    public float percentageOff;

    public int priceOff;

    public String title;
  }

  public static class ECRuleExtra {
    public boolean isAccumulative;
  }

  public static class ECMIPExtra {
    public boolean is_hidden;
  }
}
