package unnamed

/**
 * Widget background colours. WidgetDao.colorToString switches on the ordinal, so this order must
 * stay WHITE, GRAY, BLACK, YELLOW, GREEN, RED, PURPLE, BLUE.
 */
enum class ThemeColor {
    WHITE,
    GRAY,
    BLACK,
    YELLOW,
    GREEN,
    RED,
    PURPLE,
    BLUE,
}
