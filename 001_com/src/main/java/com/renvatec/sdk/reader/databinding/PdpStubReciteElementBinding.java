/*
 * Binds the children of the pdp_stub_recite_element layout to typed final fields, so callers can
 * reach them without looking them up again. Either inflate overload builds the layout and passes
 * its root to bind. bind looks up eight required children by id in a fixed order and constructs
 * the binding only once every one of them is found. A missing child stops binding with a
 * NullPointerException that names the resource, so a returned binding never holds a null view.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.ExcludeFontPaddingTextView;
import com.renvatec.sdk.widgets.jaldezo.shapes.CircleView;

public final class PdpStubReciteElementBinding implements ViewBinding {
    /**
     * This is the view getRoot returns. bind casts the given view to ConstraintLayout, so the
     * layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final ConstraintLayout clReciteHint;

    @NonNull
    public final Group hintGroup;

    @NonNull
    public final CircleView indexContainer;

    @NonNull
    public final ExcludeFontPaddingTextView tvEnd;

    @NonNull
    public final ExcludeFontPaddingTextView tvHint;

    @NonNull
    public final ExcludeFontPaddingTextView tvReciteIndex;

    @NonNull
    public final ExcludeFontPaddingTextView tvStart;

    /**
     * The constructor is private, so instances come only from bind, after every lookup has
     * succeeded.
     */
    private PdpStubReciteElementBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
            @NonNull ConstraintLayout clReciteHint, @NonNull Group hintGroup,
            @NonNull CircleView indexContainer, @NonNull ExcludeFontPaddingTextView tvEnd,
            @NonNull ExcludeFontPaddingTextView tvHint,
            @NonNull ExcludeFontPaddingTextView tvReciteIndex,
            @NonNull ExcludeFontPaddingTextView tvStart) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.clReciteHint = clReciteHint;
        this.hintGroup = hintGroup;
        this.indexContainer = indexContainer;
        this.tvEnd = tvEnd;
        this.tvHint = tvHint;
        this.tvReciteIndex = tvReciteIndex;
        this.tvStart = tvStart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpStubReciteElementBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpStubReciteElementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params that suit
        // the parent, while attaching is left to the check below.
        View root = inflater.inflate(R.layout.pdp_stub_recite_element, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpStubReciteElementBinding bind(@NonNull View rootView) {
        // id always holds the lookup being tried, so after a break it names the first missing
        // view.
        int id;
        // Any lookup that returns null breaks out of this labeled block, which skips the return
        // and falls through to the throw.
        missingId:
        {
            id = R.id.checkbox;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns null when no child has the id.
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.cl_recite_hint;
            ConstraintLayout clReciteHint = ViewBindings.findChildViewById(rootView, id);
            if (clReciteHint == null) {
                break missingId;
            }

            id = R.id.hint_group;
            Group hintGroup = ViewBindings.findChildViewById(rootView, id);
            if (hintGroup == null) {
                break missingId;
            }

            id = R.id.index_container;
            CircleView indexContainer = ViewBindings.findChildViewById(rootView, id);
            if (indexContainer == null) {
                break missingId;
            }

            id = R.id.tv_end;
            ExcludeFontPaddingTextView tvEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvEnd == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            ExcludeFontPaddingTextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_recite_index;
            ExcludeFontPaddingTextView tvReciteIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvReciteIndex == null) {
                break missingId;
            }

            id = R.id.tv_start;
            ExcludeFontPaddingTextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }

            return new PdpStubReciteElementBinding((ConstraintLayout) rootView, checkbox,
                    clReciteHint, hintGroup, indexContainer, tvEnd, tvHint, tvReciteIndex,
                    tvStart);
        }
        // Example: if checkbox and cl_recite_hint are found but hint_group is not, id still equals
        // R.id.hint_group, so the message gives that resource's name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
