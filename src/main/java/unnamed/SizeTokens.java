/*
 * Holds four static tokens, each made by ViewFinder.createLazy from a ValueFactory with its own
 * int code, from 8 to 11.
 */
package unnamed;

public abstract class SizeTokens {
    public static final LazyValue extraLarge = ViewFinder.createLazy(new ValueFactory(8));
    public static final LazyValue large = ViewFinder.createLazy(new ValueFactory(9));
    public static final LazyValue medium = ViewFinder.createLazy(new ValueFactory(10));
    public static final LazyValue small = ViewFinder.createLazy(new ValueFactory(11));
}
