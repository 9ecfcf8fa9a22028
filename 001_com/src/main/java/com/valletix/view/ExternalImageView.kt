package com.valletix.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valletix.extension.parseAttrs
import com.valletix.image.load
import com.valletix.utils.FileUtil
import com.valletix.utils.R
import java.io.File

/**
 * 可以加载外部资源的图片控件
 */
class ExternalImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var resourceName: String = ""

    init {
        // Without attrs (a view made in code) resourceName stays empty, which names no file.
        attrs?.parseAttrs(context, R.styleable.ExternalImageView) {
            // images 中图片的文件名
            resourceName = getString(R.styleable.ExternalImageView_resource_name).toString()
        }

        // 去指定的图片外部文件
        val imgFile = File(FileUtil.externalImageFile(), resourceName)
        // Shows default_error when externalImageFile() holds no file with that name.
        if (imgFile.isFile) {
            load(imgFile)
        } else {
            load(R.drawable.default_error)
        }
    }


}
