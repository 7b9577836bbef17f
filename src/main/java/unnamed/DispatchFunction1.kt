/*
 * Packs several unrelated one-argument callbacks into one Function1: kind picks a branch, which
 * casts target to the type it needs and applies the argument to it. Kind 2 configures a Koin
 * application with the Android context and the app's modules. The other kinds render collection
 * text, index lists, convert pixels to Dp, flag a journal, launch pickers, start a coroutine or
 * append to a list, returning Unit when they only act.
 */
package unnamed

import org.koin.core.registry.InstanceRegistry
import org.koin.core.logger.Logger
import org.koin.core.logger.Level
import org.koin.core.KoinApplication
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import android.content.Context
import com.selvarel.price.App
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import org.koin.core.logger.EmptyLogger
import org.koin.dsl.module

class DispatchFunction1(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val e = target
        // Any kind outside 0 to 9 falls to the last branch, which appends the argument to target
        // as an ArrayList of String. In every branch, a target or argument of the wrong type
        // throws ClassCastException.
        when (kind) {
            // Compares by identity, so a collection that contains itself prints a marker instead
            // of recursing into its own toString.
            0 -> return if (p1 === (e as AbstractCollection<*>)) "(this Collection)" else p1.toString()
            1 -> {
                val u = p1 as Map.Entry<*, *>
                val n = e as AbstractMap<*, *>
                // Key and value are each checked against the map itself; for example, an entry
                // whose value is the map prints as key=(this Map).
                return StringBuilder()
                    .append(if (u.key === n) "(this Map)" else u.key.toString())
                    .append('=')
                    .append(if (u.value === n) "(this Map)" else u.value.toString())
                    .toString()
            }
            2 -> {
                val rx = p1 as KoinApplication
                val y = Level.NONE
                // The logger is replaced before anything is logged, so the later log and display
                // calls go to the empty logger.
                rx.koin.setupLogger(EmptyLogger())
                val context: Context = e as App
                val a2 = rx.koin
                val y1 = Level.INFO
                // Logging and timing run only when NONE does not order after INFO in Level.
                if (y.compareTo(y1) <= 0) {
                    val v1 = a2.logger as Logger
                    v1.log(y1, "[init] declare Android Context")
                }
                // The context module is loaded in a call of its own, before the module list below,
                // with true passed as the second argument.
                a2.loadModules(
                    listOf(
                        module(moduleDeclaration = ContextModules(context, 0))
                    ),
                    true,
                )
                val f = listOf(
                    *arrayOf(
                        AppModules.primaryModule,
                        AppModules.secondaryModule,
                        AppModules.tertiaryModule,
                        ExtraModules.module,
                        AppModules.extraModule,
                        module(
                            moduleDeclaration = ContextModules(
                                context.applicationContext,
                                2,
                            )
                        ),
                        module(
                            moduleDeclaration = ContextModules(
                                context.applicationContext,
                                1,
                            )
                        ),
                    )
                )
                if (y.compareTo(y1) <= 0) {
                    // Time the module loading to report it in the log.
                    val mark = TimeSource.Monotonic.markNow()
                    a2.loadModules(f, true)
                    // Elapsed microseconds divided by 1000 give milliseconds with a fraction, so
                    // 2500 µs is reported as 2.5 ms.
                    val a4 = mark.elapsedNow()
                    val v1 = a2.logger as Logger
                    // The count is taken after both load calls, so it covers the entries
                    // registered by the context module and by the list.
                    val size = ((a2.instanceRegistry as InstanceRegistry).instances as ConcurrentHashMap<*, *>).size
                    val builder = StringBuilder("Started ").append(size).append(" definitions in ")
                    builder.append(a4.toDouble(DurationUnit.MICROSECONDS) / 1000.0)
                    builder.append(" ms")
                    v1.display(y1, builder.toString())
                } else {
                    a2.loadModules(f, true)
                }
                return Unit
            }
            3 -> {
                // Looks up the element at index p1; an index outside the list throws
                // IndexOutOfBoundsException.
                return (e as List<*>)[p1 as Int]
            }
            4 -> {
                val zs = e as Density
                // Divides the pixel count by the density, so 300 px at density 2.0 gives 150 dp.
                return Dp(with(zs) { (p1 as Int).toDp() }.value)
            }
            5 -> {
                val journal = e as CacheJournal
                journal.hasErrors = true
                return Unit
            }
            6 -> {
                return (e as Iterable<*>).elementAt(p1 as Int)
            }
            7 -> {
                val vs = e as CryptoPicker
                val c1 = vs.launcher
                val xq = AssetType.Crypto
                val d = vs.selectMode
                // Kinds 7 and 8 build the same request and differ only in the asset type, crypto
                // here and currency in kind 8. The argument supplies the string array.
                c1.launch(
                    SelectionRequest(
                        xq,
                        SelectTarget.fromMode(d),
                        p1 as Array<String>,
                    )
                )
                return Unit
            }
            8 -> {
                val kt = e as CurrencyPicker
                val c1 = kt.launcher
                val xq = AssetType.Currency
                val d = kt.selectMode
                c1.launch(SelectionRequest(xq, SelectTarget.fromMode(d), p1 as Array<String>))
                return Unit
            }
            9 -> {
                val u = p1 as Boolean
                val fw = e as ToggleViewModel
                // Starts the toggle work with the boolean argument in the scope tied to the view
                // model, on the shared dispatcher, and returns without waiting for it.
                CoroutineLauncher.launchDefault(
                    ViewModelScopes.scopeOf(fw),
                    DispatcherProvider.shared,
                    null,
                    ToggleCoroutine(u,
                        fw,
                        null),
                    2,
                )
                return Unit
            }
            else -> {
                (e as ArrayList<String>).add(p1 as String)
                return Unit
            }
        }
    }
}
