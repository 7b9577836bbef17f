package unnamed

/** WidgetHelper reads the WidgetLayouts rows of WidgetElement under this name. */
typealias ChartItemKind = WidgetElement
