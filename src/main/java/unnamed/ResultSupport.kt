package unnamed

/** A coroutine body's resume value: a failed Result is thrown, anything else passes. */
object ResultSupport {
    fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }
}
