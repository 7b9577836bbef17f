/*
 * Thin static wrappers over android.os.Trace async sections; a section closes only when
 * endAsyncTrace gets the same name and cookie used to begin it.
 */
package unnamed;

import android.os.Trace;

public abstract class AsyncTraceUtils {
    public static void beginAsyncTrace(int cookie, String name) {
        Trace.beginAsyncSection(name, cookie);
    }

    public static void endAsyncTrace(int cookie, String name) {
        Trace.endAsyncSection(name, cookie);
    }

    public static boolean isTracing() {
        return Trace.isEnabled();
    }
}
