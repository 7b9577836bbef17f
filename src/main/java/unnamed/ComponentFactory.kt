/*
 * One class implements many unrelated interfaces, and its singletons differ only by kind; only
 * create and toString branch on that value. The companion holds the fixed instances, a shared
 * instance created lazily under lock, and helpers for cipher suite names and work tags. Cipher
 * suite entries live in the shared CipherSuiteEntry.registry map, which both register and
 * forJavaName fill; forJavaName also tries the name with its TLS_/SSL_ prefix swapped.
 * instantiateWorker loads a worker class by name through reflection and rejects an instance that
 * is already marked used.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.work.WorkerParameters
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.firebase.components.ComponentRegistrar
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher

// Shared implementation behind several singleton instances, told apart by [kind].
open class ComponentFactory(
    val kind: Int,
) : DrawCacheParams,
    CoroutineContext.Key<CoroutineContext.Element>,
    DeferredEvaluator,
    ByteArrayCopier,
    HorizontalArrangement,
    TaskContinuation,
    CloseAction,
    ArrangementSpec,
    DispatcherProvider,
    WorkerFactorySpec {

    companion object {
        @JvmField
        var sharedState: SharedState? = null

        /**
         * The instance is created on the first getInstance call. Creation is serialized by lock,
         * and the volatile marker makes the written reference visible to other threads.
         */
        @JvmField
        @Volatile
        var sharedInstance: ComponentFactory? = null

        @JvmField
        val KIND_ONE = ComponentFactory(1)

        @JvmField
        val KIND_TWO = ComponentFactory(2)

        @JvmField
        val KIND_THREE = ComponentFactory(3)

        @JvmField
        val KIND_FOUR = ComponentFactory(4)

        @JvmField
        val KIND_FIVE = ComponentFactory(5)

        /**
         * Density and font scale are both 1; getDensity returns this value.
         */
        @JvmField
        val UNIT_DENSITY = Density(1.0f, 1.0f)

        @JvmField
        val KIND_SIX = ComponentFactory(6)

        @JvmField
        val KIND_SEVEN = ComponentFactory(7)

        @JvmField
        val KIND_EIGHT = ComponentFactory(8)

        @JvmField
        val KIND_NINE = ComponentFactory(9)

        /**
         * This is the monitor for getInstance. forJavaName synchronizes on the instance instead,
         * so the two do not block each other.
         */
        @JvmField
        val lock = Any()

        @JvmField
        val KIND_ELEVEN = ComponentFactory(11)

        @JvmField
        val KIND_TWELVE = ComponentFactory(12)

        @JvmField
        val TOGGLE_ON = ToggleValue(1)

        @JvmField
        val TOGGLE_OFF = ToggleValue(0)

        @JvmField
        val KIND_FOURTEEN = ComponentFactory(14)

        /**
         * toString returns "Start" for this instance's kind, 15.
         */
        @JvmField
        val START = ComponentFactory(15)

        @JvmField
        val KIND_SIXTEEN = ComponentFactory(16)

        @JvmField
        val KIND_SEVENTEEN = ComponentFactory(17)

        @JvmStatic
        fun register(owner: ComponentFactory, name: String): CipherSuiteEntry {
            // This always replaces any entry already registered under name, whereas forJavaName
            // reuses an existing entry.
            val entry = CipherSuiteEntry(name)
            CipherSuiteEntry.registry[name] = entry
            return entry
        }

        @JvmStatic
        fun getInstance(): ComponentFactory {
            val current: ComponentFactory
            // The null check and the creation both run under lock, so concurrent first calls end
            // up sharing one instance of kind 10.
            synchronized(lock) {
                if (sharedInstance == null) {
                    sharedInstance = ComponentFactory(10)
                }
                current = sharedInstance!!
            }
            return current
        }

        // Swaps the "TLS_" and "SSL_" prefixes of a cipher suite name.
        @JvmStatic
        fun secondaryName(name: String): String {
            var result = name
            // Example: TLS_RSA_WITH_AES_128_CBC_SHA becomes SSL_RSA_WITH_AES_128_CBC_SHA, and the
            // reverse swap also works. A name with neither prefix is returned unchanged.
            if (result.startsWith("TLS_")) {
                result = "SSL_" + result.substring(4)
            } else if (result.startsWith("SSL_")) {
                result = "TLS_" + result.substring(4)
            }
            return result
        }

        // Prefixes the tag with "WM-", keeping at most 20 characters of it.
        @JvmStatic
        fun prefixedTag(tag: String): String {
            val length = tag.length
            // A capacity of 23 fits the 3-character prefix plus the 20-character cap. Example: a
            // 25-character tag keeps its first 20 characters, giving 23 in total.
            val builder = StringBuilder(23)
            builder.append("WM-")
            if (length >= 20) {
                builder.append(tag.substring(0, 20))
            } else {
                builder.append(tag)
            }
            return builder.toString()
        }
    }

    override fun getDensity(): Density = UNIT_DENSITY

    // Packed value of an unspecified size.
    override fun getSize(): Long = 9205357640488583168L

    /**
     * The producer must be a no-argument function. It is invoked on every call, so the value is
     * produced anew each time.
     */
    override fun resolve(value: DeferredValue): Any? = (value.producer as Function0<*>).invoke()

    /**
     * Returns a new array of exactly length bytes, starting at offset. A negative length, or a
     * range that runs past the end of bytes, throws.
     */
    override fun copyFrom(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        val copy = ByteArray(length)
        System.arraycopy(bytes, offset, copy, 0, length)
        return copy
    }

    override fun arrange(
        context: MeasureContext,
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray,
    ) {
        // Ltr places children from the start. Rtl instead calls placeAtEnd with the total size and
        // a true flag.
        if (layoutDirection == LayoutDirection.Ltr) {
            ArrangementPlacement.placeAtStart(sizes, outPositions, false)
        } else {
            ArrangementPlacement.placeAtEnd(totalSize, sizes, outPositions, true)
        }
    }

    override fun getLayoutDirection(): LayoutDirection = LayoutDirection.Ltr

    /**
     * The task result must be a Bundle. The Intent stored under "notification_data" is wrapped in
     * a CloudMessage; if that key holds nothing, the result is null.
     */
    override fun then(task: PendingTask): Any? {
        val parcelable = (task.getResult() as Bundle).getParcelable<Intent>("notification_data")
        if (parcelable != null) {
            return CloudMessage(parcelable)
        }
        return null
    }

    /**
     * Any value that is not a ClosableResource fails the cast. Unit is returned only after close
     * finishes.
     */
    override fun release(value: Any?): Any {
        (value as ClosableResource).close()
        return Unit
    }

    /**
     * Kind 6 builds a dispatcher from the Executor qualified by PrimaryExecutor; every other kind
     * uses the one qualified by SecondaryExecutor.
     */
    override fun create(container: ComponentLookup): Any {
        when (kind) {
            6 -> {
                val executor = container.get(QualifiedType(PrimaryExecutor::class.java, Executor::class.java))
                return (executor as Executor).asCoroutineDispatcher()
            }
            else -> {
                val executor = container.get(QualifiedType(SecondaryExecutor::class.java, Executor::class.java))
                return (executor as Executor).asCoroutineDispatcher()
            }
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    open fun instantiateWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): WorkerBase {
        val workerClass: Class<out WorkerBase>
        try {
            // asSubclass throws if the named class is not a WorkerBase, and that error goes
            // through the same catch as a missing class.
            workerClass = Class.forName(workerClassName).asSubclass(WorkerBase::class.java)
        } catch (e: Throwable) {
            // Ensures the shared instance exists before rethrowing.
            getInstance()
            throw e
        }
        val worker: WorkerBase
        try {
            // The class needs a declared (Context, WorkerParameters) constructor; any other
            // signature throws NoSuchMethodException.
            worker = workerClass.getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(appContext, workerParameters)
        } catch (e: Throwable) {
            getInstance()
            throw e
        }
        // An instance that is already marked used is rejected, because each call must return a
        // fresh worker.
        if (worker.used) {
            throw IllegalStateException(
                "WorkerFactory (" + javaClass.name + ") returned an instance of a ListenableWorker (" +
                    workerClassName +
                    ") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker."
            )
        }
        return worker
    }

    @Synchronized
    open fun forJavaName(javaName: String): CipherSuiteEntry {
        // Tries the exact name first, then the prefix-swapped name, and creates an entry only if
        // both miss. The result is stored under javaName so the next lookup hits directly.
        // Example: if only TLS_X is registered, forJavaName("SSL_X") returns that same entry and
        // adds it under SSL_X.
        val registry = CipherSuiteEntry.registry
        var suite = registry[javaName]
        if (suite == null) {
            suite = registry[secondaryName(javaName)]
            if (suite == null) {
                suite = CipherSuiteEntry(javaName)
            }
            registry[javaName] = suite
        }
        return suite
    }

    /**
     * Draws a straight edge to (length, 0); center and interpolation do not affect the path.
     */
    open fun edgePath(length: Float, center: Float, interpolation: Float, path: ShapePathBuilder) {
        path.lineTo(length, 0.0f)
    }

    // Re-creates every named component with a factory wrapped around the original one.
    @Suppress("UNCHECKED_CAST")
    open fun wrapComponents(registrar: ComponentRegistrar): List<Any?> {
        val list = ArrayList<Any?>()
        for (component in registrar.components as List<RegisteredComponent>) {
            var wrappedComponent = component
            val name = component.name
            // Components without a name are added unchanged.
            if (name != null) {
                // The original component and its name go to NamedFactory. The rebuilt component
                // copies every other field and takes this factory in place of the original.
                val factory = NamedFactory(name, 1, component)
                val type = component.type
                val publishedEvents = component.publishedEvents
                val providedInterfaces = component.providedInterfaces
                val dependencies = component.dependencies
                val instantiation = component.instantiation
                wrappedComponent =
                    RegisteredComponent(
                        name,
                        providedInterfaces,
                        dependencies,
                        instantiation,
                        type,
                        factory,
                        publishedEvents,
                    )
            }
            list.add(wrappedComponent)
        }
        return list
    }

    /**
     * Kinds 15 and 21 get fixed names; every other kind uses the default Object form.
     */
    override fun toString(): String =
        when (kind) {
            15 -> "Start"
            21 -> "Arrangement#Start"
            else -> super.toString()
        }
}
