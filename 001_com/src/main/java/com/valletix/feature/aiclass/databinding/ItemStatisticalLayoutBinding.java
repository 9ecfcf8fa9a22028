/*
 * Binds R.layout.item_statistical_layout by inflating it or accepting an existing root, then
 * resolving its four required children by id into public final fields. Both inflate overloads pass
 * the root to bind. bind either returns a fully populated instance or throws NullPointerException
 * naming the first id, in declaration order, that it could not find.
 */
package com.valletix.feature.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.feature.aiclass.R;

public final class ItemStatisticalLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView resultBg;

    /**
     * A Guideline draws nothing, yet it is still a required child, so a layout without
     * result_guid_mid_1 fails bind.
     */
    @NonNull
    public final Guideline resultGuidMid1;

    @NonNull
    public final TextView resultSubtitle;

    @NonNull
    public final TextView resultTitle;

    private ItemStatisticalLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView resultBg,
            @NonNull Guideline resultGuidMid1, @NonNull TextView resultSubtitle,
            @NonNull TextView resultTitle) {
        this.rootView = rootView;
        this.resultBg = resultBg;
        this.resultGuidMid1 = resultGuidMid1;
        this.resultSubtitle = resultSubtitle;
        this.resultTitle = resultTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStatisticalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent and no attach, so the caller must add
        // getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStatisticalLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root; attaching is done
        // separately, so bind always receives that root rather than parent.
        View root = inflater.inflate(R.layout.item_statistical_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStatisticalLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Each id assignment comes before its lookup so the code after the block can report
            // which one broke out; e.g. if result_subtitle is absent, id holds
            // R.id.result_subtitle and result_title is never checked.
            id = R.id.result_bg;
            ImageView resultBg = ViewBindings.findChildViewById(rootView, id);
            if (resultBg == null) {
                break missingId;
            }

            id = R.id.result_guid_mid_1;
            Guideline resultGuidMid1 = ViewBindings.findChildViewById(rootView, id);
            if (resultGuidMid1 == null) {
                break missingId;
            }

            id = R.id.result_subtitle;
            TextView resultSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (resultSubtitle == null) {
                break missingId;
            }

            id = R.id.result_title;
            TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
            if (resultTitle == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the root must be a ConstraintLayout or
            // this cast throws.
            return new ItemStatisticalLayoutBinding((ConstraintLayout) rootView, resultBg, resultGuidMid1,
                    resultSubtitle, resultTitle);
        }
        // Throwing instead of returning null keeps the @NonNull contract of bind for every return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
