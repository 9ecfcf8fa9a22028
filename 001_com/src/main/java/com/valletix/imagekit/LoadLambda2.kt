/*
 * A no-op handler; the given request's settings are not altered.
 */
package com.valletix.imagekit

internal object LoadLambda2 : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        // nothing to do
    }
}
