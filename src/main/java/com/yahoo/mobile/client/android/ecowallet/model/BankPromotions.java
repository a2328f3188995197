/*
 * Holds per-bank promotion grids keyed by bank code, nested as module source, content and a grid
 * map, so a lookup goes getModuleSource().getContent().getSpecificGPromoGrid(code). Each grid
 * combines a bank id, show values and promotion texts, each wrapped in a fields object. The grid
 * getters return null, 0 or an empty string when a part is missing, so callers of those getters
 * need no null checks of their own.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import android.text.TextUtils;

import java.util.HashMap;

public class BankPromotions extends WalletDataModel {

    private ModuleSource module_source = new ModuleSource();

    public ModuleSource getModuleSource() {
        return module_source;
    }

    public BankPromotions(HashMap<String, GPromoGrid> grights) {
        module_source.content = new ModuleSourceContent();
        // The map is a fresh HashMap filled from the argument, so later puts into the caller's map
        // do not reach it; a null argument leaves it empty.
        module_source.content.grids = new HashMap<>();
        if (grights != null) {
            module_source.content.grids.putAll(grights);
        }
    }

    public static class ModuleSource {
        private ModuleSourceContent content;
        public ModuleSourceContent getContent() {
            return content;
        }
    }

    public static class ModuleSourceContent {
        public HashMap<String, GPromoGrid> grids;
        public GPromoGrid getSpecificGPromoGrid(String walletBankCode) {
            // Returns null when there are no grids or no grid for that code.
            return (grids != null ? grids.get(walletBankCode) : null);
        }

    }

    public static class GPromoGrid {
        private GBank g_bank;
        private GShow g_show;
        private GPromo g_promo1;
        private GPromo g_promo2;
        private GPromo g_promo3;
        private GPromo g_promo4;
        private GPromo g_promo5;

        /**
         * Setters return the grid so calls can be chained while building it.
         */
        public GPromoGrid setGBank(GBank bank) {g_bank = bank; return this;}
        public GPromoGrid setGShow(GShow show) {g_show = show; return this;}
        public GPromoGrid set1stGPromo(GPromo gp1) {g_promo1 = gp1; return this;}
        public GPromoGrid set2ndGPromo(GPromo gp2) {g_promo2 = gp2; return this;}
        public GPromoGrid set3rdGPromo(GPromo gp3) {g_promo3 = gp3; return this;}


        public GBank getGBank() { return g_bank; }
        public GShow getGShow() { return g_show; }
        /**
         * A missing promotion gives an empty string rather than null.
         */
        public String get1stGPromo() { return (g_promo1 != null ? g_promo1.getFileds().getPromotionString() : ""); }
        public String get2ndGPromo() { return (g_promo2 != null ? g_promo2.getFileds().getPromotionString() : ""); }
        public String get3rdGPromo() { return (g_promo3 != null ? g_promo3.getFileds().getPromotionString() : ""); }
        /**
         * Always joins three lines with newlines, even when some are empty, so with only the first
         * promotion set the result is its text followed by two newlines.
         */
        public String getFirst3GPromos() { return (get1stGPromo() + "\n" + get2ndGPromo() + "\n" +get3rdGPromo()); }

        public String getBankID() {
            // Walks bank, fields and id in turn and returns null as soon as any of them is
            // missing.
            return ((g_bank != null && g_bank.getFileds() != null && g_bank.getFileds().getFBankId() != null) ? g_bank.getFileds().getFBankId() : null);
        }

        public int getBankShow() {
            // Yields 0 when the show object is missing, otherwise the stored value;
            // getBankShowPriority below follows the same rule.
            return ((g_show != null && g_show.getFileds() != null && g_show.getFileds().getFBankShow() != 0) ? g_show.getFileds().getFBankShow() : 0);
        }
        public int getBankShowPriority() {
            return ((g_show != null && g_show.getFileds() != null && g_show.getFileds().getFBankShowPriority() != 0) ? g_show.getFileds().getFBankShowPriority() : 0);
        }
    }

    public static class GBank {
        private GBankFields fields = new GBankFields();

        /**
         * The id goes into the fields object created with the instance, so getFileds never returns
         * null for a GBank.
         */
        public GBank(String id) {fields.f_bank_id = id;}
        public GBankFields getFileds() {
            return fields;
        }
    }

    public static class GShow {
        private GShowFields fields = new GShowFields();
        public GShow(int show, int priority) {fields.f_bank_show = show; fields.f_bank_show_priority = priority;}
        public GShowFields getFileds() {
            return fields;
        }
    }

    public static class GPromo {
        private GPromoFields fields = new GPromoFields();
        public GPromo(String title, String helper) {fields.f_title = title; fields.f_txt = helper;}
        public GPromoFields getFileds() {
            return fields;
        }
    }

    public static class GBankFields {
        private String f_bank_id;
        public String getFBankId() {
            return f_bank_id;
        }
    }

    public static class GShowFields {
        private int f_bank_show;
        private int f_bank_show_priority;
        public int getFBankShow() {
            return f_bank_show;
        }
        public int getFBankShowPriority() { return f_bank_show_priority; }
    }

    public static class GPromoFields {
        private String f_title;
        private String f_txt;
        public String getPromotionString() {
            String title = (TextUtils.isEmpty(f_title) ? "" : f_title);
            String txt = (TextUtils.isEmpty(f_txt) ? "" : f_txt);
            String buffer = title + txt;
            return TextUtils.isEmpty(buffer) ? "" : ("\u2027  " + buffer);
        }
    }

}
