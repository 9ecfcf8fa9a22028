/*
 * Declares the typed view fields and the bindable data variable of the item_menu data-binding
 * layout. The abstract setData is left to a subclass. Every inflate and bind overload passes
 * R.layout.item_menu to ViewDataBinding, which creates the binding for that layout. The overloads
 * without a component pass DataBindingUtil's default component.
 */
package com.valletix.core_book.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.valletix.core_book.R;
import com.valletix.core_book.data.ItemMenu;
import com.valletix.widget.button.ClickReadTabView;

public abstract class ItemMenuBinding extends ViewDataBinding {
    @NonNull
    public final ClickReadTabView clickMenu;

    @NonNull
    public final Space space;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final ShapeTextView tvTips;

    /**
     * Held here so getData can return it. Only the subclass's setData writes it and schedules a
     * rebind.
     */
    @Bindable
    protected ItemMenu mData;

    protected ItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ClickReadTabView clickMenu, Space space, AppCompatTextView tvName,
            ShapeTextView tvTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clickMenu = clickMenu;
        this.space = space;
        this.tvName = tvName;
        this.tvTips = tvTips;
    }

    /**
     * Implementations store the value, mark the data flag dirty and request a rebind. A null item
     * is accepted.
     */
    public abstract void setData(@Nullable ItemMenu data);

    @Nullable
    public ItemMenu getData() {
        return mData;
    }

    /**
     * Uses the default binding component. A non-null root with attachToRoot true adds the inflated
     * view to root.
     */
    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The layout id chooses the binding class. The generic call types the result as
        // ItemMenuBinding.
        return ViewDataBinding.<ItemMenuBinding>inflateInternal(inflater, R.layout.item_menu, root, attachToRoot, component);
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemMenuBinding>inflateInternal(inflater, R.layout.item_menu, null, false, component);
    }

    /**
     * Binds an already inflated item_menu view with the default component, and does not inflate
     * anything.
     */
    public static ItemMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMenuBinding bind(@NonNull View view, @Nullable Object component) {
        // The result of the library's bind for this layout is cast down to ItemMenuBinding.
        return (ItemMenuBinding)bind(component, view, R.layout.item_menu);
    }
}
