/*
 * Concrete binding for item_pure_content that shows the book images matching PageData's page count
 * and writes its index into the page label. setData stores the value, raises the data dirty bit,
 * notifies BR.data observers and requests a rebind. When the rebind runs, executeBindings takes
 * and clears the flags under the lock, reads index and pageCount from the data and pushes them
 * into the views. The dirty flags are the state shared between the setter and the rebind, which is
 * why both sides touch them inside synchronized blocks.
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
public class ItemPureContentBindingImpl extends ItemPureContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the five views with no bound value are looked up by id, in slots 9 to 13; slots 0
        // to 8 hold the root and the views that executeBindings updates.
        sViewsWithIds.put(R.id.ic_logo, 9);
        sViewsWithIds.put(R.id.tv_slogan, 10);
        sViewsWithIds.put(R.id.book_container, 11);
        sViewsWithIds.put(R.id.img_qrcode, 12);
        sViewsWithIds.put(R.id.tv_qrcode, 13);
    }

    public ItemPureContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root, eight bound views and the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemPureContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.Space) bindings[3]
            );
        // Clears the tags of the root and the eight views updated by executeBindings once
        // mapBindings has resolved them.
        this.clRoot.setTag(null);
        this.imageBook.setTag(null);
        this.imageBookOne.setTag(null);
        this.imageBookThreeOne.setTag(null);
        this.imageBookThreeThree.setTag(null);
        this.imageBookThreeTwo.setTag(null);
        this.imageBookTwo.setTag(null);
        this.tvPageIndex.setTag(null);
        this.twoSpace.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills the views even if setData is never
        // called; with null data every book flag is false and the index text is null.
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
        if (BR.data == variableId) {
            setData((PageData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable PageData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 records a data change; OR keeps any pending invalidation bit set.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the bindable data property hear of the change before the views are
        // refreshed.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then zeroing under the lock means a setData that lands during the update
            // sets a fresh bit and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valletix.pdf.weekpractise.printer.model.PageData dataGetPageCount = null;
        boolean dataPageCount31 = false;
        boolean dataPageCount2 = false;
        java.lang.String dataIndex = null;
        boolean dataPageCount1 = false;
        com.valletix.pdf.weekpractise.printer.model.PageData data = mData;
        int dataPageCount = 0;

        // Mask 0x3 covers a data change (0x1) and full invalidation (0x2); either one recomputes
        // every value below.
        if ((dirtyFlags & 0x3L) != 0) {
                // With null data, dataIndex stays null, dataGetPageCount stays null and all three
                // page-count flags stay false.
                if (data != null) {
                    // read data.index
                    dataIndex = data.getIndex();
                    // read data.getPageCount()
                    dataGetPageCount = data;
                    if (dataGetPageCount != null) {
                        // read data.pageCount
                        dataPageCount = dataGetPageCount.getPageCount();
                    }
                }

                // Each flag is true for exactly one count; e.g. pageCount 2 sets only
                // dataPageCount2, while a count of 0 or 4 leaves all three false.
                if (dataGetPageCount != null) {
                    // read data.pageCount == 3
                    dataPageCount31 = (dataPageCount) == (3);
                    // read data.pageCount == 1
                    dataPageCount1 = (dataPageCount) == (1);
                    // read data.pageCount == 2
                    dataPageCount2 = (dataPageCount) == (2);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Count 1 passes true to imageBook only; count 2 to imageBookOne, imageBookTwo and
            // twoSpace; count 3 to the three imageBookThree views; every other view here gets
            // false. tvPageIndex receives dataIndex, including null.
            com.valletix.widget.databinding.DataBindingAdapterKt.visibleOrGone(this.imageBook, dataPageCount1);
            com.valletix.widget.databinding.DataBindingAdapterKt.visibleOrGone(this.imageBookOne, dataPageCount2);
            com.valletix.widget.databinding.DataBindingAdapterKt.visibleOrGone(this.imageBookThreeOne, dataPageCount31);
            com.valletix.widget.databinding.DataBindingAdapterKt.visibleOrGone(this.imageBookThreeThree, dataPageCount31);
            com.valletix.widget.databinding.DataBindingAdapterKt.visibleOrGone(this.imageBookThreeTwo, dataPageCount31);
            com.valletix.widget.databinding.DataBindingAdapterKt.visibleOrGone(this.imageBookTwo, dataPageCount2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPageIndex, dataIndex);
            com.valletix.widget.databinding.DataBindingAdapterKt.visibleOrGone(this.twoSpace, dataPageCount2);
        }
    }
    /**
     * Starts with all bits set so bindings are pending before invalidateAll replaces the value
     * with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
