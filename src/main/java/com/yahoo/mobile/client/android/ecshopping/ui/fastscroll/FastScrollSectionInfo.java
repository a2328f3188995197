/*
 * Pairs a section label with an int position and compares instances by both, so equal name and
 * position mean equal objects with equal hashes.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fastscroll;

import java.util.Objects;

public class FastScrollSectionInfo {

  public String name;
  public int position;

  public FastScrollSectionInfo(String name, int position) {
    this.name = name;
    this.position = position;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof FastScrollSectionInfo) {
      FastScrollSectionInfo otherInfo = ((FastScrollSectionInfo) other);
      // Objects.equals makes a null name equal only to another null name.
      return Objects.equals(name, otherInfo.name)
          && Objects.equals(position, otherInfo.position);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, position);
  }
}
