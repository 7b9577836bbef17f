/*
 * Function2 that captures a content callback, a modifier chain, an enabled flag and colour, shape,
 * modifier and typography specs at construction, then on each invoke with a composer passes them
 * all to ComposeHelpers.renderContent and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda extends LambdaBase implements Function2 {
    public final Function0 onContent;
    public final ModifierChain state;
    public final boolean enabled;
    public final ColorsSpec colors;
    public final ShapeSpec shape;
    public final ModifierSpec modifier;
    public final TypographySpec typography;

    public ContentLambda(Function0 onContent, ModifierChain state, boolean enabled, ColorsSpec colors, ShapeSpec shape, ModifierSpec modifier, TypographySpec typography, int i) {
        // LambdaBase gets 2, matching the two arguments invoke takes.
        super(2);
        StyleToken defaultToken = StyleTokens.DEFAULT;
        this.onContent = onContent;
        this.state = state;
        this.enabled = enabled;
        this.colors = colors;
        this.shape = shape;
        this.modifier = modifier;
        this.typography = typography;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a ComposerContext and the second a Number, or the casts throw
        // ClassCastException.
        ComposerContext composer = (ComposerContext)obj;
        ((Number)obj2).intValue();
        // The flags for renderContent come from a fixed constant passed through
        // RecomposeFlags.updateFlags.
        int i = RecomposeFlags.updateFlags(817889335);
        StyleToken defaultToken = StyleTokens.DEFAULT;
        ComposeHelpers.renderContent(onContent, state, enabled, colors, shape, modifier, typography, composer, i);
        return Unit.INSTANCE;
    }
}
