/*
 * Holds client identity and network headers fixed at construction, plus an experience name and
 * size set later through setConfigValues.
 */
package com.dratemex.mobile.ad.client.model

data class ClientConfig(val networkHeaders: Map<String, String> = mapOf(),
                        val vsdkVer: String,
                        val asdkVer: String,
                        val appName: String,
                        val os: String,
                        val region: String,
                        val devType: String,
                        val pbckt: String,
                        val site: String) {
    /**
     * These are declared outside the constructor, so the data class's equals, hashCode and
     * toString ignore them.
     */
    var experienceName: String = ""
    var height: Int = -1
    var width: Int = -1

    fun setConfigValues(experienceName: String, height: Int, width: Int) {
        this.experienceName = experienceName
        this.height = height
        this.width = width
    }
}
