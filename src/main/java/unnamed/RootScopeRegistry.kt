/*
 * On construction, creates the root ScopeInstance for the given Koin under the companion's single
 * rootQualifier. It then adds that qualifier to scopes, a set backed by a ConcurrentHashMap.
 */
package unnamed

import org.koin.core.Koin
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class RootScopeRegistry(_koin: Koin) {

    companion object {
        val rootQualifier: g74 = g74()
    }

    val scopes: MutableSet<g74> = Collections.newSetFromMap(ConcurrentHashMap())
    val rootScope: ScopeInstance

    init {
        rootScope = ScopeInstance(rootQualifier, _koin)
        scopes.add(rootQualifier)
        val map = ConcurrentHashMap<String, ScopeInstance>()
        map.put("_root_", rootScope)
    }
}
