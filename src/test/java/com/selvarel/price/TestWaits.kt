package com.selvarel.price

import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Waits up to 10 s for work on Dispatchers.IO that hands back to the main looper. */
fun waitFor(condition: () -> Boolean) {
    repeat(200) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(50)
    }
    assertTrue("condition not met", condition())
}
