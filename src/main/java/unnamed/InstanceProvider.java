/*
 * Process-wide singleton whose get returns, as a ProvidedValue, the value held by a ValueHolder
 * built around a new ProvidedValueImpl.
 */
package unnamed;

public final class InstanceProvider implements ValueSupplier {
    public static final InstanceProvider INSTANCE = new InstanceProvider();

    public final ValueHolder delegate = new ValueHolder(new ProvidedValueImpl());

    public InstanceProvider() {
    }

    @Override
    public final Object get() {
        final Object obj = (ProvidedValue) delegate.value;
        return obj;
    }
}
