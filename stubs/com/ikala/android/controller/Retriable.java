/* Stand-in for the iKala controller utilities (com.ikala.android.controller), which no registry serves. */
package com.ikala.android.controller;

public interface Retriable {
    void retry();
}
