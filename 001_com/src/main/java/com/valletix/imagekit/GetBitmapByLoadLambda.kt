/*
 * Does nothing when invoked, leaving the image request unchanged.
 */
package com.valletix.imagekit

internal object GetBitmapByLoadLambda : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        // nothing to do
    }
}
