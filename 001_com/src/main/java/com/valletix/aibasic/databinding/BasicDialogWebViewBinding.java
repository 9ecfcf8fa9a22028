/*
 * Binds the basic_dialog_web_view layout, whose ConstraintLayout root must contain a BaseWebView
 * with id webView. inflate creates the layout and passes its root to bind. bind either wraps the
 * root and the web view or throws, naming the missing id.
 */
package com.valletix.aibasic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.aibasic.R;
import com.valletix.webviewkit.BaseWebView;

public final class BasicDialogWebViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BaseWebView webView;

    /**
     * Called only from bind, once the web view has been found, so webView is never null.
     */
    private BasicDialogWebViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull BaseWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasicDialogWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasicDialogWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the returned view is the layout root and not
        // parent. If attachToParent is true, the root is added afterwards, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.basic_dialog_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicDialogWebViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // There is only one lookup, so a break here always reports R.id.webView as the missing
        // view.
        missingId: {
            id = R.id.webView;
            BaseWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // This cast requires the layout's top element to be a ConstraintLayout; any other root
            // class throws a ClassCastException.
            return new BasicDialogWebViewBinding((ConstraintLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
