/*
 * Adds named setters over ECBaseParams so event parameters can be built in one chain. Each setter
 * writes a fixed key from KeyName through put, so null or empty values are dropped, and the list
 * setters join their items with commas. accept copies another set's entries in, and setters called
 * after it overwrite them for equal keys.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class ECFlurryParams extends ECBaseParams {

  /**
   * Key strings written to the map; several differ from their constant names, such as BucketName
   * stored as "test" and ItemList as "itmLst".
   */
  public interface KeyName {

    String LinkName = "link_name";
    String LinkPosition = "link_position";

    String TargetId = "target_id";
    String TargetType = "target_type";
    String TargetName = "target_name";

    String Tab = "tab";
    String TabName = "tab_name";

    String SearchKeyword = "search_keyword";
    String ScreenName = "screen_name";
    String ContentId = "content_id";
    String ContentName = "content_name";
    String ContentType = "content_type";
    String ContentCatPath = "content_catpath";
    String Seller = "seller";

    String Type = "type";
    String MsgTxt = "msg_txt";
    String BucketName = "test";
    String Property = "property";

    String ItemMain = "item_main";
    String ItemList = "itmLst";
  }

  /**
   * Copies base's entries straight into this map without passing them through put again,
   * overwriting keys already set here; a null base changes nothing.
   */
  public ECFlurryParams accept(ECBaseParams base) {
    if (base != null) {
      getMap().putAll(base.getMap());
    }
    return this;
  }

  public ECFlurryParams linkName(String linkName) {
    return put(KeyName.LinkName, linkName);
  }

  /**
   * The int is stored as its text, so 0 becomes "0" and is kept, unlike an empty string.
   */
  public ECFlurryParams linkPosition(int position) {
    return put(KeyName.LinkPosition, position);
  }

  public ECFlurryParams linkPosition(String linkPosition) {
    return put(KeyName.LinkPosition, linkPosition);
  }

  public ECFlurryParams targetId(String targetId) {
    return put(KeyName.TargetId, targetId);
  }

  public ECFlurryParams targetType(String targetType) {
    return put(KeyName.TargetType, targetType);
  }

  public ECFlurryParams targetName(String targetName) {
    return put(KeyName.TargetName, targetName);
  }

  public ECFlurryParams tab(String tab) {
    return put(KeyName.Tab, tab);
  }

  public ECFlurryParams tabName(String tabName) {
    return put(KeyName.TabName, tabName);
  }

  public ECFlurryParams searchKeyword(String keyword) {
    return put(KeyName.SearchKeyword, keyword);
  }

  public ECFlurryParams screenName(String screenName) {
    return put(KeyName.ScreenName, screenName);
  }

  public ECFlurryParams contentId(String contentId) {
    return put(KeyName.ContentId, contentId);
  }

  public ECFlurryParams contentName(String contentName) {
    return put(KeyName.ContentName, contentName);
  }

  public ECFlurryParams contentType(String contentType) {
    return put(KeyName.ContentType, contentType);
  }

  /**
   * A list that ArrayUtils.isEmpty reports as empty adds nothing; ["a", "b"] is stored as "a,b".
   */
  public ECFlurryParams contentCatPath(List<String> catPath) {
    if (ArrayUtils.isEmpty(catPath)) {
      return this;
    }
    return put(KeyName.ContentCatPath, TextUtils.join(",", catPath));
  }

  public ECFlurryParams seller(String seller) {
    return put(KeyName.Seller, seller);
  }

  public ECFlurryParams type(String type) {
    return put(KeyName.Type, type);
  }

  public ECFlurryParams msgTxt(String msg) {
    return put(KeyName.MsgTxt, msg);
  }

  public ECFlurryParams bucketName(String bucketName) {
    return put(KeyName.BucketName, bucketName);
  }

  public ECFlurryParams property(String prop) {
    return put(KeyName.Property, prop);
  }

  public ECFlurryParams itemMain(String itemId) {
    return put(KeyName.ItemMain, itemId);
  }

  /**
   * Same joining as contentCatPath, so ids ["11", "12"] become "11,12" under "itmLst".
   */
  public ECFlurryParams itemList(List<String> ids) {
    if (ArrayUtils.isEmpty(ids)) {
      return this;
    }
    return put(KeyName.ItemList, TextUtils.join(",", ids));
  }

  /**
   * Narrows the return type so chains keep access to the subclass setters; the cast holds because
   * the base put always returns this.
   */
  @Override
  public ECFlurryParams put(String key, Object value) {
    return (ECFlurryParams) super.put(key, value);
  }
}
