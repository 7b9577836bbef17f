package unnamed

/** The rows of the settings screen, sent by name as the "element" of "v2_SettingsElementsClicked". */
enum class SettingsElement {
    UpdateFrequency,
    BaseCurrency,
    DarkTheme,
    Share,
    Review,
    MoreApps,
    PrivacyPolicy,
    TermsOfUse,
    LinkAction,
}

/** SettingsActionCallback names the clicked row under this name. */
typealias SettingsAction = SettingsElement
