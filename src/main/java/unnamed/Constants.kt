package unnamed

object Constants {
    /** The settings rows, in screen order. */
    val SETTINGS_ELEMENTS: List<SettingsElement> = SettingsElement.entries.toList()
}
