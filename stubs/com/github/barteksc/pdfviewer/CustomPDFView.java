// Stand-in for the app's fork class com.github.barteksc.pdfviewer.CustomPDFView: where pdfium's native renderer can't load, it reads the page count and sizes with PdfBox-Android and shows that the document is open.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.shockwave.pdfium.util.SizeF;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;

public class CustomPDFView extends PDFView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;
    private int plainPages = -1;
    private SizeF[] plainSizes;

    public CustomPDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public Configurator fromFile(File file) {
        this.file = file;
        plainPages = -1;
        return super.fromFile(file);
    }

    @Override
    void loadError(Throwable t) {
        if (!(t instanceof LinkageError) || file == null || !readPlain(file)) {
            super.loadError(t);
            return;
        }
        invalidate();
        callbacks.callOnLoadComplete(plainPages);
    }

    /** The pages and their sizes in points, as pdfium gives them: the crop box, turned with the page's rotation. */
    private boolean readPlain(File f) {
        try (PDDocument document = PDDocument.load(f)) {
            SizeF[] sizes = new SizeF[document.getNumberOfPages()];
            for (int i = 0; i < sizes.length; i++) {
                PDPage page = document.getPage(i);
                PDRectangle box = page.getCropBox();
                sizes[i] = page.getRotation() % 180 == 0 ? new SizeF(box.getWidth(), box.getHeight()) : new SizeF(box.getHeight(), box.getWidth());
            }
            plainSizes = sizes;
            plainPages = sizes.length;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getPageCount() {
        return plainPages >= 0 ? plainPages : super.getPageCount();
    }

    @Override
    public SizeF getPageSize(int pageIndex) {
        if (plainPages < 0) return super.getPageSize(pageIndex);
        return pageIndex >= 0 && pageIndex < plainPages ? plainSizes[pageIndex] : new SizeF(0, 0);
    }

    @Override
    public void fitToWidth(int page) {
        if (plainPages < 0) super.fitToWidth(page);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (plainPages >= 0 && file != null) {
            canvas.drawText(file.getName() + " : " + plainPages + " pages", getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }
}
