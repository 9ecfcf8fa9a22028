/*
 * Sets the request's transform to CircleCrop, so the image is circle-cropped.
 */
package com.valletix.imagekit

import com.bumptech.glide.load.resource.bitmap.CircleCrop

internal object LoadCircleLambda : (ImageRequest) -> Unit {
    override fun invoke(request: ImageRequest) {
        request.transform = CircleCrop()
    }
}
