package com.selvarel.price

import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.TestLifecycleApplication
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Method
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * App as the tests start it (named in robolectric.properties): WorkManager is set up before
 * App.onCreate, as the WorkManagerInitializer of a device's merged manifest does. It is the test
 * WorkManager, whose work runs when a test says its constraints are met (WorkManagerTestInitHelper).
 *
 * Compose's main dispatcher lives for the whole JVM and posts one callback to the main looper at a
 * time, which Robolectric empties after each test. A callback dropped that way would leave the
 * dispatcher waiting for it, and no later test of the class would recompose after a change of state.
 */
class TestApp : App(), TestLifecycleApplication {
    override fun onCreate() {
        WorkManagerTestInitHelper.initializeTestWorkManager(this)
        super.onCreate()
    }

    /** Posts the dispatcher's callback again if the last test's one was dropped. */
    override fun beforeTest(method: Method) {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val scheduled = AndroidUiDispatcher::class.java.getDeclaredField("scheduledTrampolineDispatch")
        scheduled.isAccessible = true
        if (scheduled.getBoolean(dispatcher)) {
            scheduled.setBoolean(dispatcher, false)
            dispatcher.dispatch(EmptyCoroutineContext) {}
        }
    }

    override fun prepareTest(test: Any) {}

    /** Runs what the test left posted on the main looper while its app still stands. */
    override fun afterTest(method: Method) {
        ShadowLooper.idleMainLooper()
    }
}
