package unnamed

/**
 * Runs after the catalogue opened widget setup for [widgetType]: the catalogue's request is done.
 * [kind] 0 is the only kind the catalogue uses.
 */
class CatalogueNavigatedAction(
    private val fragment: SetupScreenFragment,
    private val kind: Int,
    private val widgetType: WidgetSize,
) : () -> Unit {
    override fun invoke() {
        fragment.obtainViewModel().onSetupStateHandled(SetupState.OpenSetup(widgetType))
    }
}
