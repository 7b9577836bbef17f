/*
 * Abstract base for function objects that report a fixed arity and can be serialized, with string
 * rendering handed to Kotlin's Reflection helper.
 */
package unnamed

import kotlin.jvm.internal.Reflection
import java.io.Serializable
import kotlin.jvm.internal.FunctionBase

public abstract class ArityLambda<out R>(override public val arity: Int) : FunctionBase<R>, Serializable {
    public override fun toString(): String {
        // toString comes from Reflection.
        val renderLambdaToString: String = Reflection.renderLambdaToString(this)
        return renderLambdaToString
    }
}
