/*
 * Invoking this runs the fragment's getData, with no arguments or result.
 */
package com.valletix.pdf.weekpractise.ui

internal class RegisterFlowGetDataAction(private val fragment: WeekPractisePdfFragment) : () -> Unit {
    override fun invoke() {
        fragment.getData()
    }
}
