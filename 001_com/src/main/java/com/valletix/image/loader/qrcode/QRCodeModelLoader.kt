/*
 * Glide loader that draws a QRCodeImage in memory. The load is keyed by ObjectKey of the model, so
 * the model's equals decides cache hits. Its fetcher renders in one call and has nothing to clean
 * up or cancel.
 */
package com.valletix.image.loader.qrcode

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.valletix.utils.QRCodeHelper

/**
 * Draws the QR code of a [QRCodeImage] as a square Bitmap of its size.
 */
class QRCodeModelLoader : ModelLoader<QRCodeImage, Bitmap> {
    override fun buildLoadData(
        model: QRCodeImage,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> = ModelLoader.LoadData(ObjectKey(model), object : DataFetcher<Bitmap> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            // The width and height from Glide are ignored, and model.size sets both sides.
            val bitmap = QRCodeHelper.createQRImage(model.info, model.size, model.size)
            // A null from QRCodeHelper becomes a load failure instead of a null passed to
            // onDataReady.
            if (bitmap == null) callback.onLoadFailed(RuntimeException("QR code not created"))
            else callback.onDataReady(bitmap)
        }

        override fun cleanup() {}

        override fun cancel() {}

        override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    })

    override fun handles(model: QRCodeImage): Boolean = true
}
