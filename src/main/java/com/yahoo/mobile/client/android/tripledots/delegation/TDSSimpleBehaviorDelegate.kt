/*
 * Concrete TDSBehaviorDelegate that overrides nothing and so keeps every interface default.
 */
package com.yahoo.mobile.client.android.tripledots.delegation

class TDSSimpleBehaviorDelegate:TDSBehaviorDelegate
