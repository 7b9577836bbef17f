/*
 * Lets code refer to AnalyticsSource by the name EventSource.
 */
package unnamed

typealias EventSource = AnalyticsSource
