package com.selvarel.price.analytics

/** Where the update interval was chosen; sent by name as the "source" of "v2_SettingsFrequencySet". */
enum class SettingsFrequencySetSource {
    Widget,
    Settings,
}
