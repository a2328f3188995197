package com.quatador.mobile.analytics;

/**
 * Added API for Flurry compatibility.
 */
interface YSNSnoopyFlurryCompatibilityAdditions {

}
