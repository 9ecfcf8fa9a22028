/*
 * Has an empty body, so the request passes through unchanged.
 */
package com.valletix.imagekit

internal object LoadLambda4 : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        // nothing to do
    }
}
