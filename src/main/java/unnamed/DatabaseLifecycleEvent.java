/*
 * Names five database lifecycle callbacks, with ordinals running from ON_CONFIGURE at 0 to ON_OPEN
 * at 4.
 */
package unnamed;

public enum DatabaseLifecycleEvent {
    ON_CONFIGURE,

    ON_CREATE,

    ON_UPGRADE,

    ON_DOWNGRADE,

    ON_OPEN;

    private DatabaseLifecycleEvent() {
    }
}
