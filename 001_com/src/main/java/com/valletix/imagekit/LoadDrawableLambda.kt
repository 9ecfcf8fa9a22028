/*
 * Has no effect on the request it receives; nothing is changed.
 */
package com.valletix.imagekit

internal object LoadDrawableLambda : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        // nothing to do
    }
}
