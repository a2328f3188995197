package com.evnolin.mobile.acookieprovider.annotation

/** Marks a class or member that tests may override or mock. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class OpenForTesting
