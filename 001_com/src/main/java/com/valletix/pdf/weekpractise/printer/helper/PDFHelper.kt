/*
 * Renders book page images into a PDF file, placing pdfInfo.pageCount images on each PDF page and
 * writing the result to pdfInfo.pdfFile. createPdf picks a page size, then uses pdfInfo.mode to
 * choose between two layouts: drawPureContent or drawTextbookAndNote. Each layout walks the image
 * chunks and gives every page a header, the bitmaps delivered by decrypt, watermarks and a footer
 * with a page number and QR code. In the textbook layout, drawContent raises contentBottom and
 * drawDash reads it, so each page's content must be drawn before its dashed separators. textPaint
 * is shared, and drawHeader and drawFooter both change its text size.
 */
package com.valletix.pdf.weekpractise.printer.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfDocument

import com.valletix.pdf.R
import com.valletix.pdf.weekpractise.printer.model.BookPage
import com.valletix.pdf.weekpractise.printer.model.PDFInfo
import com.valletix.pdf.weekpractise.printer.model.PageSize
import com.valletix.utils.FileUtil
import com.valletix.utils.QRCodeHelper
import com.valletix.utils.formatNumber
import com.valletix.view.getBaseline
import com.valletix.view.getBaselineByText
import com.valletix.view.initPaint
import com.valletix.view.initTextPaint

