/*
 * Lets code name a widget's add source by WidgetSource values.
 */
package unnamed

typealias WidgetAddSource = WidgetSource
