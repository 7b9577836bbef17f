/*
 * Each class here is a coroutine body that feeds one of the screen's flows into
 * SetupWidgetCallback for as long as its scope lives. The first ten build a callback with the kind
 * that matches their flow and call collect. That call suspends until the scope is cancelled,
 * because these state and shared flows never complete. The last two hand over to fragment code
 * instead. Kinds 0 to 6 and 8 to 10 are used.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlin.coroutines.Continuation

/*
 * The twelve collectors SetupWidgetFragment.observeData launches: each hands one of the view
 * model's flows to SetupWidgetCallback with the kind that handles it.
 */

class FirstSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 0)
        // previewSize and the other shared flows keep no replay, so a value emitted while no
        // collector is running is dropped rather than delivered later.
        fragment.viewModel.previewSize.collect(callback)
    }
}

class SecondSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 1)
        // Receives the padding that SetupWidgetAction kind 1 emits when a padding drag ends.
        fragment.viewModel.padding.collect(callback)
    }
}

class ThirdSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 2)
        fragment.viewModel.paddingsFeature.collect(callback)
    }
}

class FourthSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 3)
        // Receives the creation time that CreateWidgetJob emits after it inserts the pending row.
        fragment.viewModel.pinRequest.collect(callback)
    }
}

class FifthSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 4)
        fragment.viewModel.widgetAdded.collect(callback)
    }
}

class SixthSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 5)
        fragment.viewModel.hasTransparency.collect(callback)
    }
}

class SeventhSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 6)
        // A state flow: on start the collector gets the current value at once, then only values
        // not equal to the previous one.
        fragment.viewModel.updateTime.collect(callback)
    }
}

class EighthSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 8)
        fragment.viewModel.selectedCryptos.collect(callback)
    }
}

class NinthSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 9)
        // filterNotNull keeps the initial null out, so kind 9 first runs once LoadWidgetJob has
        // set a base currency.
        fragment.viewModel.selectedCurrency.filterNotNull().collect(callback)
    }
}

class TenthSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = SetupWidgetCallback(fragment, 10)
        // widgetsData is written by LoadWidgetJob and by onSettingsChanged on the IO dispatcher.
        // Because it is a state flow, lists set in quick succession can merge, and only the latest
        // is handed on.
        fragment.viewModel.widgetsData.collect(callback)
    }
}

/** The background list (SetupWidgetObserver). */
class EleventhSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.observeSetupWidget()
    }
}

/** Redraws the preview on every widget-state change (LoadWidgetsCoroutine). */
class TwelfthSetupWidgetCollector(val fragment: SetupWidgetFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LoadWidgetsCoroutine(fragment).invoke()
    }
}
