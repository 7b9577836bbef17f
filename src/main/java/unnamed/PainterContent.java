package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A two-argument function taking a composer and an int; it replays NotificationChannels.render
 * with the eleven captured arguments.
 */
public final class PainterContent extends LambdaBase implements Function2 {
    public final ImageSource imageSource;
    public final ModifierChain modifier;
    public final TypographySpec typography;
    public final ModeHandler modeHandler;
    public final float scale;
    public final ContentSpec contentSpec;
    public final LayoutSpec layoutSpec;
    public final boolean enabled;
    public final ImageOptions imageOptions;
    public final ComponentFactory componentFactory;
    public final StyleToken styleToken;

    /**
     * The trailing int is not stored. Every other argument is kept as given and passed on
     * unchanged in invoke.
     */
    public PainterContent(ImageSource imageSource, ModifierChain modifier, TypographySpec typography, ModeHandler modeHandler, float scale, ContentSpec contentSpec, LayoutSpec layoutSpec, boolean enabled, ImageOptions imageOptions, ComponentFactory componentFactory, StyleToken styleToken, int i) {
        super(2);
        this.imageSource = imageSource;
        this.modifier = modifier;
        this.typography = typography;
        this.modeHandler = modeHandler;
        this.scale = scale;
        this.contentSpec = contentSpec;
        this.layoutSpec = layoutSpec;
        this.enabled = enabled;
        this.imageOptions = imageOptions;
        this.componentFactory = componentFactory;
        this.styleToken = styleToken;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        ComposerContext composer = (ComposerContext) obj;
        ((Number) obj2).intValue();
        // Flags always come from the fixed 49; the incoming int argument is unboxed and discarded.
        int i = RecomposeFlags.updateFlags(49);
        StyleToken token = this.styleToken;
        NotificationChannels.render(this.imageSource, this.modifier, this.typography, this.modeHandler, this.scale, this.contentSpec, this.layoutSpec, this.enabled, this.imageOptions, this.componentFactory, token, composer, i);
        return Unit.INSTANCE;
    }
}
