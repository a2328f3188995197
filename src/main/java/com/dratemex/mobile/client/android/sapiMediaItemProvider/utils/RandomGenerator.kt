package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils

import kotlin.random.Random

/**
 * Draws the random numbers that place a player in an experiment bucket.
 */
open class RandomGenerator {

    /**
     * A whole number from 0 to 99, each as likely.
     */
    open fun untilHundred(): Int = Random.nextInt(100)
}
