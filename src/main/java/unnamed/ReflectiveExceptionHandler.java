/*
 * Coroutine context element whose handler may throw IllegalAccessException or
 * InvocationTargetException, which callers must catch or declare.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

public interface ReflectiveExceptionHandler extends CoroutineContext.Element {
    void handleException(final Throwable error) throws
            IllegalAccessException, InvocationTargetException;
}
