package com.valletix.utilkit.extension

import java.io.File

/**
 * 临时保存文件的保存器
 */
internal class OutputFileTaker(var file: File? = null)
