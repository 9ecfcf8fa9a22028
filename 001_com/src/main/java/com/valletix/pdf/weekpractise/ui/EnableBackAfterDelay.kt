/*
 * After a 300 ms suspension, clears the fragment's forbidback flag.
 */
package com.valletix.pdf.weekpractise.ui

import kotlinx.coroutines.delay

internal suspend fun enableBackAfterDelay(fragment: WeekPractisePdfFragment) {
    delay(300)
    fragment.intentData.forbidback = false
}
