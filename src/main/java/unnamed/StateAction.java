/*
 * Function0 whose invoke does one of three things picked by actionKind: kind 0 sends
 * GestureEvents.RESET to the owner's listener if there is one; kind 1 returns a Boolean that is
 * true only when neither the primary nor the optional secondary tracker is running; any other kind
 * fetches the owner's ScrollConfig and stores it, wrapped in ViewUtils and ConfigHolder, in the
 * owner's configSlot.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateAction extends LambdaBase implements Function0 {
    public final int actionKind;
    public final DragGestureOwner owner;

    /**
     * pageIndex is stored as actionKind and only chooses the branch in invoke.
     */
    public StateAction(DragGestureOwner owner, int pageIndex) {
        super(0);
        this.actionKind = pageIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (actionKind) {
            case 0:
                StateListener listener = this.owner.listener;
                if (listener != null) listener.onEvent(GestureEvents.RESET);
                return Unit.INSTANCE;

            case 1: {
                GestureState gestureState = this.owner.gestureState;
                boolean active;
                if (!gestureState.primary.isRunning()) {
                    ActivityTracker tracker = gestureState.secondary;
                    active = false;
                    // A null secondary tracker counts as not running.
                    if (tracker != null ? tracker.isRunning() : false) {
                        active = true;
                    }
                } else {
                    active = true;
                }
                return !active;
            }

            default:
                LocalKey configKey = LocalKeys.configKey;
                DragGestureOwner dragGestureOwner = this.owner;
                ScrollConfig config = (ScrollConfig) KoinGetter.get(dragGestureOwner, configKey);
                ViewUtils viewUtils = new ViewUtils(config);
                ConfigHolder holder = new ConfigHolder(viewUtils);
                // Each call replaces whatever holder configSlot already had with a freshly built
                // one.
                dragGestureOwner.configSlot.value = holder;
                return Unit.INSTANCE;
        }
    }
}
