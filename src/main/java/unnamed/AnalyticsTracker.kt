/*
 * Subclasses BaseViewModel only to keep the given AnalyticsUseCase as a public property.
 */
package unnamed

class AnalyticsTracker(val analyticsUseCase: AnalyticsUseCase) : BaseViewModel()
