/*
 * Activity extension that passes a captured screenshot file to the screenshot layout.
 */
package com.valletix.feature.aiclass

import java.io.File

internal fun AIClassActivity.showScreenShot(imgFile: File) {
    showScreenShotLayout(imgFile)
}
