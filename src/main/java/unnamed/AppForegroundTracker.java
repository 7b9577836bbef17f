/*
 * Tracks whether the app's UI is hidden and tells registered listeners whenever that state flips.
 * register hooks the shared instance into an Application once. A trim call at the UI-hidden level
 * switches to background and reports true; the next activity creation or resume switches back and
 * reports false. Compare-and-set on wasInBackground makes each flip reported once, however many
 * callbacks arrive.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.BackgroundDetector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public static final AppForegroundTracker INSTANCE = new AppForegroundTracker();
    /**
     * True from a UI-hidden trim until the next activity creation or resume.
     */
    public final AtomicBoolean wasInBackground;
    public final AtomicBoolean resumed;
    public final ArrayList listeners;
    /**
     * Read and set under the INSTANCE lock, so only the first register call adds the callbacks.
     */
    public boolean registered;


    public AppForegroundTracker() {
        this.wasInBackground = new AtomicBoolean();
        this.resumed = new AtomicBoolean();
        this.listeners = new ArrayList();
        this.registered = false;
    }

    public static void register(Application application) {
        AppForegroundTracker tracker = INSTANCE;
        synchronized (tracker) {
            if(!tracker.registered) {
                application.registerActivityLifecycleCallbacks(tracker);
                application.registerComponentCallbacks(tracker);
                tracker.registered = true;
            }

        }
    }

    public final void addListener(BackgroundDetector.BackgroundStateChangeListener listener) {
        synchronized (INSTANCE) {
            this.listeners.add(listener);
        }

    }

    /**
     * Listeners run while the INSTANCE lock is held, so an addListener on another thread waits
     * until every listener has been called.
     */
    public final void notifyListeners(boolean inBackground) {
        synchronized (INSTANCE) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                ((BackgroundDetector.BackgroundStateChangeListener)iterator.next()).onBackgroundStateChanged(inBackground);
            }

        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AtomicBoolean resumedFlag = this.resumed;
        // Only the call that ends a background period sees true here, so several create or resume
        // callbacks in a row yield a single false notification.
        boolean returned = this.wasInBackground.compareAndSet(true, false);
        resumedFlag.set(true);
        if(returned) {
            this.notifyListeners(false);
        }

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        AtomicBoolean resumedFlag = this.resumed;
        boolean returned = this.wasInBackground.compareAndSet(true, false);
        resumedFlag.set(true);
        if(returned) {
            this.notifyListeners(false);
        }

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onTrimMemory(int level) {
        // 20 is the level sent when the app's UI is hidden
        if(level == 20 && this.wasInBackground.compareAndSet(false, true)) {
            this.resumed.set(true);
            this.notifyListeners(true);
        }

    }
}
