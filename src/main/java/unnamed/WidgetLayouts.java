/*
 * Static tables of widget element combinations, one per size class: small, large, medium, wide and
 * fallback. Each table is an array of rows, and each row lists the WidgetElement values shown
 * together. Within every table, rows never grow in size from one to the next: layoutsLarge goes
 * from 5 elements down through 4, 4, 3, 3, 2 and 1 to a final 1. Every row starts with UPDATE_TIME
 * except the SMALL_LOGO-only rows that end the large, medium and wide tables.
 */
package unnamed;

public abstract class WidgetLayouts {
    /**
     * Two rows: update time with the refresh button, then update time alone.
     */
    public static final WidgetElement[][] layoutsSmall = {new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME}};
    /**
     * Eight rows; this is the only table with TRADE_TEXT, and only in its first row.
     */
    public static final WidgetElement[][] layoutsLarge = {new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.LARGE_LOGO, WidgetElement.TRADE_TEXT, WidgetElement.INSTALL_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.LARGE_LOGO, WidgetElement.INSTALL_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.SMALL_LOGO, WidgetElement.INSTALL_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.LARGE_LOGO}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.SMALL_LOGO}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME}, new WidgetElement[]{WidgetElement.SMALL_LOGO}};
    /**
     * Seven rows, the same as layoutsLarge without its first row.
     */
    public static final WidgetElement[][] layoutsMedium = {new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.LARGE_LOGO, WidgetElement.INSTALL_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.SMALL_LOGO, WidgetElement.INSTALL_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.LARGE_LOGO}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.SMALL_LOGO}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME}, new WidgetElement[]{WidgetElement.SMALL_LOGO}};
    /**
     * Five rows, the same as layoutsMedium without its two INSTALL_BUTTON rows.
     */
    public static final WidgetElement[][] layoutsWide = {new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.LARGE_LOGO}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.SMALL_LOGO}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME}, new WidgetElement[]{WidgetElement.SMALL_LOGO}};
    /**
     * Three rows, the same as the layoutsWide SMALL_LOGO row and the two rows after it, with no
     * logo-only row.
     */
    public static final WidgetElement[][] layoutsFallback = {new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON, WidgetElement.SMALL_LOGO}, new WidgetElement[]{WidgetElement.UPDATE_TIME, WidgetElement.REFRESH_BUTTON}, new WidgetElement[]{WidgetElement.UPDATE_TIME}};
}
