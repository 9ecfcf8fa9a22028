/*
 * Wraps the item_speed_list layout, whose ConstraintLayout root holds one speed TextView, and
 * exposes that TextView as tvPlaySpeed. Both inflate overloads end in bind, which looks the view
 * up once and throws if the layout lacks it, so a constructed binding always holds a non-null
 * tvPlaySpeed.
 */
package com.valletix.meida.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valletix.meida.R;

public final class ItemSpeedListBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView tvPlaySpeed;

    private ItemSpeedListBinding(ConstraintLayout rootView, TextView tvPlaySpeed) {
        this.rootView = rootView;
        this.tvPlaySpeed = tvPlaySpeed;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemSpeedListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets attach false, so the parent only supplies layout params and the view is
     * not attached there. It is added by hand only when attachToParent is true, so parent must be
     * non-null in that case.
     */
    public static ItemSpeedListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_speed_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSpeedListBinding bind(View rootView) {
        TextView tvPlaySpeed = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_play_speed);
        if (tvPlaySpeed == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_play_speed)));
        }
        return new ItemSpeedListBinding((ConstraintLayout) rootView, tvPlaySpeed);
    }
}
