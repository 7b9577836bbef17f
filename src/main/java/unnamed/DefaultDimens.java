/*
 * Holds defaultSize, copied once from DimenTokens.base when the class initializes.
 */
package unnamed;

public abstract class DefaultDimens {
    public static final float defaultSize;

    static {
        defaultSize = DimenTokens.base;
    }
}
