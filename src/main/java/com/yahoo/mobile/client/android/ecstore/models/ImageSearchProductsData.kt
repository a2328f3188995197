package com.yahoo.mobile.client.android.ecstore.models

// total data model
data class ImageSearchProductsData(@JvmField val imageSearchProducts: ImageSearchProducts?)
