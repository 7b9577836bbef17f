package unnamed

/** SettingsActionCallback reads the partner code under this name. */
typealias CurrencyKind = PartnerCode
