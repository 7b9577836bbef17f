/*
 * Names four ordered steps, each with a lowercase string title.
 */
package com.selvarel.price.domain.models

enum class Step(val title: String) {
    FIRST_STEP(title = "first_step"),
    SECOND_STEP(title = "second_step"),
    THIRD_STEP(title = "third_step"),
    FOURTH_STEP(title = "fourth_step")
}
