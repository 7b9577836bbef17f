package unnamed

/** Settings reaches the risk-warning store through this repository (its source). */
class CurrencyRepository(val source: RiskWarningStore)
