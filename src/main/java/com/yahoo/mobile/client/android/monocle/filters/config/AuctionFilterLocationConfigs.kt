/*
 * Feeds a fixed set of location groups into a FilterRegionsBuilder: invoke makes six region calls,
 * each labelled by a string resource and given a block that adds that group's areas, also by
 * string resource. The object is itself a function from builder to Unit, so it can be passed
 * wherever such a lambda is expected and applied to fill a builder.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterRegionsBuilder

/**
 * As a singleton with no fields, applying it to several builders gives each the same sequence of
 * calls.
 */
internal object AuctionFilterLocationConfigs: (FilterRegionsBuilder) -> Unit {

    /**
     * Calls run in source order, each region label first and then its areas, so a builder that
     * keeps insertion order shows groups and areas as written here.
     */
    override fun invoke(builder: FilterRegionsBuilder) {
        builder.region(R.string.ymnc_region_north) {
            area(R.string.ymnc_area_taipei_city)
            area(R.string.ymnc_area_new_taipei_city)
            area(R.string.ymnc_area_keelung_city)
            area(R.string.ymnc_area_taoyuan_city)
            area(R.string.ymnc_area_hsinchu_city)
            area(R.string.ymnc_area_hsinchu_country)
            area(R.string.ymnc_area_miaoli_country)
        }
        builder.region(R.string.ymnc_region_mid) {
            area(R.string.ymnc_area_taichung_city)
            area(R.string.ymnc_area_changhua_county)
            area(R.string.ymnc_area_nantou_country)
            area(R.string.ymnc_area_chiayi_city)
            area(R.string.ymnc_area_chiayi_country)
            area(R.string.ymnc_area_yunlin_country)
        }
        builder.region(R.string.ymnc_region_south) {
            area(R.string.ymnc_area_tainan_city)
            area(R.string.ymnc_area_kaohsiung_city)
            area(R.string.ymnc_area_pingtung_country)
        }
        builder.region(R.string.ymnc_region_east) {
            area(R.string.ymnc_area_yilan_country)
            area(R.string.ymnc_area_hualien_country)
            area(R.string.ymnc_area_taitung_country)
        }
        builder.region(R.string.ymnc_region_outer) {
            area(R.string.ymnc_area_penghu_country)
            area(R.string.ymnc_area_kinmen_country)
            area(R.string.ymnc_area_matsu_country)
        }
        // This is the only group whose resources name places outside the other five groups.
        builder.region(R.string.ymnc_region_oversea) {
            area(R.string.ymnc_area_united_states)
            area(R.string.ymnc_area_japan)
            area(R.string.ymnc_area_canada)
            area(R.string.ymnc_area_hongkong)
            area(R.string.ymnc_area_china)
            area(R.string.ymnc_area_other_regions)
        }
    }
}
