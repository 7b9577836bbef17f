/*
 * Holds one shared lazy default built from ComposeNodeFactory.defaultInitializer with
 * LazySafetyMode.NONE.
 */
package unnamed;

public abstract class DefaultLazy {

    public static final Object lazyDefault;

    static {
        lazyDefault = LazyFactory.create(LazySafetyMode.NONE, ComposeNodeFactory.defaultInitializer);
    }
}
