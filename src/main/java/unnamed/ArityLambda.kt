package unnamed

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection as LambdaRenderer

public abstract class ArityLambda<out R>(override public val arity: Int) : FunctionBase<R>, Serializable {
    public override fun toString(): String {
        // toString comes from LambdaRenderer.
        val renderLambdaToString: String = LambdaRenderer.renderLambdaToString(this)
        return renderLambdaToString
    }
}
