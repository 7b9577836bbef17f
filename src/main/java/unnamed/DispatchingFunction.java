/*
 * A Compose content lambda that renders one of eight widget composables, chosen by the variant
 * fixed at construction. Each composable gets the same function, size, text and list. When Compose
 * invokes it with a Composer, it draws and returns Unit. The second invoke argument is not read.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchingFunction implements Function2 {
    public final int variant;
    public final Function1 function;
    public final WidgetSize widgetSize;
    public final String text;
    public final List items;

    public DispatchingFunction(Function1 function1, WidgetSize widgetSize, String str, List list, int i, int i2) {
        // Variants 0 to 6 each map to one fixed composable. Any other value, negative ones
        // included, falls through to the default branch.
        this.variant = i2;
        this.function = function1;
        this.widgetSize = widgetSize;
        this.text = str;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // For example, variant 4 renders EmptyView and variant 9 renders AdMobBanner.
        switch (this.variant) {
            case 0:
                // Every branch passes the same changed-flags value, updateChangedFlags(1),
                // together with the Composer cast from the first argument.
                WidgetComposables.SectionHeader(this.function, this.widgetSize, this.text, this.items, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                WidgetComposables.SectionDescription(this.function, this.widgetSize, this.text, this.items, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                WidgetComposables.SectionHeaderAndDescription(this.function, this.widgetSize, this.text, this.items, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 3:
                WidgetComposables.SectionTextAndDescription(this.function, this.widgetSize, this.text, this.items, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 4:
                WidgetComposables.EmptyView(this.function, this.widgetSize, this.text, this.items, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 5:
                WidgetComposables.NoInternetView(this.function, this.widgetSize, this.text, this.items, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 6:
                WidgetComposables.SettingsItem(this.function, this.widgetSize, this.text, this.items, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            // Handles variant 7 and every value outside 0 to 6.
            default:
                WidgetComposables.AdMobBanner(this.function, this.widgetSize, this.text, this.items, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
