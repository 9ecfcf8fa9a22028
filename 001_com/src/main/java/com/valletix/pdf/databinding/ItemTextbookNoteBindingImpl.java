/*
 * Binds a PageData to a page item that holds three copies of the same included note layout, plus a
 * divider and a page index text, and shows one, two or none of the copies according to the page
 * count. Setters and child-change callbacks only set bits in a lock-guarded dirty mask and then
 * request a rebind. executeBindings later takes and clears that mask and recomputes visibilities
 * only when the data bit or the full-invalidation bit is set. It then runs the three included
 * bindings on every pass, whatever the mask held.
 */
package com.valletix.pdf.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.valletix.pdf.BR;
import com.valletix.pdf.R;
import com.valletix.pdf.weekpractise.printer.model.BookPage;
import com.valletix.pdf.weekpractise.printer.model.PageData;

import java.util.List;

/**
 * Dirty mask bits: 0x1 is the right container, 0x2 the middle container, 0x4 the left container,
 * 0x8 the data and 0x10 full invalidation. Higher bits are set only on the local copy inside
 * executeBindings, to record which branch each condition took.
 */
public class ItemTextbookNoteBindingImpl extends ItemTextbookNoteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eleven binding slots: 0–3 have no ID entry here, 4–6 are the three includes
        // nested under slot 1, and 7–10 are the views located by the resource IDs below.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // All three includes use the same note layout and sit inside slot 1, the
        // ShapeConstraintLayout frame, so the constructor receives them as separate bindings at
        // slots 4, 5 and 6.
        sIncludes.setIncludes(1, 
            new String[] {"include_textbook_note", "include_textbook_note", "include_textbook_note"},
            new int[] {4, 5, 6},
            new int[] {R.layout.include_textbook_note,
                R.layout.include_textbook_note,
                R.layout.include_textbook_note});
        // These four views are only looked up by ID; executeBindings never touches them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ic_logo, 7);
        sViewsWithIds.put(R.id.tv_slogan, 8);
        sViewsWithIds.put(R.id.img_qrcode, 9);
        sViewsWithIds.put(R.id.tv_qrcode, 10);
    }

    // State change flags for pending rebinds
    private long mDirtyFlags = -1L;

    public ItemTextbookNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eleven-element array whose indices must match the casts in the
        // private constructor, so a layout change has to keep both in step.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemTextbookNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local field IDs, matching cases 0–2 in onFieldChange.
        super(bindingComponent, root, 3
            , (FrameLayout) bindings[0]
            , (ShapeConstraintLayout) bindings[1]
            , (IncludeTextbookNoteBinding) bindings[4]
            , (IncludeTextbookNoteBinding) bindings[5]
            , (IncludeTextbookNoteBinding) bindings[6]
            , (View) bindings[2]
            , (ImageView) bindings[7]
            , (ImageView) bindings[9]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[8]
            );
        // The views in slots 0–3 have their tags cleared after mapping, and each include is
        // registered as a contained binding of this one.
        this.clRoot.setTag(null);
        this.constraintFrame.setTag(null);
        setContainedBinding(this.container);
        setContainedBinding(this.containerLeft);
        setContainedBinding(this.containerRight);
        this.divider.setTag(null);
        this.tvPageIndex.setTag(null);
        setRootTag(root);
        // Schedules the first bind with the full-invalidation bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs, so any earlier bits are replaced by the single 0x10 bit,
        // which executeBindings treats the same as a data change.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Each include is invalidated as well, because the includes are bound only through
        // executeBindingsOn at the end of this class's pass.
        container.invalidateAll();
        containerLeft.invalidateAll();
        containerRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked under the lock first. The includes are asked
            // afterwards, outside the lock, and any one with pending work makes the whole item
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (container.hasPendingBindings()) {
            return true;
        }
        if (containerLeft.hasPendingBindings()) {
            return true;
        }
        if (containerRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted. Any other ID returns false and leaves state unchanged, and a
        // value of another type fails the PageData cast.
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
        // The field is written before the bit is set, so a pass that sees 0x8 reads the new
        // PageData.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        container.setLifecycleOwner(lifecycleOwner);
        containerLeft.setLifecycleOwner(lifecycleOwner);
        containerRight.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local IDs 0, 1 and 2 map to the right, middle and left includes, which set bit 0x1, 0x2
        // or 0x4. Any other ID reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContainerRight((IncludeTextbookNoteBinding) object, fieldId);
            case 1 :
                return onChangeContainer((IncludeTextbookNoteBinding) object, fieldId);
            case 2 :
                return onChangeContainerLeft((IncludeTextbookNoteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContainerRight(IncludeTextbookNoteBinding ContainerRight, int fieldId) {
        // Only a whole-object change (BR._all) marks the include dirty; other field IDs return
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainer(IncludeTextbookNoteBinding Container, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContainerLeft(IncludeTextbookNoteBinding ContainerLeft, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed in one locked step, so flags a setter raises while binding
        // runs are kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PageData data = mData;
        String dataGetIndex = null;
        int dataPageCount = 0;
        boolean dataPageCountIsOne = false;
        boolean dataPageCountIsTwo = false;
        int dataPageResourceSize = 0;
        List<BookPage> dataPageResource = null;
        boolean dataPageResourceSizeIsTwo = false;
        boolean showContainerRight = false;
        int containerVisibility = 0;
        int containerLeftVisibility = 0;
        int containerRightVisibility = 0;

        // 0x18 covers the data bit and the full-invalidation bit. With a null PageData the index
        // stays null and the page count stays 0, so every container ends up GONE.
        if ((dirtyFlags & 0x18L) != 0) {

                if (data != null) {
                    // read data.index
                    dataGetIndex = data.getIndex();
                    // read data.pageCount
                    dataPageCount = data.getPageCount();
                }

                // read data.pageCount == 1
                dataPageCountIsOne = dataPageCount == 1;
                // read data.pageCount == 2
                dataPageCountIsTwo = dataPageCount == 2;
            if ((dirtyFlags & 0x18L) != 0) {
                // These bits go only into the local copy. Of them, only 0x1000 (page count two) is
                // read later, to decide whether the page resources are fetched.
                if(dataPageCountIsOne) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {
                if(dataPageCountIsTwo) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
            }
                // For example, a page count of 1 makes the middle include VISIBLE and the left one
                // GONE, a count of 2 gives the reverse, and a count of 0 or 3 hides both.
                if(dataPageCountIsOne) {
                    containerVisibility = View.VISIBLE;
                }
                else {
                    containerVisibility = View.GONE;
                }
                if(dataPageCountIsTwo) {
                    containerLeftVisibility = View.VISIBLE;
                }
                else {
                    containerLeftVisibility = View.GONE;
                }
        }

        // the page resources are only read when data.pageCount == 2
        if ((dirtyFlags & 0x1000L) != 0) {

                // A null PageData or a null list leaves the size at 0, so the right include stays
                // hidden.
                if (data != null) {
                    // read data.pageResource
                    dataPageResource = data.getPageResource();
                }

                // read data.pageResource.size()
                if (dataPageResource != null) {
                    dataPageResourceSize = dataPageResource.size();
                }

                // read data.pageResource.size() == 2
                dataPageResourceSizeIsTwo = dataPageResourceSize == 2;
        }

        if ((dirtyFlags & 0x18L) != 0) {

                // The right include shows only when the page count is 2 and the resource list
                // holds exactly two pages. For example, a count of 2 with a one-element list shows
                // the left include and the divider but hides the right include.
                showContainerRight = dataPageCountIsTwo ? dataPageResourceSizeIsTwo : false;
            if ((dirtyFlags & 0x18L) != 0) {
                if(showContainerRight) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                if(showContainerRight) {
                    containerRightVisibility = View.VISIBLE;
                }
                else {
                    containerRightVisibility = View.GONE;
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Views change only when the data bit or the full-invalidation bit was set, so a pass
            // triggered by an include alone leaves these views as they are.
            this.container.getRoot().setVisibility(containerVisibility);
            this.containerLeft.getRoot().setVisibility(containerLeftVisibility);
            this.containerRight.getRoot().setVisibility(containerRightVisibility);
            // The divider follows the left include, so it appears only for two-page items.
            this.divider.setVisibility(containerLeftVisibility);
            TextViewBindingAdapter.setText(this.tvPageIndex, dataGetIndex);
        }
        // The three includes are bound on every pass, after this item's visibilities have been
        // applied.
        executeBindingsOn(container);
        executeBindingsOn(containerLeft);
        executeBindingsOn(containerRight);
    }
}
