/*
 * Holds one similar-product entry for the item page and carries it across Parcel boundaries. from
 * copies the id, title, item URL and default image URL from an MNCProduct and formats a single
 * price string, while the Parcelable members write and read the five strings in one fixed order.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

public class ItemPageSimilarProduct implements Parcelable {
    public String pId;
    public String title;
    public String imgUrl;
    public String url;
    /**
     * Already-formatted text from StringUtils.getPrice, not a number.
     */
    public String price;

    public ItemPageSimilarProduct() {
    }

    @NonNull
    public static ItemPageSimilarProduct from(@NonNull MNCProduct mncProduct) {
        ItemPageSimilarProduct item = new ItemPageSimilarProduct();

        item.pId = mncProduct.getId();
        item.title = mncProduct.getTitle();
        item.url = mncProduct.getItemUrl();
        item.imgUrl = mncProduct.getDefaultImageUrl();

        // The promotion price is used only when strictly above 0; zero or a negative value falls
        // back to the current price.
        if (mncProduct.getPromotionPrice() > 0) {
            item.price = StringUtils.getPrice(mncProduct.getPromotionPrice());
        } else {
            item.price = StringUtils.getPrice(mncProduct.getCurrentPrice());
        }

        return item;
    }

    /**
     * Rebuilds entries through the protected Parcel constructor.
     */
    public static final Creator<ItemPageSimilarProduct> CREATOR = new Creator<ItemPageSimilarProduct>() {
        @Override
        public ItemPageSimilarProduct createFromParcel(Parcel in) {
            return new ItemPageSimilarProduct(in);
        }

        @Override
        public ItemPageSimilarProduct[] newArray(int size) {
            return new ItemPageSimilarProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order pId, title, url, imgUrl, price must match the read order in the Parcel
        // constructor, or fields come back swapped.
        dest.writeString(pId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imgUrl);
        dest.writeString(price);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them.
     */
    protected ItemPageSimilarProduct(Parcel in){
        pId = in.readString();
        title = in.readString();
        url = in.readString();
        imgUrl = in.readString();
        price = in.readString();
    }

}
