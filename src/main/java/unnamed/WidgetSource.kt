package unnamed

/** Where a widget was added from, sent by name as the "source" of "v2_WidgetAdded". */
enum class WidgetSource {
    App,
    Launcher,
    Widget,
    Collection,
    Unknown,
}
