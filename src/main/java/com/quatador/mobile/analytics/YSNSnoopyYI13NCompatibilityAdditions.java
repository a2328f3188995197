package com.quatador.mobile.analytics;

/**
 * Marker interface for YI13N compatibility additions.
 */

interface YSNSnoopyYI13NCompatibilityAdditions {

}
