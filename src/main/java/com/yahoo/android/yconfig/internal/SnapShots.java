/*
 * Holds two experiment snapshots, the original and the latest, which the scheduler sets and other
 * code reads, and derives the set of meta-info values found in either of them.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashSet;
import java.util.Set;

public class SnapShots {
  private ExperimentsDataStore originalSnapshot;

  private ExperimentsDataStore latestSnapshot;
  
  private volatile Set<String> testPP = new HashSet<String>();

  public ExperimentsDataStore getLatestSnapshot() {
    return latestSnapshot;
  }

  public ExperimentsDataStore getOriginalSnapshot() {
    return originalSnapshot;
  }

  /**
   * Rebuilds testPP on every call from the meta-info values of both snapshots, original first,
   * skipping any snapshot or meta info that is null; duplicate values collapse in the set. A copy
   * is returned, so callers never see later changes to the shared set.
   */
  public Set<String> getTestPP() {
    synchronized (testPP) {
      testPP.clear();
      if (originalSnapshot != null && originalSnapshot.getExperimentsMetaInfo() != null) {
        testPP.addAll(originalSnapshot.getExperimentsMetaInfo().values());
      }
      if(latestSnapshot != null && latestSnapshot.getExperimentsMetaInfo() != null){
        testPP.addAll(latestSnapshot.getExperimentsMetaInfo().values());
      }
      return new HashSet<String>(testPP);
    }
  }

  public void setLatestSnapshot(ExperimentsDataStore latestSnapshot) {
    this.latestSnapshot = latestSnapshot;
  }

  public void setOriginalSnapshot(ExperimentsDataStore originalSnapshot) {
    this.originalSnapshot = originalSnapshot;
  }


}
