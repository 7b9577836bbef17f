/*
 * A second name for AnalyticsScreen; both names mean one type.
 */
package unnamed

typealias ScreenName = AnalyticsScreen
