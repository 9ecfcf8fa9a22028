/*
 * A no-op handler: the passed image request is not modified.
 */
package com.valletix.imagekit

internal object GetFileByLoadLambda : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        // nothing to do
    }
}
