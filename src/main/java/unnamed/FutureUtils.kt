package unnamed

import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/** Utilities for awaiting futures. */
object FutureUtils {

    const val DEFAULT_FLAGS = 0

    init {
        WorkLogger.tagWithPrefix("WorkerWrapper")
    }

    /**
     * Returns the value at once when the future is already done; otherwise registers a listener
     * and a cancellation handler on a cancellable frame and returns its result.
     */
    @JvmStatic
    fun awaitFuture(future: ListenableTask, worker: WorkerHandle, frame: SuspendFrame): Any? {
        // A finished future is read without suspending. Its failure is unwrapped to the cause, so
        // the caller sees the original exception.
        try {
            if (future.isDone) {
                return getUninterruptibly(future)
            }
        } catch (e: ExecutionException) {
            throw e.cause!!
        }
        val response = CancellableFrame(1, FrameIntrinsics.intercepted(frame))
        response.initCancellability()
        // The listener runs on the completing thread. Cancelling the frame hands the worker and
        // the future to the handler.
        future.addListener(FutureResumer(future, response), SameThreadExecutor.INSTANCE)
        response.invokeOnCancellation(CancellationHandler(worker, 4, future))
        return response.getResult()
    }

    /** Waits for the future's value, restoring the interrupt flag if the wait was interrupted. */
    @JvmStatic
    fun getUninterruptibly(future: Future<*>): Any? {
        // Interrupts retry the wait instead of ending it. The flag is set again before returning
        // or throwing, so callers still see it.
        var interrupted = false
        while (true) {
            val value = try {
                future.get()
            } catch (e: InterruptedException) {
                interrupted = true
                continue
            } catch (e: Throwable) {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                throw e
            }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
            return value
        }
    }
}
