/*
 * Invocation is a no-op; the image request stays exactly as passed.
 */
package com.valletix.imagekit

internal object LoadGifLambda : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        // nothing to do
    }
}
