package unnamed

/** The currency picker is opened with the same "selectMode" key and values as the coin picker. */
typealias CurrencySelectMode = SelectMode
