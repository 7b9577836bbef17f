package unnamed

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The coroutine calls that the code makes in their compiled form: a block is a suspend lambda
 * taking (scope, continuation), and a trailing mask stands for the defaulted arguments.
 */
object CoroutineLauncher {

    @Suppress("UNCHECKED_CAST")
    private fun body(block: Any): suspend CoroutineScope.() -> Unit = {
        suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            (block as Function2<CoroutineScope, Continuation<Any?>, Any?>).invoke(this, cont)
        }
    }

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, body(block))

    @JvmStatic
    fun launchDefault(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
        launch(scope, context, start, block, mask)

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    fun <T> awaitBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        runBlocking(context, block)

    /** Room's suspending query, called with the caller's continuation. */
    @JvmStatic
    fun <T> execute(database: RoomDatabase, signal: CancellationSignal?, callable: Callable<T>, continuation: Continuation<T>): Any? =
        suspend { CoroutinesRoom.execute(database, false, signal, callable) }.startCoroutineUninterceptedOrReturn(continuation)

    /** The blocking form: runs the query on the calling thread. */
    @JvmStatic
    fun <T> execute(database: RoomDatabase, signal: CancellationSignal?, callable: Callable<T>): T = callable.call()
}
