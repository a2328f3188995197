/*
 * Builds seller-side event parameters with chained setters, each storing one value under a fixed
 * short key through put, so null or empty values are skipped. Numeric overloads turn their number
 * into text and delegate to the String version, and taxonomy spreads a category path over four
 * level keys.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking;

import com.yahoo.mobile.client.android.ecshopping.models.sas.TaxonomyCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ECSellerParams extends ECBaseParams {

  /**
   * Writes "MsCatId", a key separate from the "sCatId" used by sellerCategory; both can be set on
   * the same object.
   */
  public ECSellerParams mSellerCategory(String sellerCategory) {
    put("MsCatId", sellerCategory);
    return this;
  }

  public ECSellerParams queryType(String queryType) {
    put("qryType", queryType);
    return this;
  }

  public ECSellerParams itemName(String itemName) {
    put("itmName", itemName);
    return this;
  }

  public ECSellerParams shoppingCartID(String cartId) {
    put("crtId", cartId);
    return this;
  }

  public ECSellerParams promoName(String promoName) {
    put("prmName", promoName);
    return this;
  }

  public ECSellerParams query(String query) {
    put("qry", query);
    return this;
  }

  /**
   * Likewise, "MitmId" here and "itmId" from itemId are distinct keys.
   */
  public ECSellerParams mItemId(String mItemId) {
    put("MitmId", mItemId);
    return this;
  }

  public ECSellerParams itemId(String itemId) {
    put("itmId", itemId);
    return this;
  }

  public ECSellerParams sellerCategory(String sellerCategory) {
    put("sCatId", sellerCategory);
    return this;
  }

  public ECSellerParams promoId(String promoId) {
    put("prmId", promoId);
    return this;
  }

  public ECSellerParams listItemId(String listItemId) {
    put("itmList", listItemId);
    return this;
  }

  public ECSellerParams promoType(String promoType) {
    put("prmType", promoType);
    return this;
  }

  public ECSellerParams category(String category) {
    put("cat", category);
    return this;
  }

  public ECSellerParams apt(String apt) {
    put("A_pt", apt);
    return this;
  }

  public ECSellerParams pageType(String pageType) {
    put("pt", pageType);
    return this;
  }

  public ECSellerParams pageSubType(String pageSubType) {
    put("pst", pageSubType);
    return this;
  }

  /**
   * Stored through the String overload below under "market_price", so 1990 becomes "1990".
   */
  public ECSellerParams marketPrice(int price) {
    return marketPrice(String.valueOf(price));
  }

  public ECSellerParams currentPrice(String currentPrice) {
    put("current_price", currentPrice);
    return this;
  }

  public ECSellerParams promotionPrice(String promotionPrice) {
    put("promotion_price", promotionPrice);
    return this;
  }

  public ECSellerParams seller(String seller) {
    put("seller", seller);
    return this;
  }

  public ECSellerParams promo(String promo) {
    put("promo", promo);
    return this;
  }

  /**
   * Cost and count are taken as text, so the caller chooses their format.
   */
  public ECSellerParams listItemCost(String cost) {
    put("itmCst", cost);
    return this;
  }

  public ECSellerParams listItemCount(String count) {
    put("itmCnt", count);
    return this;
  }

  /**
   * The long id is stored as its decimal text under "cat".
   */
  public ECSellerParams category(long categoryId) {
    return category(String.valueOf(categoryId));
  }

  /**
   * A null list leaves the params unchanged; the caller's list is never modified because only the
   * copy is reversed.
   */
  public ECSellerParams taxonomy(List<TaxonomyCategory> categories) {
    if (categories == null) {
      return this;
    }
    // Reversed copy: taxonomyL1..L4 take the first four entries of the reversed order.
    List<TaxonomyCategory> cats = new ArrayList<>(categories);
    Collections.reverse(cats);
    // For [a, b, c] the reversed copy is [c, b, a], giving L1=c, L2=b and L3=a; L4 gets "", which
    // put skips, so that key is not written and any earlier value stays. With more than four
    // entries, only the last four of the original list are used.
    put("taxonomyL1", cats.size() > 0 ? cats.get(0).id : "")
        .put("taxonomyL2", cats.size() > 1 ? cats.get(1).id : "")
        .put("taxonomyL3", cats.size() > 2 ? cats.get(2).id : "")
        .put("taxonomyL4", cats.size() > 3 ? cats.get(3).id : "");
    return this;
  }

  public ECSellerParams listYMIdOrder(String idOrder) {
    put("ymLst", idOrder);
    return this;
  }

  public ECSellerParams marketPrice(String marketPrice) {
    put("market_price", marketPrice);
    return this;
  }
}
