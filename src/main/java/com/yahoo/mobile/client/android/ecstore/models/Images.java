/*
 * List of product images, each with a main-image flag, a name, and small and large URLs.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import java.util.List;

public class Images {
    public List<Image> image;

    public static class Image {
        public boolean isMainImage;
        public String name;
        public String smallImageUrl;
        public String largeImageUrl;
    }
}
