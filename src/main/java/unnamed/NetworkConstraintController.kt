package unnamed

import android.os.Build
import androidx.work.impl.model.WorkSpec

class NetworkConstraintController : wo {

    val kind: Int
    val threshold: Int

    constructor(tracker: wq) : super(tracker) {
        kind = 0
        threshold = 6
    }

    // The second parameter is unused; it only tells the constructors apart.
    constructor(tracker: wq, marker: Byte) : super(tracker) {
        kind = 1
        threshold = 5
    }

    /**
     * Kind 4 falls into the else branches: it reads spec.j.f and negates the tracked Boolean.
     */
    constructor(tracker: wq, marker: Char) : super(tracker) {
        kind = 4
        threshold = 9
    }

    /**
     * Only this constructor takes kind from the caller; the others fix each kind together with its
     * threshold.
     */
    constructor(tracker: yo2, kind: Int) : super(tracker) {
        this.kind = kind
        threshold = 7
    }

    /**
     * Kind picks which spec flag is read; kinds 2 and 3 compare the required network type instead.
     */
    override fun c(spec: WorkSpec): Boolean = when (kind) {
        0 -> spec.j.c
        1 -> spec.j.e
        2 -> spec.j.a == ap2.CONNECTED
        // TEMPORARILY_UNMETERED counts as unmetered only on SDK 30 and above.
        3 -> spec.j.a.let { type ->
            type == ap2.UNMETERED ||
                (Build.VERSION.SDK_INT >= 30 && type == ap2.TEMPORARILY_UNMETERED)
        }
        else -> spec.j.f
    }

    override fun d(): Int = threshold

    /**
     * Kinds 0, 1 and above 3 negate the tracked Boolean; kind 3 also returns true when c is set.
     */
    override fun e(value: Any): Boolean = when (kind) {
        0, 1 -> !(value as Boolean)
        2 -> (value as wo2).let { !it.a || !it.b }
        3 -> (value as wo2).let { !it.a || it.c }
        else -> !(value as Boolean)
    }
}
