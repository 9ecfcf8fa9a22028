/*
 * Holds one optional, mutable File, visible only inside this file.
 */
package com.valletix.extension

import java.io.File

private class OutputFileTaker(var file: File? = null)
