/*
 * Reads the "pointOverview" object from the nested result of a response and copies its four values
 * into a new instance, using 0 for any value that is missing or not a JSON primitive. Null comes
 * back when that object is absent or not an object, or when reading throws one of the caught
 * exceptions.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

public class ECMyAccountPointOverview extends GsonDataModel {
  public int usablePoint;

  public int pendingPoint;

  public int predictionPoint;

  public long usablePointExpireTs;

  public ECMyAccountPointOverview(int usablePoint, int pendingPoint, int predictionPoint, long usablePointExpireTs) {
    this.usablePoint = usablePoint;
    this.pendingPoint = pendingPoint;
    this.predictionPoint = predictionPoint;
    this.usablePointExpireTs = usablePointExpireTs;
  }

  public static ECMyAccountPointOverview parse(String response) {
    JsonObject resultObj = getResultsInResult(response);
    if (resultObj != null && resultObj.has("pointOverview") && resultObj.get("pointOverview").isJsonObject()) {
      try {
        JsonObject jsonObject = resultObj.getAsJsonObject("pointOverview");
        // Each value is checked with has and isJsonPrimitive before it is read, so a JSON null or
        // a nested value defaults to 0 instead of throwing.
        return new ECMyAccountPointOverview(
            jsonObject.has("usablePoint") && jsonObject.get("usablePoint").isJsonPrimitive()
                ? jsonObject.get("usablePoint").getAsJsonPrimitive().getAsInt() : 0,
            jsonObject.has("pendingPoint") && jsonObject.get("pendingPoint").isJsonPrimitive()
                ? jsonObject.get("pendingPoint").getAsJsonPrimitive().getAsInt() : 0,
            jsonObject.has("predictionPoint") && jsonObject.get("predictionPoint").isJsonPrimitive()
                ? jsonObject.get("predictionPoint").getAsJsonPrimitive().getAsInt() : 0,
            jsonObject.has("usablePointExpireTs") && jsonObject.get("usablePointExpireTs").isJsonPrimitive()
                ? jsonObject.get("usablePointExpireTs").getAsJsonPrimitive().getAsLong() : 0L);
      } catch (IllegalStateException e) {
        // Errors are printed and the method falls through to return null.
        e.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }

    return null;
  }
}
