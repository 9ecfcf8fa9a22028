/*
 * Names the states an evaluation engine can be tracked in.
 */
package com.valletix.evaluatekit.constant

enum class EngineState {
    DEFAULT, READY, START, STOP, CANCEL, GET_RESULT, END
}
