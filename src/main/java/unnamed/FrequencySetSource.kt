package unnamed

/** Put under "frequencySetSource"; the update-interval screen reads it as SettingsFrequencySetSource. */
typealias FrequencySetSource = com.selvarel.price.analytics.SettingsFrequencySetSource
