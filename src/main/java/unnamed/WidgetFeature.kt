package unnamed

/** The widget flags (WIDGET_ADD, WIDGET_EDIT) are PrefFlag values. */
typealias WidgetFeature = PrefFlag
