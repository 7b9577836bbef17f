/*
 * Serializable base for result values, with static helpers that detect a Failure and extract its
 * exception.
 */
package unnamed

import java.io.Serializable

abstract class Result<out T> : Serializable {

    companion object {
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? =
            (value as? Failure)?.exception

        @JvmStatic
        fun isFailure(value: Serializable): Boolean =
            value is Failure
    }
}
