package unnamed

/**
 * Parts of a widget's info row. WidgetHelper.updateWidgetViews measures each part by ordinal
 * (0 update time, 2 refresh button, 3 large logo, 4 small logo, 5 trade text, 6 install button;
 * the centred update time takes no row width), so keep this order.
 */
enum class WidgetElement {
    UPDATE_TIME,
    UPDATE_TIME_CENTER,
    REFRESH_BUTTON,
    LARGE_LOGO,
    SMALL_LOGO,
    TRADE_TEXT,
    INSTALL_BUTTON,
}
