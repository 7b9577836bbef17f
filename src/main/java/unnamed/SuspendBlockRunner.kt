/*
 * Collects flow values through c, where a when on kind picks one behavior: forwarding with a side
 * step, filtering, capturing one value, routing event types, filtering a currency list, updating
 * widget transparency controls, or counting events. source is usually the downstream collector or
 * the object acted on, and handler is the predicate, block, result holder or target that the kind
 * needs. The secondary constructors set kinds 4, 2 and 3, and the other kinds come only through
 * the primary one. Kinds 2 and 3 end collection by throwing m(this) from inside c.
 */
package unnamed

import androidx.work.impl.model.WorkSpec

import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment

/**
 * Flow collector whose behavior is selected by [kind]; [source] and [handler]
 * hold whatever that kind works on.
 */
class SuspendBlockRunner(
    val source: Any,
    val kind: Int,
    val handler: Any,
) : sa1 {

    /** Runs [block] on each value before passing it on to [source]. */
    constructor(
        source: sa1,
        block: suspend (Any?) -> Any?,
    ) : this(source = source, kind = 4, handler = block)

    /** Passes values on to [source] while [predicate] holds, then aborts the flow. */
    constructor(
        predicate: ol0,
        source: sa1,
    ) : this(source = source, kind = 2, handler = predicate)

    /** Stores the first value matching [predicate] in [result] and aborts the flow. */
    constructor(
        predicate: suspend (Any?) -> Boolean,
        result: nf3,
    ) : this(source = predicate, kind = 3, handler = result)

    @Suppress("UNCHECKED_CAST")
    override suspend fun c(value: Any?) {
        when (kind) {
            0 -> {
                val riskWarningStore =
                    (handler as PreferenceStore).riskWarningStore

                // The preferences map a is looked up with the store's riskWarningStore key, and a
                // missing entry is forwarded as an empty string.
                val prefs = value as ti2
                var stored = prefs.a[riskWarningStore]
                // Byte arrays are handed out as copies
                if (stored is ByteArray) {
                    stored = stored.copyOf()
                }
                (source as sa1).c(
                    ((stored as String?).orEmpty())
                )
            }

            1 -> {
                // A failure from downstream is stored in handler.d and then rethrown, so the
                // caller still sees the exception while the holder also keeps it.
                try {
                    (source as sa1).c(value)
                } catch (th: Throwable) {
                    (handler as nf3).d = th
                    throw th
                }
            }

            2 -> {
                // A value is forwarded only while the predicate returns true. The first false
                // throws m(this) without forwarding that value.
                if ((handler as ol0).invoke(value) as Boolean) {
                    (source as sa1).c(value)
                } else {
                    throw m(this)
                }
            }

            3 -> {
                @Suppress("NAME_SHADOWING")
                val handler = handler as nf3
                val res = (source as suspend (Any?) -> Boolean)(value)
                // Values that fail the predicate are dropped. The first value that passes is
                // stored in handler.d and collection ends, so at most one value is captured.
                if (res) {
                    handler.d = value
                    throw m(this)
                }
            }

            // The block runs to completion before forwarding, so any suspension in it delays
            // delivery of the same value downstream.
            4 -> {
                @Suppress("NAME_SHADOWING")
                val handler = handler as suspend (Any?) -> Any?
                handler(value)
                (source as sa1).c(value)
            }

            5 -> {
                val event = value as ys1
                // lm1, ic1 and a63 events are handed whole to source.a. mm1, jc1, b63 and z53 pass
                // their a field to source.c, and other event types reach neither.
                val isActiveChange = event is lm1 || event is ic1 || event is a63
                @Suppress("NAME_SHADOWING")
                val source = source as qi2

                if (isActiveChange) {
                    source.a(event)
                } else {
                    when (event) {
                        is mm1 -> source.c(event.a)
                        is jc1 -> source.c(event.a)
                        is b63 -> source.c(event.a)
                        is z53 -> source.c(event.a)
                    }
                }

                // The first b_2 entries of source.a are folded into a bit mask: lm1 sets 2, ic1
                // sets 1 and a63 sets 4. Holding lm1 and a63 gives 6, and the mask is sent on
                // every event.
                var seeingCall = false
                var seeingPutIntent = false
                var seeingSpeed = false
                for (i in 0 until source.b_2) {
                    when (source.a[i] as ys1) {
                        is lm1 -> seeingCall = true
                        is ic1 -> seeingPutIntent = true
                        is a63 -> seeingSpeed = true
                    }
                }

                @Suppress("NAME_SHADOWING")
                val handler = handler as j42
                handler.a.i(
                    (if (seeingCall) 2 else 0) or
                            (if (seeingPutIntent) 1 else 0) or
                            (if (seeingSpeed) 4 else 0)
                )
            }

            6 -> {
                val event = value as ys1
                @Suppress("NAME_SHADOWING")
                val source = source as oa

                if (event is a63) {
                    // The factory in source.z is built from source.y once and then cached. Each
                    // a63 event still makes a new controller, passes it the event and current
                    // state, and publishes it in source.A.value.
                    val signalRController = source.z ?: ik3.a(source.y).also {
                        source.z = it
                    }
                    val createdController =
                        signalRController.a(source)

                    val capitalValue =
                        source.C
                    val isFullWipe = source.D
                    val time =
                        source.w.value.a
                    val speed = source.x.value.d
                    val screenState =
                        source.E

                    createdController.b(
                        event,
                        source.i,
                        capitalValue,
                        isFullWipe,
                        time,
                        speed,
                        screenState
                    )

                    source.A.value = createdController
                } else if (event is b63) {
                    val wasFullWipe = event.a
                    // b63 and z53 both call d on the published controller, if there is one.
                    source.A.value?.d()
                } else if (event is z53) {
                    val wasFullWipe = event.a
                    source.A.value?.d()
                } else {
                    // Any other event goes to source.e with handler as the scope.
                    source.e.c(event, handler as lh0)
                }
            }

            7 -> {
                val event = value as ys1
                @Suppress("NAME_SHADOWING")
                val source = source as ek3
                if (event is c63) {
                    // c63 events go to D0 when N is set, otherwise to O.a.
                    if (source.N) {
                        source.D0(event)
                    } else {
                        source.O.a(event)
                    }
                } else {
                    val holder =
                        source.K ?: q20(
                            source.G,
                            source.J
                        ).also {
                            // The holder is built from G and J on the first non-c63 event. ye5.C
                            // runs only at that creation, before the holder is cached in K.
                            ye5.C(source)
                            source.K = it
                        }
                    holder.c(event, handler as lh0)
                }
            }

            8 -> {
                @Suppress("NAME_SHADOWING")
                val handler = handler as CurrencySearch
                val query = value as String
                val allCurrencies = handler.currencies.value as List<CurrencyItem>
                // A non-empty query keeps currencies whose name or code matches through q74.m with
                // true as its third argument. An empty query restores the full list through i.
                if (query.isNotEmpty()) {
                    val filtered = allCurrencies.filter {
                        q74.m(
                            it.name,
                            query,
                            true
                        ) || q74.m(it.code, query, true)
                    }
                    // The query is reported as unmatched only when there were currencies to
                    // search.
                    if (allCurrencies.isNotEmpty() && filtered.isEmpty()) {
                        handler.unmatchedQuery.j(null, query)
                    }

                    handler.filteredCurrencies.j(null, filtered)
                } else {
                    handler.filteredCurrencies.i(allCurrencies)
                }
                @Suppress("NAME_SHADOWING")
                val source = source as sa1
                // One Unit is forwarded per query, after either branch.
                source.c(Unit)
            }

            9 -> {
                val item = handler as WidgetItem
                val transparency = (value as Number).toInt()
                @Suppress("NAME_SHADOWING")
                val source = source as SetupWidgetFragment

                // Nothing changes unless a widget is being edited and the emitted value is 0. The
                // toggle and seek bar then show whether the item's transparency differs from 100.
                if (source.editWidget && transparency == 0) {
                    if ((item.transparency) != 100.0f) {
                        SetupWidgetFragment.bindingOf(source).transparencyToggle.isChecked = true
                        SetupWidgetFragment.bindingOf(source).widgetTransparencySB.showView()
                    } else {
                        SetupWidgetFragment.bindingOf(source).transparencyToggle.isChecked = false
                        SetupWidgetFragment.bindingOf(source).widgetTransparencySB.hideView()
                    }
                    // The item's transparency is scaled by 100 and truncated, so 0.5 becomes 50.
                    source.pendingWidgetId =
                        ((item.transparency) * 100).toInt()
                }

            }

            10 -> {
                val event = value as ys1
                @Suppress("NAME_SHADOWING")
                val source = source as lf3

                if (event is a63) {
                    // d counts a63 events minus b63 and z53 events. For a63, a63, b63 it ends at
                    // 1, so active stays true.
                    source.d += 1
                } else if (event is b63) {
                    source.d -= 1
                } else if (event is z53) {
                    source.d -= 1
                }

                val active = source.d > 0
                @Suppress("NAME_SHADOWING")
                val handler = handler as rf4
                // H is written and N is called only when activity flips, so repeated events in one
                // state call N once.
                if (handler.H != active) {
                    handler.H = active
                    handler.N()
                }
            }

            else -> {
                // Any kind outside 0 to 10 passes handler as a WorkSpec, together with the value,
                // to source.b.
                @Suppress("NAME_SHADOWING")
                val source = source as gt2
                @Suppress("NAME_SHADOWING")
                val handler = handler as WorkSpec
                source.b(
                    handler,
                    value as df0
                )
            }
        }
    }
}
