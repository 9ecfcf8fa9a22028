/*
 * When invoked, asks the given fragment to load its data through getData.
 */
package com.valletix.pdf.weekpractise.ui

internal class RegisterFlow3GetDataAction(private val fragment: WeekPractisePdfFragment) : () -> Unit {
    override fun invoke() {
        fragment.getData()
    }
}
