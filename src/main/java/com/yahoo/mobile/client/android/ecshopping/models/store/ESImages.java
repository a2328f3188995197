/*
 * Gson-shaped list of product images, each with a main flag and small and large urls.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import java.util.List;

public class ESImages {

    public List<ESImage> image;

    public static class ESImage {
        public boolean isMainImage;
        public String name;
        public String largeImageUrl;
        public String smallImageUrl;
    }
}
