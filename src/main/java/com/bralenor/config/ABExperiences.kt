package com.bralenor.config

/**
 * The nine A/B test experiences; value is the experience code a test variation carries.
 */
enum class ABExperiences(val value: String) {
    A("A"), B("B"), C("C"), D("D"), E("E"), F("F"), G("G"), H("H"), I("I")
}
