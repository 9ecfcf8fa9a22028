/*
 * Carries out item_menu's bindings. It keeps the ItemMenu value and a dirty-flag bit set, and
 * writes the tips text and gone-state to views when a rebind runs. setData or invalidateAll sets a
 * bit and requests a rebind. executeBindings then takes the bits under the lock, clears them, and
 * applies the views only when one of the two known bits is set. Both bits lead to the same work,
 * which reads data.tips once and drives space and tvTips from it.
 */
package com.valletix.core_book.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valletix.core_book.BR;
import com.valletix.core_book.R;

public class ItemMenuBindingImpl extends ItemMenuBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots in the bindings array: click_menu to 3 and tv_name to 4. The views without
     * an entry here, the root at 0, space at 1 and tvTips at 2, are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.click_menu, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array, one for each view listed by index in the constructor
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.valletix.widget.button.ClickReadTabView) bindings[3]
            , (android.widget.Space) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.hjq.shape.view.ShapeTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags used to find these views are cleared once they are bound.
        this.mboundView0.setTag(null);
        this.space.setTag(null);
        this.tvTips.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame gets tips applied even before setData is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than OR-ing, so only the invalidate bit 0x2 is left
                // set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from data or from invalidateAll, means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is known. For other ids this returns false and changes nothing.
        if (BR.data == variableId) {
            setData((com.valletix.core_book.data.ItemMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.valletix.core_book.data.ItemMenu Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks the data as changed. OR keeps any pending invalidate bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call, since the binding observes no fields (local field count
        // 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setData that arrives during this
            // pass sets new bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTips = null;
        com.valletix.core_book.data.ItemMenu data = mData;
        boolean tipsIsEmptyDataTipsInvokeIsEmptyTipsStringEmpty = false;

        // 0x3 covers both the data and the invalidate bit. With a null data item dataTips stays
        // null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.tips
                    dataTips = data.getTips();
                }


                // read TextUtils.isEmpty(data.tips)
                tipsIsEmptyDataTipsInvokeIsEmptyTipsStringEmpty = android.text.TextUtils.isEmpty(dataTips);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same flag is sent to isGone for space and tvTips, so the two views stay in step.
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.space, tipsIsEmptyDataTipsInvokeIsEmptyTipsStringEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTips, dataTips);
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.tvTips, tipsIsEmptyDataTipsInvokeIsEmptyTipsStringEmpty);
        }
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll then replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
