/*
 * Named image sizes, each with a fixed width of 250, 400 or 1000.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCImageType(val width: Int) {
    Small(250),
    Large(400),
    Xlarge(1000)
}
