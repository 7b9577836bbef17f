/*
 * Pairs a Koin module with the single-instance factory it registered, with equality over both
 * parts. equals compares the modules themselves, while the hash is built from the module's id and
 * the factory, combined with the multiplier 31.
 */
package unnamed

class KoinDefinition<R : Any>(
    val module: org.koin.core.module.Module,
    val factory: org.koin.core.instance.SingleInstanceFactory<R>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KoinDefinition<*>) return false
        if (this.module != other.module) return false
        if (factory != other.factory) return false
        return true
    }

    override fun hashCode(): Int {
        var result = module.id.hashCode()
        result = 31 * result + factory.hashCode()
        return result
    }

    override fun toString(): String {
        return "KoinDefinition(module=${module}, factory=${factory})"
    }
}
