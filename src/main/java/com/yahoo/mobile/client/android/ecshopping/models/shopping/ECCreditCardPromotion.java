/*
 * Holds one bank credit card promotion from CMS data and decides which of its promotion lines
 * apply today. getBankDay parses f_bank_day into weekdays, and getBankPromoTxt splits
 * f_bank_promotxt into lines. getPromoTxt combines both with the current day of week to build
 * bulleted text. processPromotionList keeps only promotions that have bank days, are not hidden
 * and have some text for today, then sorts them by f_sort, so its result depends on the day it is
 * called.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECCreditCardPromotion extends CMSBaseDataModel {

    private String f_bankname;
    private String f_bankimg;
    private CmsShowFlag f_show;
    private String f_bankid;
    public String f_bank_link;
    public int f_sort;
    private String f_bank_day;
    private String f_bank_promotxt;

    public List<CmsWeekDay> getBankDay(){
        List<CmsWeekDay> cmsWeekDays = new ArrayList<>();
        // Splitting on runs of non-digits keeps only the digit groups, so "1, 3" gives the tokens
        // "1" and "3". Tokens that CmsWeekDay.toType maps to NON_DEFINED are dropped. f_bank_day
        // must not be null here.
        for(String string : f_bank_day.split("\\D+")) {
            CmsWeekDay cmsWeekDay = CmsWeekDay.toType(string);
            if (cmsWeekDay!=CmsWeekDay.NON_DEFINED) {
                cmsWeekDays.add(cmsWeekDay);
            }
        }
        return cmsWeekDays;
    }

    public List<String> getBankPromoTxt() {
        List<String> bankPromoTxt = new ArrayList<>();
        // Each line of the text becomes one entry. A run of carriage returns and line feeds counts
        // as a single break, so blank lines between text lines add no entries.
        for (String string : f_bank_promotxt.split("[\\r\\n]+")) {
            bankPromoTxt.add(string);
        }
        return bankPromoTxt;
    }

    public String getBankName() {
        return f_bankname;
    }

    public String getBankImg() {
        return f_bankimg;
    }

    public CmsShowFlag isShow() {
        return f_show;
    }

    public String getBankId() {
        return f_bankid;
    }

    public String getBankLink() {
        return f_bank_link;
    }

    public int getSort() {
        return f_sort;
    }


    public String getPromoTxt(){
        String promoTxt = "";

        if (f_bank_promotxt == null){
            return promoTxt;
        }

        Calendar calendar = Calendar.getInstance();
        // The Calendar day of week, taken for the current time in the default time zone, is mapped
        // to a CmsWeekDay so it can be compared with the parsed days.
        CmsWeekDay currentDay = CmsWeekDay.CalendarWeekDayToType(calendar.get(Calendar.DAY_OF_WEEK));

        List<String> bankPromoTxt = getBankPromoTxt();
        List<CmsWeekDay> bankDay = getBankDay();

        for (String temp: bankPromoTxt) {

            // A line is either plain text, shown on the bank days, or "text@days" with its own
            // comma separated day list. A line with more than one "@" matches neither branch and
            // is skipped.
            String[] segTemp = temp.split("@");

            if(segTemp.length == 1){
                if(bankDay.contains(currentDay))
                    promoTxt += "• " + segTemp[0] + "\n";

            }else if (segTemp.length == 2){

                boolean ifSelectDay = false;

                // Whitespace is removed before splitting, so "a, b" and "a,b" give the same
                // tokens.
                String[] txtSelectedDays = segTemp[1].replaceAll("\\s+", "").split(",");

                for(String txtSelectedDay : txtSelectedDays) {
                    CmsWeekDay selectedDay = CmsWeekDay.toType(txtSelectedDay);
                    if(selectedDay != CmsWeekDay.NON_DEFINED){
                        ifSelectDay = true;
                        break;
                    }
                }

                // When at least one listed day is recognised, only the line's own days count and
                // the bank days are ignored. When none is recognised, the line falls back to the
                // bank days like a plain line.
                if(ifSelectDay){
                    for(String txtSelectedDay : txtSelectedDays) {
                        if(CmsWeekDay.toType(txtSelectedDay) == currentDay){
                            promoTxt += "• " + segTemp[0] + "\n";
                            break;
                        }
                    }

                }else{

                    if(bankDay.contains(currentDay))
                        promoTxt += "• " + segTemp[0] + "\n";
                }
            }
        }
        return promoTxt;
    }

    public static List<ECCreditCardPromotion> processPromotionList( List<ECCreditCardPromotion> promoList) {

        if (promoList == null) return null;

        List<ECCreditCardPromotion> workingList = new ArrayList<>();

        for(ECCreditCardPromotion temp : promoList) {

            // f_bank_day is checked first because getPromoTxt calls getBankDay, which splits
            // f_bank_day and would throw on null.
            if(temp.f_bank_day == null ||
                    temp.f_show == CmsShowFlag.NotShow ||
                    temp.getPromoTxt().equals(""))
                continue;

            workingList.add(temp);
        }

        // Lower f_sort comes first. Collections.sort is stable, so promotions with equal f_sort
        // keep their input order.
        Collections.sort(workingList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSortOrder((ECCreditCardPromotion) o1, (ECCreditCardPromotion) o2);
            }

            private int compareSortOrder(ECCreditCardPromotion o1, ECCreditCardPromotion o2) {
                if (o1.f_sort > o2.f_sort) {
                    return 1;
                } else if (o1.f_sort < o2.f_sort) {
                    return -1;
                }
                return 0;
            }
        });
        return workingList;
    }
}
