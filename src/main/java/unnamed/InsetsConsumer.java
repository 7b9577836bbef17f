/*
 * Collects window insets per type into a nine-slot array, then pushes them to subclass hooks.
 * Callers store insets with setInset and then call applyInsets. Once any inset has been stored,
 * applyInsets sends the combined system insets and calls a gesture or tappable hook only for slots
 * that hold a value. If either of the first two slots is empty, the builder insets for that type
 * are used instead.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class InsetsConsumer {
    public EdgeInsets[] mInsetsHolder;
    public final WindowInsetsState mBuilderInsets;

    public InsetsConsumer() {
        this(new WindowInsetsState());
    }

    public InsetsConsumer(@NonNull WindowInsetsState builderInsets) {
        this.mBuilderInsets = builderInsets;
    }

    @NonNull
    public abstract WindowInsetsState getInsetsHolder();

    // Stores the insets at the slot of every type bit set in types
    public void setInset(int types, @NonNull EdgeInsets insets) {
        // The array is created lazily, so applyInsets does nothing until setInset has run at least
        // once.
        if (this.mInsetsHolder == null) {
            this.mInsetsHolder = new EdgeInsets[9];
        }
        // The loop walks the nine single bits from 1 to 256. A types value with several bits set,
        // such as 1|2, stores the same insets object in each slot that typeIndex maps those bits
        // to.
        for (int i = 1; i <= 256; i <<= 1) {
            if ((types & i) != 0) {
                this.mInsetsHolder[KoinGetter.typeIndex(i)] = insets;
            }
        }
    }

    public final void applyInsets() {
        EdgeInsets[] insetsArr = this.mInsetsHolder;
        if (insetsArr != null) {
            // Slots 0 and 1 are read directly. Their fallbacks come from the builder insets for
            // types 1 and 2.
            EdgeInsets systemBars = insetsArr[0];
            EdgeInsets ime = insetsArr[1];
            EdgeInsets statusWithIme = ime == null ? this.mBuilderInsets.impl.getInsets(2) : ime;
            // The two values are combined through EdgeInsets.max before going to setSystemInsets.
            setSystemInsets(EdgeInsets.max(systemBars == null ? this.mBuilderInsets.impl.getInsets(1) : systemBars, statusWithIme));
            EdgeInsets systemGestures = this.mInsetsHolder[KoinGetter.typeIndex(16)];
            if (systemGestures != null) {
                onSystemGesturesChanged(systemGestures);
            }
            EdgeInsets mandatorySystemGestures = this.mInsetsHolder[KoinGetter.typeIndex(32)];
            if (mandatorySystemGestures != null) {
                onMandatorySystemGesturesChanged(mandatorySystemGestures);
            }
            EdgeInsets tappableElement = this.mInsetsHolder[KoinGetter.typeIndex(64)];
            if (tappableElement != null) {
                onTappableElementChanged(tappableElement);
            }
        }
    }

    /**
     * This hook and the next two do nothing by default; subclasses override them to react.
     */
    public void onSystemGesturesChanged(@NonNull EdgeInsets systemGestures) {
    }

    public void onMandatorySystemGesturesChanged(@NonNull EdgeInsets mandatorySystemGestures) {
    }

    public void onTappableElementChanged(@NonNull EdgeInsets tappableElement) {
    }

    public abstract void setSystemWindowInsets(@NonNull EdgeInsets systemWindowInsets);

    public abstract void setSystemInsets(@NonNull EdgeInsets systemInsets);
}
