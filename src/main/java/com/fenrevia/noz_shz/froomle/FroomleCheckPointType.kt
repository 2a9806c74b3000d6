/*
 * Checkpoint kinds, each with the raw string sent as checkpoint_type.
 */
package com.fenrevia.noz_shz.froomle

enum class FroomleCheckPointType(val rawVal: String) {
    START("Start"),
    PAUSE("Pause"),
    PROGRESS("Progress"),
    COMPLETE("Complete")
}
