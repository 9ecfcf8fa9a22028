/*
 * Fills the fields of a PDFPreviewActivity from whatever the registered TheRouter parsers return,
 * and leaves any other object untouched. For each parser in TheRouter.parserList, in list order,
 * it tries currentPageId, currentPageNo, bookId, bookType and jsonUrl twice each: first with an
 * empty string as the item's second argument, then with the field name there and "No desc." as the
 * last argument. A non-null result overwrites the field and a null keeps its current value, so
 * later attempts and later parsers win whenever they produce a value.
 */
package com.valletix.pdf.weekpractise.printer

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

// Generate by TheRouter KSP APT for modify val, do not modify.
object PDFPreviewActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG = "Created by kymjs, and KSP Version is 1.2.4-rc12."
    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.4-rc12"
    /**
     * Only reads from the parsers and writes the activity's fields, and catches each Exception
     * raised while parsing a field.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is com.valletix.pdf.weekpractise.printer.PDFPreviewActivity) {
            val activity = obj
            for(parser: AutowiredParser in TheRouter.parserList) {
                // Each field has its own try, so a parser that throws for one field does not stop
                // the rest; the stack trace is printed only when TheRouter.isDebug is set.
                try {
                    // Example: if the parser returns null for this item but 5 for the name-keyed
                    // item below, currentPageId ends as 5; if both return null, the value the
                    // activity already held stays.
                    activity.currentPageId = parser.parse("kotlin.Int", activity, AutowiredItem("kotlin.Int", "", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "currentPageId", false, "")) ?: activity.currentPageId
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    activity.currentPageNo = parser.parse("kotlin.Int", activity, AutowiredItem("kotlin.Int", "", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "currentPageNo", false, "")) ?: activity.currentPageNo
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // Second attempt for the same field, now keyed by its name; a non-null result here
                // replaces anything set by the empty-key attempt above.
                try {
                    activity.currentPageId = parser.parse("kotlin.Int", activity, AutowiredItem("kotlin.Int", "currentPageId", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "currentPageId", false, "No desc.")) ?: activity.currentPageId
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    activity.currentPageNo = parser.parse("kotlin.Int", activity, AutowiredItem("kotlin.Int", "currentPageNo", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "currentPageNo", false, "No desc.")) ?: activity.currentPageNo
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // String fields follow the same pattern, typed as kotlin.String instead of
                // kotlin.Int.
                try {
                    activity.bookId = parser.parse("kotlin.String", activity, AutowiredItem("kotlin.String", "", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "bookId", false, "")) ?: activity.bookId
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    activity.bookType = parser.parse("kotlin.String", activity, AutowiredItem("kotlin.String", "", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "bookType", false, "")) ?: activity.bookType
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    activity.jsonUrl = parser.parse("kotlin.String", activity, AutowiredItem("kotlin.String", "", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "jsonUrl", false, "")) ?: activity.jsonUrl
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    activity.bookId = parser.parse("kotlin.String", activity, AutowiredItem("kotlin.String", "bookId", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "bookId", false, "No desc.")) ?: activity.bookId
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    activity.bookType = parser.parse("kotlin.String", activity, AutowiredItem("kotlin.String", "bookType", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "bookType", false, "No desc.")) ?: activity.bookType
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    activity.jsonUrl = parser.parse("kotlin.String", activity, AutowiredItem("kotlin.String", "jsonUrl", 0, "", "com.valletix.pdf.weekpractise.printer.PDFPreviewActivity", "jsonUrl", false, "No desc.")) ?: activity.jsonUrl
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
