/*
 * Holds the raw city and district lists and builds lookup maps from them. setCityMap and
 * setDistrictMap must run after the lists are filled. Until then, or while a list is empty, the
 * lookup getters return null. Districts are grouped by cityId in list order and also indexed by
 * zip code. A later entry with the same key replaces an earlier one.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.yahoo.mobile.client.android.ecstore.util.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECCityDistrictCollection extends ECDataModel {

    public List<ECCity> cities;
    public List<ECDistrict> zips;

    private SparseArrayCompat<ECCity> mCityIdToCityMap;
    private Map<String, ECCity> mCityNameToCityMap;
    private SparseArrayCompat<List<ECDistrict>> mCityIdToDistrictListMap;
    private SparseArrayCompat<ECDistrict> mDistrictIdToDistrictMap;

    public ECCity getCityById(int cityId) {
        return mCityIdToCityMap != null ? mCityIdToCityMap.get(cityId) : null;
    }

    public ECCity getCityByName(String cityName) {
        return mCityNameToCityMap != null ? mCityNameToCityMap.get(cityName) : null;
    }

    public ECDistrict getDistrictById(int zipCode) {
        return mDistrictIdToDistrictMap != null ? mDistrictIdToDistrictMap.get(zipCode) : null;
    }

    public List<ECDistrict> getDistrictListByCityId(int cityId) {
        return mCityIdToDistrictListMap == null ? null : mCityIdToDistrictListMap.get(cityId);
    }

    /**
     * Returns districts only when cityId is ECCity.TAIPEI. Any other city gives null, even one
     * that has districts.
     */
    public List<ECDistrict> getDistrictListByIdForVoucher(int cityId) {
        return cityId == ECCity.TAIPEI ? mCityIdToDistrictListMap == null ? null : mCityIdToDistrictListMap.get(cityId) : null;
    }

    /**
     * Cities with a null or empty name are left out of both maps, so getCityById returns null for
     * them too. An empty cities list leaves any maps built earlier in place.
     */
    public void setCityMap() {
        if(!ArrayUtils.isEmpty(cities)) {
            SparseArrayCompat<ECCity> cityMap = new SparseArrayCompat<>();
            Map<String, ECCity> cityNameMap = new HashMap<>();
            for(ECCity city : cities) {
                if(!TextUtils.isEmpty(city.cityName)) {
                    cityMap.put(city.cityId, city);
                    cityNameMap.put(city.cityName, city);
                }
            }
            mCityIdToCityMap = cityMap;
            mCityNameToCityMap = cityNameMap;
        }
    }

    public void setDistrictMap() {
        if(!ArrayUtils.isEmpty(zips)) {
            SparseArrayCompat<List<ECDistrict>> districtMap = new SparseArrayCompat<>();
            SparseArrayCompat<ECDistrict> districtIdMap = new SparseArrayCompat<>();
            for(ECDistrict district : zips) {
                // Each city's list is created the first time its cityId appears, so later
                // districts of that city are appended to the same list.
                if(districtMap.get(district.cityId) == null){
                    districtMap.put(district.cityId, new ArrayList<ECDistrict>());
                }
                districtMap.get(district.cityId).add(district);
                districtIdMap.put(district.zipCode, district);
            }
            mDistrictIdToDistrictMap = districtIdMap;
            mCityIdToDistrictListMap = districtMap;
        }
    }

    public static class ECCity {
        public static final int ALL_CITY = Integer.MAX_VALUE;
        public static final int TAIPEI = 2;

        public int cityId;
        public String cityName;
    }

    public static class ECDistrict {
        public static final int ALL_DISTRICT = Integer.MAX_VALUE;

        public int zipCode;
        public String zipCodeName;
        public int cityId;
    }
}
