package unnamed

/** The coin picker reads the SelectMode that its callers put under "selectMode". */
typealias CryptoCurrencySelectMode = SelectMode
