package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Opens the disk cache's files for reading (a seam that tests replace). */
class BufferedReaderWrapper {
    BufferedReader getBufferedReader(InputStream inputStream) {
        return new BufferedReader(new InputStreamReader(inputStream));
    }
}
