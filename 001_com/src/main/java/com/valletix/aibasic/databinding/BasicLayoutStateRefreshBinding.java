/*
 * Binds the basic_layout_state_refresh layout: a ConstraintLayout root holding one GifImageView
 * from the pl.droidsonroids gif library under the id image_state_page_loading. Callers inflate or
 * bind, then use getRoot and the imageStatePageLoading field. bind throws, naming the id, if that
 * view is absent.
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

import pl.droidsonroids.gif.GifImageView;

public final class BasicLayoutStateRefreshBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final GifImageView imageStatePageLoading;

    /**
     * Reached only from bind after the image view was found, so both fields are non-null.
     */
    private BasicLayoutStateRefreshBinding(@NonNull ConstraintLayout rootView,
            @NonNull GifImageView imageStatePageLoading) {
        this.rootView = rootView;
        this.imageStatePageLoading = imageStatePageLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasicLayoutStateRefreshBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasicLayoutStateRefreshBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the layout root itself. The manual
        // addView that follows needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.basic_layout_state_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicLayoutStateRefreshBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // There is a single lookup, so leaving this block means image_state_page_loading was not
        // found, and the message names that id.
        missingId: {
            id = R.id.image_state_page_loading;
            // The layout must declare a GifImageView under this id; a plain ImageView there fails
            // at this assignment with a ClassCastException.
            GifImageView imageStatePageLoading = ViewBindings.findChildViewById(rootView, id);
            if (imageStatePageLoading == null) {
                break missingId;
            }

            // The layout's root element must be a ConstraintLayout for this cast to succeed.
            return new BasicLayoutStateRefreshBinding((ConstraintLayout) rootView, imageStatePageLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
