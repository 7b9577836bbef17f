package unnamed

class FunctionCallbackAdapter(
    @JvmField val function: CallbackFunction,
) : ValueObserver, DelegatingFunction {
    override val functionDelegate: FunctionRef
        get() = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same function are
     * equal.
     */
    override fun equals(other: Any?) =
        other is ValueObserver && other is DelegatingFunction && function == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
