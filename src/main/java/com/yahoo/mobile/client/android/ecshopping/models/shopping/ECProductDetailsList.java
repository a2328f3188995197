/*
 * Parses a product list found at query.results of a JSON response, then removes products marked
 * unavailable before returning it. Null comes back for a null input, a missing query or results
 * object, or any exception during parsing.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.Iterator;
import java.util.List;

public class ECProductDetailsList extends GsonDataModel {
  public List<ECProductDetails> product;

  public static ECProductDetailsList parse(String json) {
    if (json == null) {
      return null;
    }

    try {
      JsonObject jsonObj = toJsonObject(json);

      if (checkNull(jsonObj, null)) {
        return null;
      }

      if (jsonObj.get("query") != null && jsonObj.get("query").isJsonObject()) {

        jsonObj = jsonObj.get("query").getAsJsonObject();

        if (jsonObj.get("results") != null && jsonObj.get("results").isJsonObject()) {
          ECProductDetailsList ECProductDetailsList = parse(jsonObj.get("results").getAsJsonObject().toString(), ECProductDetailsList.class);
          // Filtering changes the parsed list in place; the null check inside covers a null parse
          // result.
          doFilterToKeepOnlyAvailableProducts(ECProductDetailsList);
          return ECProductDetailsList;
        } else {
          return null;
        }

      } else {
        return null;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  private static void doFilterToKeepOnlyAvailableProducts(ECProductDetailsList ecProductDetailsList) {
    if (ecProductDetailsList == null || ecProductDetailsList.product == null) {
      return;
    }

    // Removing through the iterator avoids the ConcurrentModificationException that list.remove
    // inside a for-each loop would raise; null entries are left in place.
    for (Iterator<ECProductDetails> iterator = ecProductDetailsList.product.listIterator(); iterator.hasNext();) {
      ECProductDetails productDetail = iterator.next();
      if (productDetail != null) {
        if (!productDetail.isAvailable) {
          iterator.remove();
        }
      }
    }
  }
}
