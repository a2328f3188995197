package com.quatador.mobile.platform.phoenix.core;

/**
 * Declares no members.
 */
class PlaceHolder {

    // Intentionally empty

}
