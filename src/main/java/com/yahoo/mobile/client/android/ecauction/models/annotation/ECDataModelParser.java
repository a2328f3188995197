/*
 * Declares a runtime-retained annotation for methods, carrying one boolean flag, testGetError,
 * that defaults to false.
 */
package com.yahoo.mobile.client.android.ecauction.models.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ECDataModelParser {
    public boolean testGetError() default false;
}
