package unnamed

import java.io.Serializable

public abstract class ArityLambda(override public val arity: Int) : FunctionBase, Serializable {
    public override fun toString(): String {
        // toString comes from LambdaRenderer.
        val renderLambdaToString: String = LambdaRenderer.renderLambdaToString(this)
        return renderLambdaToString
    }
}
