/*
 * Copies one method argument into a request being built. Part kind 0 treats the argument as a
 * Headers set and adds each of its name/value pairs to the request's header builder; any other
 * kind uses the argument's string form as the request URL. A null argument in either case throws
 * the error from ItemComparator.parameterError, which carries the method and parameter index.
 */
package unnamed

import java.lang.reflect.Method

class RequestPartHandler(
    val method: Method,
    val parameterIndex: Int,
    val partKind: Int,
) : WidgetHelper<Any>() {
    override fun applyOperationInputs(requestBuilder: RequestBuilder, operationArgument: Any?) {
        when (partKind) {
            0 -> {
                val headers = operationArgument as Headers?

                if (headers == null) {
                    throw ItemComparator.parameterError(
                        method,
                        parameterIndex,
                        "Headers parameter must not be null."
                    )
                }

                val headersBuilder = requestBuilder.headersBuilder
                for (index in 0 until headers.size) {
                    headersBuilder.addLenient(headers.name(index), headers.value(index))
                }
            }

            else -> {
                if (operationArgument == null) {
                    throw ItemComparator.parameterError(
                        method,
                        parameterIndex,
                        "@Url parameter is null."
                    )
                }
                // Any non-null type is accepted; only its toString() result reaches the builder.
                requestBuilder.url = operationArgument.toString()
            }
        }
    }
}
