/*
 * Binds the basic_layout_web_view_title_bar layout: a ConstraintLayout root with a back image, two
 * CubeStateButton menu slots, a MarqueeTextView title and a TextView subtitle inside a
 * LinearLayout, and a divider. The inflate overloads build the layout and pass its root to bind.
 * bind looks up seven children in declaration order and either builds the binding or throws,
 * naming the first one missing. The fields are final and set once, so a binding always refers to
 * the views of a single inflated layout.
 */
package com.valletix.aibasic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.aibasic.R;
import com.valletix.aibasic.web.view.CubeStateButton;
import com.valletix.view.MarqueeTextView;

public final class BasicLayoutWebViewTitleBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView cubeBack;

    /**
     * Menu slots 0 and 1 match R.id.cube_menu_index0 and cube_menu_index1. Both are required, so a
     * layout variant with only one button fails to bind.
     */
    @NonNull
    public final CubeStateButton cubeMenuIndex0;

    @NonNull
    public final CubeStateButton cubeMenuIndex1;

    @NonNull
    public final TextView cubeSubtitle;

    @NonNull
    public final MarqueeTextView cubeTitle;

    @NonNull
    public final LinearLayout cubeTitleLayout;

    /**
     * Typed as a plain View, so any widget class under R.id.divider is accepted.
     */
    @NonNull
    public final View divider;

    /**
     * Reached only through bind, with all seven views found non-null.
     */
    private BasicLayoutWebViewTitleBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView cubeBack,
            @NonNull CubeStateButton cubeMenuIndex0,
            @NonNull CubeStateButton cubeMenuIndex1,
            @NonNull TextView cubeSubtitle,
            @NonNull MarqueeTextView cubeTitle,
            @NonNull LinearLayout cubeTitleLayout,
            @NonNull View divider) {
        this.rootView = rootView;
        this.cubeBack = cubeBack;
        this.cubeMenuIndex0 = cubeMenuIndex0;
        this.cubeMenuIndex1 = cubeMenuIndex1;
        this.cubeSubtitle = cubeSubtitle;
        this.cubeTitle = cubeTitle;
        this.cubeTitleLayout = cubeTitleLayout;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasicLayoutWebViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BasicLayoutWebViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the layout's own root for bind. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.basic_layout_web_view_title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BasicLayoutWebViewTitleBarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is updated before each search so that a break reports the right view. For example, if
        // cube_back and both menu buttons are found but cube_subtitle is absent, id still holds
        // R.id.cube_subtitle. The message then names that view, and cube_title, cube_titleLayout
        // and divider are never searched.
        missingId: {
            id = R.id.cube_back;
            ImageView cubeBack = ViewBindings.findChildViewById(rootView, id);
            if (cubeBack == null) {
                break missingId;
            }

            id = R.id.cube_menu_index0;
            CubeStateButton cubeMenuIndex0 = ViewBindings.findChildViewById(rootView, id);
            if (cubeMenuIndex0 == null) {
                break missingId;
            }

            id = R.id.cube_menu_index1;
            CubeStateButton cubeMenuIndex1 = ViewBindings.findChildViewById(rootView, id);
            if (cubeMenuIndex1 == null) {
                break missingId;
            }

            id = R.id.cube_subtitle;
            TextView cubeSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (cubeSubtitle == null) {
                break missingId;
            }

            id = R.id.cube_title;
            // The title must be a MarqueeTextView; a plain TextView under cube_title fails here
            // with a ClassCastException, whereas cube_subtitle accepts any TextView.
            MarqueeTextView cubeTitle = ViewBindings.findChildViewById(rootView, id);
            if (cubeTitle == null) {
                break missingId;
            }

            id = R.id.cube_titleLayout;
            LinearLayout cubeTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (cubeTitleLayout == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout.
            return new BasicLayoutWebViewTitleBarBinding((ConstraintLayout) rootView, cubeBack,
                    cubeMenuIndex0, cubeMenuIndex1, cubeSubtitle, cubeTitle, cubeTitleLayout,
                    divider);
        }
        // The numeric id is turned into its resource name so the exception says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
