/*
 * Converts a list of currencies against the stored base currency and publishes the result to the
 * view model's convertedCurrencies holder. It runs as a resumable state machine. Label 0 starts
 * the conversion into a fresh list. Label 1 resumes after convertAll suspended. Label 2 marks the
 * block as finished. The output list lives in converted while the call is suspended, so it
 * survives until the resume.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class BaseCurrencyLoader(
    val currencies: List<Any?>,
    val viewModel: CurrencyListViewModel,
    completion: CoroutineContinuation?
) : CoroutineLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * Holds the output list across the suspension of convertAll; cleared before the list is
     * published.
     */
    var converted: ArrayList<Any?>? = null
    /**
     * Resume point: 0 before start, 1 while convertAll is pending, 2 once done; any other value
     * throws.
     */
    var label = 0

    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        return BaseCurrencyLoader(currencies, viewModel, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(
            p1 as LaunchScope?,
            p2 as CoroutineContinuation
        ) as BaseCurrencyLoader).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val mh = COROUTINE_SUSPENDED
        val currentLabel = label
        val v = viewModel
        val d: ArrayList<Any?>?
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                if (currentLabel != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                ResultSupport.throwOnFailure(result)
                return Unit
            }
            d = converted
            ResultSupport.throwOnFailure(result)
        } else {
            ResultSupport.throwOnFailure(result)
            d = ArrayList()
            val converter = CurrencyConverters.DEFAULT
            val baseCurrency = v.settings.getBaseCurrency()
            converted = d
            label = 1
            // If convertAll suspends, the marker is returned; the later resume takes the label 1
            // path and reads the list back from converted.
            if (converter.convertAll(currencies, baseCurrency, d, this) === mh) {
                return mh
            }
        }
        val target = v.convertedCurrencies
        converted = null
        label = 2
        // Published only after convertAll has filled the list, so observers never see a partly
        // converted list.
        target.value = d
        return Unit
    }
}
