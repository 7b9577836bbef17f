package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

// The coroutine launch of the screens in its compiled form: the block is a suspend lambda object
// invoked with (scope, continuation); a trailing mask stands for the defaulted arguments.

/** Launches [block] in [scope], as `scope.launch(context, start) { block() }`. */
fun launchCoroutine(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Any, mask: Int): Job =
    CoroutineLauncher.launch(scope, context, start, block, mask)
