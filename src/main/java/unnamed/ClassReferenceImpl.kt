/*
 * Wraps a Java Class as an IFilterClassProvider; two wrappers are equal, and share one hash,
 * exactly when they wrap the same class.
 */
package unnamed

internal class ClassReferenceImpl(
    private val jClass: Class<*>
) : IFilterClassProvider {

    override fun containerClass(): Class<*> = jClass

    override fun equals(other: Any?): Boolean =
        other is ClassReferenceImpl &&
                jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
