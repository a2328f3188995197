// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.adsession.video;

public enum PlayerState { MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN }
