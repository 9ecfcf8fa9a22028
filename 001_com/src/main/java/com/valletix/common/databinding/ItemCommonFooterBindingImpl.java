/*
 * Implements the footer binding by copying FooterInfo's footer string into the text view. setData
 * stores the value, sets a dirty bit and requests a rebind. executeBindings then takes and clears
 * the bits and, if the data bit or the initial bit is set, reads getFooter and sets the text.
 * Every read and write of mDirtyFlags in these methods happens inside synchronized(this).
 */
package com.valletix.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valletix.common.BR;
import com.valletix.common.R;

public class ItemCommonFooterBindingImpl extends ItemCommonFooterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // iv_bg has an id but no expression, so it is mapped to slot 2 of the three-slot bindings
        // array; the root fills slot 0 and the text view slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 2);
    }

    public ItemCommonFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCommonFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.footer.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first executeBindings pass runs the text update even before
        // setData is called, writing a null footer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is known here; any other id returns false, so a caller can tell
        // the variable is not part of this layout.
        if (BR.data == variableId) {
            setData((com.valletix.common.data.FooterInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.valletix.common.data.FooterInfo Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataFooter = null;
        com.valletix.common.data.FooterInfo data = mData;

        // 0x3 covers both bits. After setData the flags are 0x1, and 0x1 & 0x3 is non-zero, so
        // getFooter is read; with null data, dataFooter stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.footer
                    dataFooter = data.getFooter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, dataFooter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
