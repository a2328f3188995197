/*
 * Chooses an image from a list of ImageDimens by width, skipping null entries; both methods return
 * null for a null list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ImageSet extends GsonDataModel {

    private static final int LISTING_QUALITY_DIMEN_WIDTH = 400;

    public List<ImageDimens> images;

    @Nullable
    public ImageDimens getHighestQualityImage() {
        if (images == null) {
            return null;
        }

        int maxWidth = 0;
        ImageDimens bestChoice = null;

        for (ImageDimens image : images) {
            if (image == null) {
                continue;
            }
            // Because of >=, the last of several equally wide images wins. For example, widths
            // 200, 800, 800 return the third; a list of only null entries returns null.
            if (image.width >= maxWidth) {
                maxWidth = image.width;
                bestChoice = image;
            }
        }
        return bestChoice;
    }

    @Nullable
    public ImageDimens getListingQualityImage() {
        if (images == null) {
            return null;
        }

        ImageDimens result = null;

        // Takes the first image in list order that is at least 400 wide, not the one closest to
        // 400. For example, widths 300, 1200, 400 return the 1200 one.
        for (ImageDimens image : images) {
            if (image == null) {
                continue;
            }

            // first image wide enough for listings
            if (image.width >= LISTING_QUALITY_DIMEN_WIDTH) {
                result = image;
                break;
            }
        }

        return result;
    }
}
