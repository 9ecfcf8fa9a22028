/*
 * Binds a BuyArea object to the member renewal layout and decides which of its text views are
 * shown. setData stores the object, sets dirty bit 0x1 and schedules a rebind, and invalidateAll
 * sets bit 0x2. executeBindings takes and clears those bits under a lock and reads the tag, title,
 * subtitle, extra, button title and button subtitle JSON values plus the hide_image URL. Each text
 * view is hidden when its value is null or empty, and otherwise gets that value through htmlText.
 * imgExpand loads its image from the URL.
 */
package com.valletix.core_book.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valletix.core_book.BR;
import com.valletix.core_book.R;
import com.valletix.utilkit.utils.JSONKtKt;

public class LayoutMemberRenewalBindingImpl extends LayoutMemberRenewalBinding  {

    /**
     * Stays null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 19 of the bindings array. Slots 0 to 8 are the root and the
        // eight views that executeBindings writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.member_container, 9);
        sViewsWithIds.put(R.id.space, 10);
        sViewsWithIds.put(R.id.view_bg, 11);
        sViewsWithIds.put(R.id.ll_renewal, 12);
        sViewsWithIds.put(R.id.dash_line, 13);
        sViewsWithIds.put(R.id.flow_menu, 14);
        sViewsWithIds.put(R.id.bg_collapse, 15);
        sViewsWithIds.put(R.id.img_collapse, 16);
        sViewsWithIds.put(R.id.expand_container, 17);
        sViewsWithIds.put(R.id.img_sdk_expand, 18);
        sViewsWithIds.put(R.id.tv_expand_tips, 19);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutMemberRenewalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 20 slots, indices 0 to 19, which covers every index cast in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private LayoutMemberRenewalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields, which matches the empty switch in onFieldChange.
        // The casts must stay in the order of the superclass constructor's parameters.
        super(bindingComponent, root, 0
            , (com.hjq.shape.view.ShapeView) bindings[15]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[18]
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.Space) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.hjq.shape.view.ShapeTextView) bindings[19]
            , (com.valletix.widget.textview.FlatTextView) bindings[2]
            , (com.valletix.widget.textview.ExcludeFontPaddingTextView) bindings[5]
            , (com.valletix.widget.textview.ExcludeFontPaddingTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.valletix.widget.textview.ExcludeFontPaddingTextView) bindings[1]
            , (com.hjq.shape.view.ShapeView) bindings[11]
            );
        // Clears the tags that identified these nine views while the layout was mapped.
        this.bottomDivider.setTag(null);
        this.imgExpand.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDiscountInfo.setTag(null);
        this.tvMemberExpireInfo.setTag(null);
        this.tvRenewalSubtitle.setTag(null);
        this.tvRenewalTitle.setTag(null);
        this.tvTips.setTag(null);
        this.tvTitle.setTag(null);
        // Links this binding to the root view, so the binding can later be found from that view.
        setRootTag(root);
        // Marks everything dirty, so the first pass binds every view even before setData is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending 0x1 bit is replaced, but both bits fall
                // under the same 0x3 mask in executeBindings, so the effect is the same full
                // rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any dirty bit is still set. The lock keeps this read consistent with
            // executeBindings clearing the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted, and other ids return false. A value of the wrong type makes
        // the cast throw ClassCastException.
        if (BR.data == variableId) {
            setData((com.valletix.core_book.data.BookMagicInfo.BuyArea) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.valletix.core_book.data.BookMagicInfo.BuyArea Data) {
        // The field is written before the flag is set, so a pass triggered by the flag sees the
        // new object.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every field change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. A setData that arrives during this
        // pass sets a new bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mData is read once into a local so that every value in this pass comes from the same
        // object.
        com.valletix.core_book.data.BookMagicInfo.BuyArea data = mData;
        boolean dataButtonTitleIsNullOrEmpty = false;
        java.lang.String dataHideImage = null;
        boolean dataTagIsNullOrEmpty = false;
        org.json.JSONObject dataButtonSubtitle = null;
        boolean dataMainTitleIsNullOrEmpty = false;
        boolean dataExtraIsNullOrEmpty = false;
        boolean dataButtonSubtitleIsNullOrEmpty = false;
        org.json.JSONObject dataButtonTitle = null;
        org.json.JSONObject dataExtra = null;
        boolean dataSubtitleIsNullOrEmpty = false;
        org.json.JSONObject dataSubtitle = null;
        org.json.JSONObject dataTag = null;
        org.json.JSONObject dataMainTitle = null;

        // Mask 0x3 covers both setData (0x1) and invalidateAll (0x2). Either one re-reads every
        // value, so no view is ever updated on its own. If data is null, every value read below is
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read data.tag
                    dataTag = (data != null) ? data.tag : null;
                    // read data.title
                    dataMainTitle = (data != null) ? data.title : null;
                    // read data.button
                    com.valletix.core_book.data.BookMagicInfo.BuyAreaButton dataButton = (data != null) ? data.button : null;
                    // read data.getExtra
                    dataExtra = (data != null) ? data.getExtra() : null;
                    // read data.subtitle
                    dataSubtitle = (data != null) ? data.subtitle : null;
                    // read data.hide_image
                    dataHideImage = (data != null) ? data.hide_image : null;

                    // The visibility flags are computed once here and reused by the isGone calls
                    // below.
                    dataTagIsNullOrEmpty = JSONKtKt.isNullOrEmpty(dataTag);
                    dataMainTitleIsNullOrEmpty = JSONKtKt.isNullOrEmpty(dataMainTitle);
                    dataExtraIsNullOrEmpty = JSONKtKt.isNullOrEmpty(dataExtra);
                    dataSubtitleIsNullOrEmpty = JSONKtKt.isNullOrEmpty(dataSubtitle);

                    // read data.button.title
                    dataButtonTitle = (dataButton) != null ? dataButton.title : null;
                    // read data.button.subtitle
                    dataButtonSubtitle = (dataButton) != null ? dataButton.subtitle : null;

                    dataButtonTitleIsNullOrEmpty = JSONKtKt.isNullOrEmpty(dataButtonTitle);
                    dataButtonSubtitleIsNullOrEmpty = JSONKtKt.isNullOrEmpty(dataButtonSubtitle);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // bottomDivider and tvDiscountInfo share the extra flag, so the divider hides together
            // with the discount text.
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.bottomDivider, dataExtraIsNullOrEmpty);
            // The image is loaded from the hide_image string. The remaining arguments are fixed
            // for this view.
            com.valletix.widget.databinding.DataBindingAdapterKt.setImageUrl(this.imgExpand, dataHideImage, null,
                        null, 0.0f);
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.tvDiscountInfo, dataExtraIsNullOrEmpty);
            com.valletix.extension.TextViewKtKt.htmlText(this.tvDiscountInfo, dataExtra, true);
            // The views are handled in pairs: first visibility, then text. Each view uses the same
            // value for both calls.
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.tvMemberExpireInfo, dataTagIsNullOrEmpty);
            com.valletix.extension.TextViewKtKt.htmlText(this.tvMemberExpireInfo, dataTag, true);
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.tvRenewalSubtitle, dataButtonSubtitleIsNullOrEmpty);
            com.valletix.extension.TextViewKtKt.htmlText(this.tvRenewalSubtitle, dataButtonSubtitle, true);
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.tvRenewalTitle, dataButtonTitleIsNullOrEmpty);
            com.valletix.extension.TextViewKtKt.htmlText(this.tvRenewalTitle, dataButtonTitle, true);
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.tvTips, dataSubtitleIsNullOrEmpty);
            com.valletix.extension.TextViewKtKt.htmlText(this.tvTips, dataSubtitle, true);
            com.valletix.widget.databinding.DataBindingAdapterKt.isGone(this.tvTitle, dataMainTitleIsNullOrEmpty);
            com.valletix.extension.TextViewKtKt.htmlText(this.tvTitle, dataMainTitle, true);
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x2 before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
