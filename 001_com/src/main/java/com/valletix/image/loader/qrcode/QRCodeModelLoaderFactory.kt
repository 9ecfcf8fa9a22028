/*
 * Lets Glide load QRCodeImage models directly as a Bitmap; build returns a new QRCodeModelLoader
 * each time and ignores multiFactory, and teardown releases nothing.
 */
package com.valletix.image.loader.qrcode

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class QRCodeModelLoaderFactory : ModelLoaderFactory<QRCodeImage, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<QRCodeImage, Bitmap> {
        return QRCodeModelLoader()
    }

    override fun teardown() {

    }
}
