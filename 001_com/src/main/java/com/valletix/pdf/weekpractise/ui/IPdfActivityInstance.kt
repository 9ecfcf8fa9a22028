/*
 * Contract for an activity that can set up its screen-orientation helper.
 */
package com.valletix.pdf.weekpractise.ui

interface IPdfActivityInstance {
    fun initScreenOrientationHelper()
}
