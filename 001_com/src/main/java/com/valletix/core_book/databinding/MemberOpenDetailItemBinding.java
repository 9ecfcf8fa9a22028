/*
 * Wraps a layout whose root is a single TextView. The root and tvMemberDetailContent refer to the
 * same view, so no child lookup is needed. inflate adds the view to the parent only on request.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valletix.core_book.R;

public final class MemberOpenDetailItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvMemberDetailContent;

    /**
     * Both arguments are the same TextView, passed in by bind.
     */
    private MemberOpenDetailItemBinding(@NonNull TextView rootView,
            @NonNull TextView tvMemberDetailContent) {
        this.rootView = rootView;
        this.tvMemberDetailContent = tvMemberDetailContent;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberOpenDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemberOpenDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.member_open_detail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemberOpenDetailItemBinding bind(@NonNull View rootView) {
        // A null root throws at once, with "rootView" as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The content view is the root itself. A root that is not a TextView makes this cast throw
        // ClassCastException.
        TextView tvMemberDetailContent = (TextView) rootView;

        return new MemberOpenDetailItemBinding((TextView) rootView, tvMemberDetailContent);
    }
}
