/*
 * Abstract base for a slide-in directory panel. The constructor builds 500 ms fade animations for
 * the shadow and loads left slide-in and slide-out animations for the list. attach stores the
 * controller, and inflateView inflates the layout from getLayoutId with that controller as parent,
 * hands the root to initView, then sizes cl_dir for the current orientation. attach must run
 * before inflateView, and initView is expected to set cl_dir before isShow or onBackPressed are
 * used. Subclasses supply the adapter, item sizing, highlighting and the show and hide behaviour
 * through the abstract methods.
 */
package com.valletix.core_book.component;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valletix.core_book.R;
import com.valletix.core_book.controller.IComponentController;
import com.valletix.extension.ResourceKtKt;
import com.valletix.utils.DisplayUtilKt;

public abstract class BaseDirectoryAbstractBookComponent<T, K extends IComponentController> implements IComponent {
    protected Context                        mContext;
    protected K                              mController;
    protected TextView                       tvDir;
    protected RecyclerView                   rv;
    protected ImageView                      iv_close;
    protected View                           shadowView, rootView;
    protected ConstraintLayout               cl_dir;
    protected LinearLayoutManager            linearLayoutManager;
    protected int                            recyclerViewHeight; //目录当前的高度
    protected BaseQuickAdapter<T, VH>        adapter;
    protected Animation                      rvSlideInAnim;
    protected Animation                      rvSlideOutAnim;
    protected AlphaAnimation                 shadowInAnim;
    protected AlphaAnimation                 shadowOutAnim;
    /**
     * Starts at -1, which matches no adapter position until a subclass sets it.
     */
    protected int                            highLightPosition = -1;
    protected float                          rvMid;
    protected float                          itemBasicWidth;
    protected float                          itemBasicHeight;
    protected float                          unitScaleDownDist;
    protected final float                    scaleDownBy       = 0.2f;
    protected final float                    scaleDownDistance = 0.9f;
    protected       int                      unselectedColorContent = -14734526;
    protected       int                      selectedColorContent   = -12610031;
    protected       int                      unselectedColorPage    = -4868164;
    protected       int                      selectedColorPage      = -7616661;
    protected       String                   tips              = "即将上线";

    public BaseDirectoryAbstractBookComponent(Context context) {
        mContext = context;
        // The shadow fades run from fully transparent to opaque and back again, each over 500 ms.
        shadowInAnim = new AlphaAnimation(0, 1);
        shadowOutAnim = new AlphaAnimation(1, 0);
        shadowInAnim.setDuration(500);
        shadowOutAnim.setDuration(500);
        // The slide animations come from resources, so their timing is set in the anim files
        // rather than here.
        rvSlideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
        rvSlideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left);
    }

    /**
     * Holder for one directory row that looks each child up once when created; a field stays null
     * when the row layout has no view with that id.
     */
    public static class VH extends BaseViewHolder {
        public TextView    tv_unit;
        public ConstraintLayout cl_item;
        public TextView    tv_content;
        public TextView    tv_page;
        public ImageView   iv_lock;
        public ImageView   iv_finish;
        public ImageView   iv_used;
        public TextView    tv_sub_unit;

        public VH(View view) {
            super(view);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            cl_item = itemView.findViewById(R.id.cl_item);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_page = itemView.findViewById(R.id.tv_page);
            iv_lock = itemView.findViewById(R.id.iv_lock);
            iv_finish = itemView.findViewById(R.id.iv_finish);
            iv_used = itemView.findViewById(R.id.iv_used);
            tv_sub_unit = itemView.findViewById(R.id.tv_sub_unit);
        }
    }

    @Override
    public void attach(IComponentController mController) {
        // The cast to K is unchecked, so a controller of another K type is not rejected here and
        // only fails where a subclass uses it as K.
        this.mController = (K) mController;
    }

    @Override
    public View inflateView() {
        // The controller is the parent so the root gets layout params from it, but attachToRoot is
        // false, so adding rootView to the hierarchy is left to the caller; mController must
        // already be set by attach.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), mController, false);
        initView(rootView);
        // Applies the width rule once for the orientation at inflate time; later changes arrive
        // through onScreenOrientationChange.
        updateLayout(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        return rootView;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onVisibilityChanged(boolean visible, Animation animation) {
        // Returns early when called before inflateView has created rootView.
        if (getView() == null) {
            return;
        }
        if (visible) {
            // Only a GONE view is shown, so an INVISIBLE view stays as it is, and the animation
            // runs only on a real change of state.
            if (getView().getVisibility() == View.GONE) {
                getView().setVisibility(View.VISIBLE);
                if (animation != null) {
                    getView().startAnimation(animation);
                }

            }
        } else {
            // Likewise only a VISIBLE view is hidden, and the animation starts after GONE is set.
            if (getView().getVisibility() == View.VISIBLE) {
                getView().setVisibility(View.GONE);
                if (animation != null) {
                    getView().startAnimation(animation);
                }
            }
        }
    }

    private void updateLayout(boolean isPortrait) {
        // Skips sizing until initView has set cl_dir.
        if (cl_dir == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_dir.getLayoutParams();
        // matchConstraintPercentWidth view的宽在 dimension=0时，设置的宽度百分比
        float mWidthRatio = ResourceKtKt.getFloatDimensValue(mContext, R.dimen.clickread2_dir_rv_width);
        // Portrait uses width 0 so that the width becomes the ratio of the parent's width.
        // Landscape resets the percent to 1 and fixes the width in pixels at screen height times
        // the ratio; for example, a ratio of 0.4 with a screen height of 1080 px gives 432 px.
        if (isPortrait) {
            layoutParams.matchConstraintPercentWidth = mWidthRatio;
            layoutParams.width = 0;
        } else {
            layoutParams.matchConstraintPercentWidth = 1f;
            layoutParams.width = (int) (DisplayUtilKt.getScreenHeight(mContext) * mWidthRatio * 1f);
        }
        cl_dir.setLayoutParams(layoutParams);
    }

    @Override
    public void onScreenOrientationChange(boolean isPortrait) {
        updateLayout(isPortrait);
    }

    /**
     *
     * @return True if need to call super.onBackPressed false otherwise.
     */
    @Override
    public boolean onBackPressed() {
        // A visible panel is closed and false is returned so the back press is consumed; otherwise
        // true lets the caller run its default back handling.
        if (isShow()) {
            hideDir();
            return false;
        }
        return true;
    }

    public boolean isShow() {
        // Needs cl_dir from initView; calling it earlier throws a NullPointerException.
        return (cl_dir.getVisibility() == View.VISIBLE);
    }

    public abstract int getAdapterLayoutId();

    //item没有足够的空间显示时，自适应宽度
    public abstract void changeItemWidth(View view);

    //初始化adapter
    public abstract void initAdapter();

    //隐藏目录
    public abstract void hideDir();

    //显示目录
    public abstract void showDir();

    //高亮当前页
    public abstract void highLightCurrentPageItem();

}
