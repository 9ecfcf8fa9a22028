/*
 * Holds the four views of the scan dialog layout: a button, title and content texts, and a header
 * image, all under a FrameLayout root. inflate creates the layout, adds it to the parent only on
 * request, and hands it to bind. bind finds each view by id and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.core_book.R;

public final class LayoutWxScanDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btn1;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView dialogHeaderImage;

    @NonNull
    public final TextView title;

    /**
     * Private, so callers obtain instances only through bind once every view has been found.
     */
    private LayoutWxScanDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btn1,
            @NonNull TextView content, @NonNull ImageView dialogHeaderImage,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.btn1 = btn1;
        this.content = content;
        this.dialogHeaderImage = dialogHeaderImage;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWxScanDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWxScanDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the root itself is returned. It is added to the parent
        // only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_wx_scan_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWxScanDialogBinding bind(@NonNull View rootView) {
        // Holds the most recent id looked up, so the throw below can report the first one missing.
        int id;
        missingId: {
            id = R.id.btn1;
            Button btn1 = ViewBindings.findChildViewById(rootView, id);
            if (btn1 == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.dialog_header_image;
            ImageView dialogHeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (dialogHeaderImage == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new LayoutWxScanDialogBinding((FrameLayout) rootView, btn1, content,
                    dialogHeaderImage, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
