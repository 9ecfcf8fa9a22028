/*
 * Concrete binding for include_textbook_note that resolves the six views by id and otherwise binds
 * nothing. The constructor maps the root and the id table into a seven-slot array, passes the
 * slots to the superclass and schedules an initial pass. setData only stores the value and
 * executeBindings just clears the dirty flags, so a PageData given here never reaches any view.
 */
package com.valletix.pdf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.databinding.ViewDataBinding;

import com.valletix.pdf.BR;
import com.valletix.pdf.R;
import com.valletix.pdf.weekpractise.printer.model.PageData;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IncludeTextbookNoteBindingImpl extends IncludeTextbookNoteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Keys are view ids and values are slot indexes in the array built by mapBindings; slot 0
        // is kept for the root, so the ids fill slots 1 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frame, 1);
        sViewsWithIds.put(R.id.img_book, 2);
        sViewsWithIds.put(R.id.bottom_line, 3);
        sViewsWithIds.put(R.id.tv_summary, 4);
        sViewsWithIds.put(R.id.right_line, 5);
        sViewsWithIds.put(R.id.tv_note_important, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public IncludeTextbookNoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private IncludeTextbookNoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields; each cast reads a slot set above, e.g. slot 3
        // (bottom_line) becomes bottomLine and slot 6 becomes tvNoteImportant.
        super(bindingComponent, root, 0
            , (com.valletix.widget.line.DashLineView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.valletix.widget.line.DashLineView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs flag 1 (0x2), the full-invalidation bit in the mapping
                // below.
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
        if (BR.data == variableId) {
            setData((PageData) variable);
        }
        else {
            // Any id other than BR.data is rejected by returning false, leaving mData untouched.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable PageData Data) {
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so bindings count as pending until invalidateAll or
     * executeBindings replaces the value.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
