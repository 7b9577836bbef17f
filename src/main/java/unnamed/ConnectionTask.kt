/*
 * Runs one of three jobs chosen by mode and returns how long to wait before running again, where
 * -1 means no rerun. Mode 0 sends a ping on a multiplexed connection's writer and fails that
 * connection if the write throws. Mode 1, which the pool constructor sets, scans the pool's
 * connections under each connection's own lock, counts busy and idle ones, and may close the one
 * idle longest. Any other mode invokes the target as a TaskBlock.
 */
package unnamed

import java.io.IOException

class ConnectionTask : NamedTask {
    private val mode: Int
    private val target: Any

    /**
     * The target must match the mode: a MultiplexedConnection for 0, a ConnectionPool for 1, and a
     * TaskBlock otherwise, or the cast in nextDelayNanos throws.
     */
    constructor(name: String, target: Any, mode: Int) : super(name, true) {
        this.mode = mode
        this.target = target
    }

    constructor(pool: ConnectionPool, name: String) : super(name, true) {
        this.mode = 1
        this.target = pool
    }

    override fun nextDelayNanos(): Long {
        return when (mode) {
            0 -> {
                val connection = target as MultiplexedConnection
                try {
                    connection.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    connection.failConnection(e)
                }
                -1L
            }
            1 -> {
                // Evicts the longest idle connection once it outlives the keep-alive or too many are idle;
                // otherwise returns how long to wait before the next check (-1 when nothing is pooled).
                val pool = target as ConnectionPool
                val now = System.nanoTime()
                var idleCount = 0
                var inUseCount = 0
                // Starting at Long.MIN_VALUE lets the first idle connection always become the
                // longest idle one.
                var longestIdleDurationNs = Long.MIN_VALUE
                var longestIdleConnection: PooledConnection? = null
                for (connection in pool.connections) {
                    synchronized(connection) {
                        if (pool.activeCallCount(connection, now) > 0) {
                            inUseCount++
                        } else {
                            idleCount++
                            val idleDurationNs = now - connection.idleAtNs
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleConnection = connection
                                longestIdleDurationNs = idleDurationNs
                            }
                        }
                    }
                }
                val keepAliveDurationNs = pool.keepAliveDurationNs
                var delay = -1L
                // Example: a keep-alive of 300 s, a longest idle time of 120 s and 2 idle
                // connections give a delay of 180 s, when that connection would expire.
                if (longestIdleDurationNs < keepAliveDurationNs && idleCount <= 5) {
                    if (idleCount > 0) {
                        delay = keepAliveDurationNs - longestIdleDurationNs
                    } else if (inUseCount > 0) {
                        // With only busy connections, the next check is a full keep-alive period
                        // away.
                        delay = keepAliveDurationNs
                    }
                } else {
                    val connection = longestIdleConnection!!
                    synchronized(connection) {
                        delay = 0L
                        if (connection.calls.isNotEmpty()) {
                            return delay
                        }
                        // The sum equals now only if idleAtNs is unchanged since the scan; if the
                        // connection was used and released in between, it is kept and the zero
                        // delay reruns the check at once.
                        if (connection.idleAtNs + longestIdleDurationNs != now) {
                            return delay
                        }
                        connection.noNewExchanges = true
                        pool.connections.remove(connection)
                    }
                    // The socket is closed outside the lock, and cleanup tasks are cancelled once
                    // the pool is empty.
                    connection.socket!!.closeQuietly()
                    if (pool.connections.isEmpty()) {
                        pool.cleanupQueue.cancelAll()
                    }
                }
                delay
            }
            else -> {
                (target as TaskBlock).invoke()
                -1L
            }
        }
    }
}
