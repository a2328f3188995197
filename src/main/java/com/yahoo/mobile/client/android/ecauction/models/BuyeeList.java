/*
 * Turns a JSON array into a list of BuyeeItem objects through a hand-written Jackson deserializer.
 * The whole input is read as a tree, and each non-null element becomes one BuyeeItem. Each field
 * is looked up by key name, with an empty string or 0 used when the key is not found.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import proguard.annotation.Keep;

/**
 * Makes Jackson build BuyeeList through the nested deserializer instead of mapping its properties
 * by name.
 */
@JsonDeserialize(using = BuyeeList.BuyeeListDeserializer.class)
@Keep
public class BuyeeList extends ECDataModel {
    private List<BuyeeItem> list;

    // ////////////
    // Getters
    // ////////////

    public List<BuyeeItem> getList() {
        return list;
    }

    // ////////////
    // Setters
    // ////////////

    public void setList(List<BuyeeItem> list) {
        this.list = list;
    }


    /**
     * Jackson creates this class from the annotation, so it needs a public no-argument
     * constructor.
     */
    public static class BuyeeListDeserializer extends JsonDeserializer<BuyeeList> {
        public BuyeeListDeserializer() {
        }

        public BuyeeList deserialize(JsonParser jp, DeserializationContext ctxt)
                throws IOException {

            // The tree is treated as an array. If it is a JSON object, get(i) returns null for
            // every index and the list comes out empty. If it is a plain value, size() is 0 and
            // the loop never runs.
            JsonNode node = jp.getCodec().readTree(jp);

            BuyeeList buyeeList = new BuyeeList();
            List<BuyeeItem> items = new ArrayList<BuyeeItem>();

            for (int i = 0; i < node.size(); i++) {
                if (node.get(i) != null) {
                    BuyeeItem item = new BuyeeItem();
                    JsonNode resultNode = node.get(i);
                    // findValue searches the element and all of its nested objects, and returns
                    // the first match. A key that appears only deeper in the element is still
                    // picked up.
                    String buyeeUrl = resultNode.findValue("BuyeeUrl03") != null ? resultNode.findValue("BuyeeUrl03").asText() : "";
                    item.setBuyeeUrl(buyeeUrl);
                    item.setTitle(resultNode.findValue("Title") != null ? resultNode.findValue("Title").asText() : "");
                    item.setTitleJp(resultNode.findValue("TitleJp") != null ? resultNode.findValue("TitleJp").asText() : "");
                    item.setImage(resultNode.findValue("Image") != null ? resultNode.findValue("Image").asText() : "");
                    // asInt parses numeric text. For example, "CurrentPrice":"1500" gives 1500,
                    // while text that is not a number gives 0.
                    item.setCurrentPrice(resultNode.findValue("CurrentPrice") != null ? resultNode.findValue("CurrentPrice").asInt() : 0);
                    item.setCurrentPriceJp(resultNode.findValue("CurrentPriceJp") != null ? resultNode.findValue("CurrentPriceJp").asInt() : 0);
                    item.setEndTime(resultNode.findValue("EndTime") != null ? resultNode.findValue("EndTime").asText() : "");
                    item.setEndTimestamp(resultNode.findValue("EndTimestamp") != null ? resultNode.findValue("EndTimestamp").asInt() : 0);
                    item.setBidOrBuy(resultNode.findValue("BidOrBuy") != null ? resultNode.findValue("BidOrBuy").asInt() : 0);
                    item.setBids(resultNode.findValue("Bids") != null ? resultNode.findValue("Bids").asText() : "");

                    items.add(item);
                }
            }
            // The list is set even when it is empty, so getList never returns null on a
            // deserialized instance.
            buyeeList.setList(items);
            return buyeeList;
        }
    }
}