import java.io.BufferedOutputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PDFHelper(
    private val context: Context,
    private val bookId: String?,
    private val pdfInfo: PDFInfo,
    private val callback: (Int) -> Unit
) {

    companion object {
        /**
         * Target (width, height) boxes for each layout. Pure content indexes this with pageCount -
         * 1, and textbook notes index it with pageCount + 2, so a textbook pageCount of 2 picks
         * 302x460.
         */
        val sizeList = listOf(
            Pair(430, 770), // 一页1图
            Pair(295, 525), // 一页2图
            Pair(262, 466), // 一页3图
            Pair(430, 642), // 教材笔记：一页1图
            Pair(302, 460)  // 教材笔记：一页2图
        )
    }

    /**
     * Reassigned in createPdf before any drawing; every position calculation below reads it.
     */
    private var pageSize = PageSize.A4

    /**
     * Inset of the content frame from each page edge. Pure content images start at pageSpace +
     * headerMargin = 42.
     */
    private val pageSpace = 14
    private val headerMargin = 28
    private val strokeWidth = 1f
    private val qrCodeSize = 44

    // 公共画笔
    private val paint = initPaint(width = 0.5f)

    // 文字画笔
    private val textPaint = initTextPaint(size = 10f)

    // 虚线分割
    private val dashPaint = initPaint(width = strokeWidth).apply {
        // Dashes 1 unit long with 2-unit gaps, scaled to strokeWidth, starting at phase 10.
        pathEffect = DashPathEffect(floatArrayOf(strokeWidth, 2 * strokeWidth), 10F)
    }

    /**
     * Used only for the underline under the header title.
     */
    private val linePaint = initPaint(colorRes = Color.parseColor("#ff6283"), width = strokeWidth)

    /**
     * Decoded at the first watermark and then reused for every page.
     */
    private val waterMaskBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.water_mask)
    }

    private val logoBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo)
    }

    /**
     * Lowest image bottom on the current textbook note page. It is reset to 0 per page, raised by
     * drawContent and read by drawDash as the y of the summary separator.
     */
    private var contentBottom = 0F

    suspend fun createPdf(callback: (String) -> Unit) {
        // With no page resources or a blank mode, no document is created and neither callback
        // runs.
        if (pdfInfo.pageResource.isEmpty() || pdfInfo.mode.isNullOrBlank()) return
        withContext(Dispatchers.IO) {
            val document = PdfDocument()

            // More than one image per page switches to the rotated form of the current pageSize;
            // one image per page keeps A4.
            pageSize = if (pdfInfo.pageCount > 1) pageSize.rotate() else PageSize.A4

            // A single PageInfo, numbered with getPageNumber(), is reused for every startPage
            // call.
            val pageInfo =
                PdfDocument.PageInfo.Builder(pageSize.width, pageSize.height, getPageNumber())
                    .create()

            // Any other mode draws no pages, so the else branch below closes the document without
            // writing a file.
            when (pdfInfo.mode) {
                "mode_pure_content" -> {
                    drawPureContent(pageInfo, document)
                }

                "mode_textbook_note" -> {
                    drawTextbookAndNote(pageInfo, document)
                }
            }

            if (document.pages.isNotEmpty()) {
                val pdfFile = pdfInfo.pdfFile
                // The file is created before the stream opens, and writing happens only when at
                // least one page was finished.
                FileUtil.createFile(pdfFile)
                try {
                    BufferedOutputStream(FileOutputStream(pdfFile)).use { out ->
                        document.writeTo(out)
                    }
                } finally {
                    // Closing in finally releases the document even when writeTo or the stream
                    // throws.
                    document.close()
                }

                // Here callback is createPdf's String parameter, which shadows the constructor's
                // progress callback; the path is delivered on the main dispatcher.
                withContext(Dispatchers.Main) {
                    callback(pdfFile.absolutePath)
                }
            } else {
                document.close()
            }
        }
    }

    /**
     * 纯内容绘制
     * 1、一页1张图绘制
     * 2、一页2张图绘制
     * 3、一页3张图绘制
     */
    private fun drawPureContent(
        pageInfo: PdfDocument.PageInfo,
        document: PdfDocument,
    ) {
        // 整页图片资源
        val imageList = pdfInfo.pageResource.chunked(pdfInfo.pageCount)
        // Each chunk becomes one PDF page, and the last chunk may be shorter, e.g. 5 images with
        // pageCount 2 give chunks of 2, 2 and 1.
        imageList.forEachIndexed { index, list ->
            val page = document.startPage(pageInfo)
            val pageCanvas = page.canvas

            // 绘制logo和文字标题
            drawHeader(pageCanvas)
            // 绘制内容
            val contentTop = pageSpace + headerMargin
            list.forEachIndexed { i, bookPage ->
                decrypt(
                    bookPage, bookId,
                    sizeList[pdfInfo.pageCount - 1]
                ) { bitmap ->
                    when (pdfInfo.pageCount) {
                        1 -> {
                            // Centred horizontally. With a page width of 595 and w = 430, left =
                            // 82 and the image spans 82..512.
                            val (w, h) = ImageHelper.getBitmapDesireSize(sizeList[0], bitmap)
                            val left = (pageSize.width - w) / 2
                            val rect = Rect(left, contentTop, w + left, h + contentTop)
                            drawBookBitmap(pageCanvas, bitmap, rect)
                        }

                        2 -> {
                            val (w, h) = ImageHelper.getBitmapDesireSize(sizeList[1], bitmap)
                            // Leaves a 110-unit gap centred on the page. For width 842, centerX =
                            // 366, so the left image ends at 366 and the right one starts at 476.
                            val centerX = (pageSize.width - 110) / 2
                            if (i == 0) {
                                // 左
                                val rect =
                                    Rect(centerX - w, contentTop, centerX, contentTop + h)
                                drawBookBitmap(pageCanvas, bitmap, rect)
                            } else {
                                // 右
                                val rect = Rect(
                                    centerX + 110, contentTop,
                                    centerX + 110 + w, contentTop + h
                                )
                                drawBookBitmap(pageCanvas, bitmap, rect)
                            }
                        }

                        3 -> {
                            val (w, h) = ImageHelper.getBitmapDesireSize(sizeList[2], bitmap)
                            // If three images plus 4 × 13 of spacing exceed the width, the margin
                            // shrinks. For width 842 and w = 262, 786 + 52 = 838 fits, so the
                            // margin is 19; with w = 270 it becomes (842 − 810 − 14) / 2 = 9.
                            val contentWidth = w * 3
                            val contentHeight = h
                            // 左右两侧的边距
                            val margin = if (contentWidth + 4 * 13 > pageSize.width) {
                                (pageSize.width - contentWidth - 14) / 2
                            } else {
                                19
                            }
                            when (i) {
                                0 -> {
                                    val rect =
                                        Rect(margin, contentTop, margin + w, contentTop + contentHeight)
                                    drawBookBitmap(pageCanvas, bitmap, rect)
                                }

                                1 -> {
                                    // The middle image is centred on the page regardless of the
                                    // side margin.
                                    val centerX = (pageSize.width - w) / 2
                                    val rect =
                                        Rect(centerX, contentTop, centerX + w, contentTop + contentHeight)
                                    drawBookBitmap(pageCanvas, bitmap, rect)
                                }

                                2 -> {
                                    val rect = Rect(
                                        pageSize.width - margin - w, contentTop,
                                        pageSize.width - margin, contentTop + contentHeight
                                    )
                                    drawBookBitmap(pageCanvas, bitmap, rect)
                                }
                            }
                        }
                    }
                }
            }

            // 绘制水印
            val contentFrameRect = Rect(
                pageSpace, pageSpace,
                pageSize.width - pageSpace, pageSize.height - pageSpace
            )
            // Watermarks are spread over the whole frame in three bands, because this mode is
            // never the two-column textbook case.
            drawWatermark(pageCanvas, RectF(contentFrameRect))

            // 绘制页脚
            drawFooter(pageCanvas, index, list.firstOrNull()?.page_id)

            document.finishPage(page)

            // Reports the 1-based count of finished pages to the constructor callback, still on
            // the IO dispatcher.
            callback(index + 1)
        }
    }

    /**
     * 教材笔记绘制
     * 1、一页1张教材页
     * 2、一页2张教材页
     */
    private fun drawTextbookAndNote(
        pageInfo: PdfDocument.PageInfo,
        document: PdfDocument,
    ) {
        // 整页图片资源
        val imageList = pdfInfo.pageResource.chunked(pdfInfo.pageCount)

        // 内容填充框
        val contentFrameRect = Rect(
            pageSpace, pageSpace,
            pageSize.width - pageSpace, pageSize.height - pageSpace
        )

        imageList.forEachIndexed { index, list ->
            val page = document.startPage(pageInfo)
            val pageCanvas = page.canvas

            // 绘制边框
            pageCanvas.drawRect(contentFrameRect, paint)
            // The two-column layout gets a vertical divider at the horizontal middle of the frame.
            if (pdfInfo.pageCount == 2) {
                pageCanvas.drawLine(
                    pageSpace + contentFrameRect.width() / 2F, contentFrameRect.top.toFloat(),
                    pageSpace + contentFrameRect.width() / 2F, contentFrameRect.bottom.toFloat(), paint
                )
            }
            // 绘制logo和文字标题
            drawHeader(pageCanvas)

            // Reset so that the previous page's image height does not move this page's separators.
            contentBottom = 0F
            // 绘制内容
            list.forEachIndexed { i, bookPage ->
                when (pdfInfo.pageCount) {
                    1 -> {
                        val rect = Rect(contentFrameRect)
                        rect.top = contentFrameRect.top + headerMargin
                        // 绘制单栏内容
                        drawContent(pageCanvas, bookPage, rect, sizeList[3])
                    }
                    2 -> {
                        // Column i spans half the frame. For a frame width of 814, column 0 covers
                        // 14..421 and column 1 covers 421..828, both starting headerMargin below
                        // the frame top.
                        val rect = Rect(
                            pageSpace + i * contentFrameRect.width() / 2,
                            contentFrameRect.top + headerMargin,
                            pageSpace + (i + 1) * contentFrameRect.width() / 2,
                            contentFrameRect.bottom
                        )
                        // 绘制左右分栏内容
                        drawContent(pageCanvas, bookPage, rect, sizeList[4])
                    }
                }
            }

            // 教材笔记分隔虚线
            drawDash(pageCanvas, contentFrameRect.width(), pdfInfo.pageCount, list)

            // 绘制页脚
            drawFooter(pageCanvas, index, list.firstOrNull()?.page_id)

            document.finishPage(page)

            callback(index + 1)
        }
    }

    private fun drawDash(
        canvase: Canvas,
        contentFrameWidth: Int,
        pageCount: Int,
        list: List<BookPage>
    ) {
        // Horizontal offset of the vertical separator from the column start, equal to the image
        // box width (430 or 302), so the line divides the image from the notes area beside it.
        val lineLength = (if (pageCount == 1) sizeList[3] else sizeList[4]).first
        // Column width. Integer division by pageCount matches the columns built in
        // drawTextbookAndNote.
        val lineWidth = contentFrameWidth / pageCount
        for (index in 0 until list.size) {
            // Despite its name, startY is the column's left x; with lineWidth 407, column 1 starts
            // at 14 + 1 + 407 = 422.
            val startY = pageSpace + strokeWidth + index * lineWidth
            canvase.drawLine(
                startY, contentBottom,
                startY + lineWidth, contentBottom,
                dashPaint
            )
            // Vertical dashed line from the frame top down to contentBottom, e.g. at x = 422 + 302
            // = 724 for column 1.
            canvase.drawLine(
                startY + lineLength, pageSpace.toFloat(),
                startY + lineLength, contentBottom,
                dashPaint
            )

            // The "总结：" label sits just under the horizontal separator, placed from y =
            // contentBottom + 5, using whatever size textPaint currently has.
            canvase.drawText(
                "总结：",
                startY + strokeWidth.toInt() + 3, textPaint.getBaselineByText("总结：", contentBottom + 5), textPaint
            )
        }
    }

    /**
     * 绘制标题
     */
    private fun drawHeader(canvas: Canvas) {
        // 绘制logo
        val logoRect = Rect(
            19, 19,
            19 + 14, 19 + 13
        )
        // Scales the whole logo bitmap into a 14x13 box at (19, 19).
        canvas.drawBitmap(
            logoBitmap, Rect(
                0, 0,
                logoBitmap.width, logoBitmap.height
            ), logoRect, null
        )
        // 绘制文字
        val title = "样例通 · 中小学在线智慧学习"
        // Changes the shared textPaint; the labels drawn later on the page use this size until
        // drawFooter changes it.
        textPaint.textSize = 9F
        canvas.drawText(title, 37F, textPaint.getBaseline(19F, 32F), textPaint)
        // 绘制下划线
        val textLen = textPaint.measureText(title)
        // The underline at y = 32 matches the measured title width in linePaint.
        canvas.drawLine(38F, 32F, 38F + textLen, 32F, linePaint)
    }

    private fun drawContent(
        canvas: Canvas,
        bookPage: BookPage,
        startRect: Rect,
        space: Pair<Int, Int>,
    ) {
        decrypt(
            bookPage, bookId,
            sizeList[pdfInfo.pageCount + 2]
        ) { bitmap ->
            val right = space.first
            val (contentWidth, contentHeight) = ImageHelper.getBitmapDesireSize(space, bitmap)
            // Centres the image within the box width and adds 1 for the frame stroke. With right =
            // 302 and contentWidth 280, left = startRect.left + 1 + 11.
            val left = startRect.left + strokeWidth.toInt() + ((right - contentWidth) / 2F).toInt()
            val rect = Rect(
                left, startRect.top + strokeWidth.toInt(),
                left + contentWidth - strokeWidth.toInt(), startRect.top + contentHeight - strokeWidth.toInt()
            )
            drawBookBitmap(canvas, bitmap, rect)
            drawWatermark(canvas, RectF(rect))
            // Keeps the maximum across the page's columns so that one separator line clears the
            // taller image.
            contentBottom = contentBottom.coerceAtLeast(startRect.top + contentHeight - strokeWidth)
            // The "重点内容：" label is drawn just right of the image box width, near the frame top, in
            // the notes area.
            canvas.drawText(
                "重点内容：", startRect.left + right - strokeWidth.toInt() + 5F,
                textPaint.getBaselineByText("重点内容：", pageSpace + 5F), textPaint
            )
        }
    }

    private fun drawBookBitmap(canvas: Canvas, bitmap: Bitmap, destRect: Rect) {
        canvas.drawBitmap(
            bitmap, Rect(0, 0, bitmap.width, bitmap.height),
            destRect, null
        )
    }

    /**
     * 绘制页码和二维码
     */
    private fun drawFooter(canvas: Canvas, index: Int, pageId: Int?) {
        // 1-based page number text, drawn at the bottom left.
        val pageText = (index + 1).formatNumber()
        textPaint.textSize = 9F
        canvas.drawText(
            pageText, pageSpace + 5F, textPaint.getBaselineByText(
                pageText, bottom = pageSize.height - 19F
            ), textPaint
        )

        val codeTips = "扫码打开样例通"
        textPaint.textSize = 6F
        val textWidth = textPaint.measureText(codeTips)
        // Centres the tip under the QR code. Its centre is startX + textWidth / 2 = width − 19 −
        // 22, which is the QR centre.
        val startX = (pageSize.width - 19 - (qrCodeSize + textWidth) / 2F)
        canvas.drawText(
            codeTips, startX, textPaint.getBaselineByText(
                pageText, bottom = pageSize.height - 19F
            ),
            textPaint
        )

        // 计算二维码尺寸和位置
        val textRect = Rect()
        textPaint.getTextBounds(codeTips, 0, codeTips.length, textRect)
        // A 44x44 box 19 units from the right edge, ending 4 units above the tip text's height.
        Rect(
            pageSize.width - 19 - qrCodeSize, pageSize.height - 19 - textRect.height() - qrCodeSize - 4,
            pageSize.width - 19, pageSize.height - 19 - textRect.height() - 4
        ).apply {
            // 绘制二维码
            QRCodeHelper.createQRImage(ImageHelper.getQRCodeUrl(pdfInfo.bookId, pageId), 100, 100)?.let {
                // The QR image is requested at 100x100 and scaled into the box; it is skipped when
                // createQRImage returns null.
                canvas.drawBitmap(
                    it,
                    Rect(0, 0, it.width, it.height), this, null
                )
            }
        }
    }

    /**
     * 绘制水印
     * contentFrameRect: 可绘制的水印区域
     */
    private fun drawWatermark(canvas: Canvas, contentFrameRect: RectF) {
        // Two bands for two-column textbook notes, three otherwise.
        val num = if (pdfInfo.mode == "mode_textbook_note" && pdfInfo.pageCount == 2) {
            2
        } else {
            3
        }
        // The target rect is split into num equal-height bands, with one 204x138 watermark in
        // each.
        val verticalDistance = contentFrameRect.height() / num
        repeat(num) {
            val watermaskPadding = 10F
            val startWaterY = contentFrameRect.top + verticalDistance * it
            // Random x, so watermark placement changes on every run. random() needs a non-empty
            // range, so the rect must be at least 224 units wide.
            val startWaterX = (contentFrameRect.left.toInt() + 10..(contentFrameRect.right - 204 - watermaskPadding).toInt()).random()
            // Despite its name, endWaterY is the watermark's top. It lies 10 units inside its band
            // and leaves room for the 138-unit height plus padding, so each band needs a height of
            // at least 158.
            val endWaterY = (startWaterY.toInt() + 10..(startWaterY + verticalDistance - 138 - watermaskPadding).toInt()).random()

            val waterRect = Rect(
                startWaterX, endWaterY,
                startWaterX + 204, endWaterY + 138
            )
            // 绘制水印
            drawBookBitmap(canvas, waterMaskBitmap, waterRect)
        }
    }

    private fun getPageNumber(): Int {
        // Pages needed for all images, rounded up; pageCount 0 falls back to a divisor of 1 here.
        val num = pdfInfo.pageResource.size / if (pdfInfo.pageCount > 0) pdfInfo.pageCount else 1
        // Adds one page for a remainder. For example, 5 images with pageCount 2 give 2 + 1 = 3
        // pages.
        return num + (if (pdfInfo.pageResource.size % pdfInfo.pageCount != 0) 1 else 0)
    }
}
