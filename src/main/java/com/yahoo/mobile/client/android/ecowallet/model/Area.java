package com.yahoo.mobile.client.android.ecowallet.model;

import java.util.List;

/**
 * City and Dist information object
 */
public class Area extends WalletDataModel {
    private String name; // Area name.
    private boolean isOuterIsland;   // whether the Area is outside island.
    private boolean isForeign;   // whether the Area is foreign territory.
    private List<City> city;    // information of cities contained within the area

    public boolean getIsOuterIsland()
    {
        return isOuterIsland;
    }


    public boolean getIsForeign()
    {
        return isForeign;
    }


    /**
     * Cities hold districts, and each district carries a name and a code.
     */
    public List<City> getCities()
    {
        return city;
    }



    /**
     * Class comprising city information
     */
    public static class City extends WalletDataModel {
        private String name;   // name of the city
        private List<Dist> dist;   // information of the districts contained within the city

        public String getName() {
            return name;
        }

        public List<Dist> getDist() {
            return dist;
        }
    }

    /**
     * Class comprising district information
     */
    public static class Dist extends WalletDataModel {
        private String name;    // name of the district
        private String code;    // code of the district

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
