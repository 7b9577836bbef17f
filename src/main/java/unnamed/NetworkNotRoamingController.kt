package unnamed

import androidx.work.impl.model.WorkSpec

class NetworkNotRoamingController(tracker: yo2) : wo(tracker) {
    @JvmField val b: Int = 7

    /**
     * Only work specs whose j.a equals NOT_ROAMING are handled by this controller.
     */
    override fun c(workSpec: WorkSpec): Boolean {
        return workSpec.j.a == ap2.NOT_ROAMING
    }

    override fun d(): Int {
        return b
    }

    // Constrained unless the network is connected and not roaming.
    override fun e(o: Any?): Boolean {
        val value = o as wo2
        return !value.a || !value.d
    }

    companion object {
        init {
            c01.s("NetworkNotRoamingCtrlr")
        }
    }
}
