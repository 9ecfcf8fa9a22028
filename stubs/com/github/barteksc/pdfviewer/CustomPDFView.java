// Stand-in for the app's fork class com.github.barteksc.pdfviewer.CustomPDFView: where pdfium's native renderer can't load, it reads the page count and size from the file and shows that the document is open.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.shockwave.pdfium.util.SizeF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomPDFView extends PDFView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;
    private int plainPages = -1;
    private SizeF plainSize;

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

    private boolean readPlain(File f) {
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF")) return false;
            int pages = 0;
            Matcher m = PAGE.matcher(text);
            while (m.find()) pages++;
            Matcher box = MEDIA_BOX.matcher(text);
            plainSize = box.find()
                    ? new SizeF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)), Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))
                    : new SizeF(595f, 842f);
            plainPages = pages;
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
        return plainPages >= 0 ? plainSize : super.getPageSize(pageIndex);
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
