/*
 * Wraps a Kotlin function as a lifecycle Observer that forwards each changed value. Equality and
 * hashing use the wrapped function, so two adapters around the same function compare equal.
 */
package unnamed

class FunctionCallbackAdapter(
    @JvmField val function: (Any?) -> Unit,
) : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun getFunctionDelegate(): Function<*>
        = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?) =
        other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter && function == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
