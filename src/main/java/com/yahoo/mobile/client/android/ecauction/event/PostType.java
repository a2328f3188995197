/*
 * Integer codes for add, edit, copy and reopen posting, with a source-retained Type annotation for
 * marking such values.
 */
package com.yahoo.mobile.client.android.ecauction.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PostType {

    public static final int ADD  = 1;
    public static final int EDIT = 2;
    public static final int COPY = 3;
    public static final int REOPEN = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

}
