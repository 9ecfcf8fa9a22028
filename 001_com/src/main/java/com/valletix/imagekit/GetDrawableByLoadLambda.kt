/*
 * Invoking this does nothing, so the request keeps its settings.
 */
package com.valletix.imagekit

internal object GetDrawableByLoadLambda : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        // nothing to do
    }
}
