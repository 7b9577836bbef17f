/*
 * Produces one of two objects, chosen by d, from the context held in e. With 0 it sizes a cache
 * from the ActivityManager memory class and wraps it together with an et(3) instance in md3. With
 * any other value it builds an object rooted in the app's cache directory. That object is created
 * once under the rv.W lock, kept in rv.X and returned on later calls.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import kotlin.jvm.functions.Function0

class pp1(@JvmField val e: h15, @JvmField val d: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (d) {
            0 -> {
                val context = e.e as Context
                // Share of the app's memory class used for the memory cache.
                var percent = 0.2
                // If ActivityManager is missing or throws, the exception is swallowed and the
                // share stays at 0.2; low-RAM devices drop to 0.15.
                try {
                    val systemService = context.getSystemService(ActivityManager::class.java)
                    if ((systemService!! as ActivityManager).isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (ignored: Exception) {
                }
                val weakCache = et(3)
                val maxSize: Int
                if (percent > 0.0) {
                    // If the memory class cannot be read, 256 MB is used.
                    var memoryClassMegabytes = 256
                    try {
                        val systemService = context.getSystemService(ActivityManager::class.java)
                        val manager = systemService!! as ActivityManager
                        // 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP.
                        memoryClassMegabytes = if ((context.applicationInfo.flags and 0x100000) != 0) manager.largeMemoryClass
                        else manager.memoryClass
                    } catch (ignored: Exception) {
                    }
                    val kilo = 1024.0
                    // Example with the defaults: 0.2 × 256 × 1024 × 1024 = 53687091.2, truncated
                    // to 53687091.
                    maxSize = (percent * memoryClassMegabytes * kilo * kilo).toInt()
                } else {
                    maxSize = 0
                }
                // i50(22, weakCache) is used only when maxSize is not positive, for instance when
                // the memory class reads as zero.
                val strongCache: u74 = if (maxSize > 0) gt0(maxSize, weakCache) else i50(22, weakCache)
                return md3(strongCache, weakCache)
            }
            else -> {
                val builder = e
                val lock = rv.W
                val context = builder.e as Context
                var cache: ed3?
                synchronized(lock) {
                    cache = rv.X
                    if (cache == null) {
                        val diskBuilder = zu0()
                        diskBuilder.b = l71.a
                        diskBuilder.c = 0.02
                        diskBuilder.d = 10485760L
                        diskBuilder.e = 262144000L
                        diskBuilder.f = np0.i
                        // A null cacheDir throws instead of building with no location. mkdirs
                        // makes sure the directory exists before it is passed to x71.e.
                        val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
                        cacheDir.mkdirs()
                        val file = x71.e(cacheDir)
                        diskBuilder.a = dg0.z(file)
                        cache = diskBuilder.a()
                        rv.X = cache
                    }
                }
                return cache
            }
        }
    }
}
