/*
 * Holds in static fields the host chosen for each backend API, with one field per environment enum
 * and a getter and setter for each. Nothing is notified of a change, so a setter affects only code
 * that calls the getter afterwards. Anything that read an earlier value keeps it.
 */
package com.yahoo.mobile.client.android.ecshopping.constant;

/**
 * The backend hosts in use. Each starts at production; ECShoppingApplication sets them at start
 * (production in release builds, the engineer-mode choices otherwise), and the API clients read
 * them when they build their services.
 */
public final class WebEnvironment {

    /**
     * Every field starts at PRODUCTION, so a getter called before any setter still returns a host
     * rather than null.
     */
    private static MapiEnvironment sMapiEnvironment = MapiEnvironment.PRODUCTION;
    private static RushBuyEnvironment sRushBuyEnvironment = RushBuyEnvironment.PRODUCTION;
    private static PrismEnvironment sPrismEnvironment = PrismEnvironment.PRODUCTION;
    private static AuctionEnvironment sAuctionEnvironment = AuctionEnvironment.PRODUCTION;
    private static GqlEnvironment sGqlEnvironment = GqlEnvironment.PRODUCTION;
    private static VvipChatEnvironment sVvipChatEnvironment = VvipChatEnvironment.PRODUCTION;
    private static MembershipEnvironment sMembershipEnvironment = MembershipEnvironment.PRODUCTION;

    /**
     * Private, so the class is used only through its static accessors.
     */
    private WebEnvironment() {
    }

    public static MapiEnvironment getMapiEnvironment() {
        return sMapiEnvironment;
    }

    /**
     * Stores the argument as given with no null check, so passing null makes getMapiEnvironment
     * return null; every other setter below works the same way.
     */
    public static void setMapiEnvironment(MapiEnvironment environment) {
        sMapiEnvironment = environment;
    }

    public static RushBuyEnvironment getRushBuyEnvironment() {
        return sRushBuyEnvironment;
    }

    public static void setRushBuyEnvironment(RushBuyEnvironment environment) {
        sRushBuyEnvironment = environment;
    }

    public static PrismEnvironment getPrismEnvironment() {
        return sPrismEnvironment;
    }

    public static void setPrismEnvironment(PrismEnvironment environment) {
        sPrismEnvironment = environment;
    }

    public static AuctionEnvironment getAuctionEnvironment() {
        return sAuctionEnvironment;
    }

    public static void setAuctionEnvironment(AuctionEnvironment environment) {
        sAuctionEnvironment = environment;
    }

    public static GqlEnvironment getGqlEnvironment() {
        return sGqlEnvironment;
    }

    public static void setGqlEnvironment(GqlEnvironment environment) {
        sGqlEnvironment = environment;
    }

    public static VvipChatEnvironment getVvipChatEnvironment() {
        return sVvipChatEnvironment;
    }

    public static void setVvipChatEnvironment(VvipChatEnvironment environment) {
        sVvipChatEnvironment = environment;
    }

    public static MembershipEnvironment getMembershipEnvironment() {
        return sMembershipEnvironment;
    }

    public static void setMembershipEnvironment(MembershipEnvironment environment) {
        sMembershipEnvironment = environment;
    }
}
