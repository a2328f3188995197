package com.evnolin.mobile.acookieprovider.annotation

/** Marks a class that tests may subclass or mock. */
@Target(AnnotationTarget.CLASS)
annotation class OpenForTesting
