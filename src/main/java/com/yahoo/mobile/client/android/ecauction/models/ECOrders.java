/*
 * Holds one page of orders, made up of the order list and a total count, built from a JSON
 * response by parseOrderList. That method takes the response string, pulls out the result object
 * and then its orderList object, and hands that JSON to MAPPER to fill order and total. Any
 * parsing failure ends in a printed stack trace and a null return, so callers get either a filled
 * ECOrders or null. The list and the total also travel through a Parcel in that order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECOrders extends ECDataModel implements Parcelable {

    private ArrayList<ECOrder> order;
    private int total;

    public ECOrders() {
        // default constructor
    }

    @ECDataModelParser
    public static ECOrders parseOrderList(String content) {
        try {
            JSONObject result = ECDataModel.parseResult(content);
            if (checkNull(result, "result")) {
                return null;
            }

            // getJSONObject throws JSONException when orderList is missing or is not an object;
            // the catch below turns that into a null return.
            JSONObject orderList = result.getJSONObject("orderList");
            if (checkNull(result, "orderList")) {
                return null;
            }
            // The object is turned back into a string so that MAPPER can bind it; its order and
            // total keys go to setOrder and setTotal, and any other keys are ignored.
            return MAPPER.readValue(orderList.toString(), ECOrders.class);

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ECOrder> getOrder() {
        return order;
    }

    public int getTotal() {
        return total;
    }

    public void setOrder(ArrayList<ECOrder> order) {
        this.order = order;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null order list is written as a marker that createTypedArrayList reads back as null,
        // so a null list and an empty list stay distinct after parcelling.
        dest.writeTypedList(this.order);
        dest.writeInt(this.total);
    }

    public static final Creator<ECOrders> CREATOR = new Creator<ECOrders>() {
        @Override
        public ECOrders createFromParcel(Parcel source) {
            return new ECOrders(source);
        }

        @Override
        public ECOrders[] newArray(int size) {
            return new ECOrders[size];
        }
    };

    protected ECOrders(Parcel in) {
        this.order = in.createTypedArrayList(ECOrder.CREATOR);
        this.total = in.readInt();
    }
}
