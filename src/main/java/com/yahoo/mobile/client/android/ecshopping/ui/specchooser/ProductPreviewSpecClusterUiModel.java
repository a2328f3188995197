package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

/**
 * Cluster model that holds the image URL, title and subtitle for a product preview.
 */
public class ProductPreviewSpecClusterUiModel extends SpecClusterUiModel {
    public String clusterImageUrl;
    public String clusterTitle;
    public String clusterSubTitle;
}
