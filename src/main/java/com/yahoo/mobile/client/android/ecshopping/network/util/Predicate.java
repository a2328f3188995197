/*
 * Builds a list of key/value predicates and renders them as one string of key=value entries, each
 * followed by a comma. String values are wrapped in double quotes and int values are written as
 * plain numbers. PredicateBuilder collects the entries, and generateString joins their toString
 * output in list order.
 */
package com.yahoo.mobile.client.android.ecshopping.network.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A key with an int or string value, formatted as key=value,
 */
public class Predicate {

    /**
     * Concatenates in list order with no separator beyond each entry's trailing comma, e.g. int
     * key count 3 then string key name "x" gives count=3,name="x",; an empty list gives an empty
     * string.
     */
    public static String generateString(final List<Predicate> preds) {
        String retVal = "";
        for (Predicate pred: preds) {
            retVal += pred.toString();
        }
        return retVal;
    }

    private TYPE type;
    private int intValue;
    private String strValue;
    private String key;
    private JSONArray jsonArrValue;

    public Predicate(final String key, final int intValue) {
        this.key = key;
        this.intValue = intValue;
        this.type = TYPE.TYPE_INT;
    }

    public Predicate(final String key, final String strValue) {
        this.key = key;
        this.strValue = strValue;
        this.type = TYPE.TYPE_STRING;
    }

    public int getIntValue() {
        return intValue;
    }

    public JSONArray getJsonArrValue() {
        return jsonArrValue;
    }

    /**
     * Stored only for callers; toString and generateString ignore it.
     */
    public void setJsonArrValue(final JSONArray jsonArrValue) {
        this.jsonArrValue = jsonArrValue;
    }

    public String getStringValue() {
        return strValue;
    }

    public TYPE getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        switch (type) {
            case TYPE_INT:
                return String.format("%s=%d,", key, intValue);
            case TYPE_STRING:
                // The string value is inserted as is between the quotes, with no escaping of
                // characters inside it.
                return String.format("%s=\"%s\",", key, strValue);
            default:
                break;
        }
        return null;
    }

    public static class PredicateBuilder {
        List<Predicate> list = new ArrayList<>();

        public PredicateBuilder addPredicate(final String key, final int intValue) {
            Predicate pred = new Predicate(key, intValue);
            list.add(pred);
            return this;
        }

        public PredicateBuilder addPredicate(final String key, final String strValue) {
            Predicate pred = new Predicate(key, strValue);
            list.add(pred);
            return this;
        }

        /**
         * Returns the builder's own list, not a copy, so later addPredicate calls also show up in
         * a list already returned.
         */
        public List<Predicate> build() {
            return list;
        }
    }

    public enum TYPE {
        TYPE_INT,
        TYPE_STRING
    }
}
