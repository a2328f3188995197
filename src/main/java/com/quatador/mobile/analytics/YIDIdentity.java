/*
 * Static entry point that forwards an event flush to the YSNYI13NUtil singleton.
 */
package com.quatador.mobile.analytics;

class YIDIdentity {

  private YIDIdentity() {
  }

  static void flushEvents() {
    YSNYI13NUtil.getInstance().flush();
  }

}
