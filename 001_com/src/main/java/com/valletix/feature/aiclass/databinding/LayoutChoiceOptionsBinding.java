/*
 * Binds R.layout.layout_choice_options, whose root is a LinearLayout holding four required
 * TextViews. The inflate overloads create the view tree and pass it to bind. bind takes the root
 * itself as pkOptionsLayout, then resolves the four options by id. If one is missing, it throws
 * NullPointerException naming the first missing id.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class LayoutChoiceOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same LinearLayout object as rootView, since bind assigns both from the root.
     */
    @NonNull
    public final LinearLayout pkOptionsLayout;

    @NonNull
    public final TextView tvPkOption1;

    @NonNull
    public final TextView tvPkOption2;

    @NonNull
    public final TextView tvPkOption3;

    @NonNull
    public final TextView tvPkOption4;

    private LayoutChoiceOptionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout pkOptionsLayout,
            @NonNull TextView tvPkOption1, @NonNull TextView tvPkOption2, @NonNull TextView tvPkOption3,
            @NonNull TextView tvPkOption4) {
        this.rootView = rootView;
        this.pkOptionsLayout = pkOptionsLayout;
        this.tvPkOption1 = tvPkOption1;
        this.tvPkOption2 = tvPkOption2;
        this.tvPkOption3 = tvPkOption3;
        this.tvPkOption4 = tvPkOption4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChoiceOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and its layout_ attributes are not
        // applied as layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChoiceOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; when attachToParent is true it must be
        // non-null, since addView is called on it directly.
        View root = inflater.inflate(R.layout.layout_choice_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChoiceOptionsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The root carries this id and child lookups search only beneath the root, so the root
            // is cast instead of looked up. A root that is not a LinearLayout throws
            // ClassCastException here, before any child is checked.
            LinearLayout pkOptionsLayout = (LinearLayout) rootView;

            // The four options are checked in numeric order; if tv_pk_option_3 and tv_pk_option_4
            // are both missing, only tv_pk_option_3 is reported.
            id = R.id.tv_pk_option_1;
            TextView tvPkOption1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPkOption1 == null) {
                break missingId;
            }

            id = R.id.tv_pk_option_2;
            TextView tvPkOption2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPkOption2 == null) {
                break missingId;
            }

            id = R.id.tv_pk_option_3;
            TextView tvPkOption3 = ViewBindings.findChildViewById(rootView, id);
            if (tvPkOption3 == null) {
                break missingId;
            }

            id = R.id.tv_pk_option_4;
            TextView tvPkOption4 = ViewBindings.findChildViewById(rootView, id);
            if (tvPkOption4 == null) {
                break missingId;
            }

            return new LayoutChoiceOptionsBinding((LinearLayout) rootView, pkOptionsLayout, tvPkOption1, tvPkOption2,
                    tvPkOption3, tvPkOption4);
        }
        // id still holds whichever lookup failed, since every break follows its own assignment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
