package com.selvarel.price.analytics

/** Where the onboarding tutorial was started from. */
enum class TutorialSource {
    Onboarding,
    Settings,
}
