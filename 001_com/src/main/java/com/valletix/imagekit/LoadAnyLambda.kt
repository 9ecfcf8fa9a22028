/*
 * Leaves the image request untouched when invoked; it has no effect.
 */
package com.valletix.imagekit

internal object LoadAnyLambda : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        // nothing to do
    }
}
