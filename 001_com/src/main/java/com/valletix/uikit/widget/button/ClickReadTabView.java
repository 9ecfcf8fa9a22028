/*
 * Implements a vertical tab button on ConstraintLayout: an optional square image (or a Lottie
 * animation instead of it), a name label below it, and badge, tip, progress and share-coin
 * overlays added on demand. onTouchEvent drives a small state machine. A press paints the press
 * background after a short delay, and a drag past a threshold cancels the press. A release plays a
 * scale animation whose end callback reports a click, long click or revert to the OnTouchListener
 * and updates the selected flag isClicked. The overridden setBackground and setBackgroundResource
 * never change the layout's own background: they paint the image view and record the current
 * background in the view tag, or use the disabled background when the custom enabled flag is off.
 */
package com.valletix.uikit.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.valletix.uikit.R;
import com.valletix.uikit.widget.progress.TextProgress1;
import com.valletix.uikit.widget.score.StarScoreView;
import com.valletix.uikit.widget.tips.ShareTipsViewCenter;
import com.valletix.utilkit.app.AppUtil;
import com.valletix.utilkit.extension.ResourceKtKt;
import com.valletix.utilkit.image.BaseImgLoadKt;
import com.valletix.utilkit.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖版Tab栏
 * <p>
 * 包括图片,文字,Lottie(与图片互斥)
 */
public class ClickReadTabView extends ConstraintLayout {
    /**
     * Press time in milliseconds that separates a click from a long click on release; e.g. down at
     * 1000 ms and up at 1600 ms gives 600 > 500, a long click.
     */
    private static final int LONG_CLICK_FLAG = 500;
    /**
     * Drag distance in pixels on either axis at which a press is cancelled; e.g. down at x=10 and
     * a move to x=140 gives 130 >= 120.
     */
    private static final int MOVE_DISTANCE = 120;
    /**
     * Resource ids for each background state, 0 when the attribute is absent; they are painted
     * through the setBackgroundResource override.
     */
    private int defaultBg;
    private int disableBg;
    private int pressBg;
    private int selectedBg;
    private int revertPressBg;
    /**
     * Selected state: set when a click or long click completes, cleared by revert, reset, resetTab
     * or setSelected(false); it chooses between revert and normal click handling.
     */
    private boolean isClicked = false;
    /**
     * Set by reset so that a release animation still running cannot mark the tab selected when it
     * ends; cleared on the next ACTION_DOWN.
     */
    private boolean isReset = false;
    private ImageView imageView;
    private TextView tvName;
    private String name;
    private String revertName;
    private ClickReadTabView.OnTouchListener onTouchListener;
    /**
     * Drawable alternatives to the resource ids; when non-null they take precedence over the ids
     * for the default and press states.
     */
    private Drawable defaultBgDrawable;
    private Drawable pressBgDrawable;
    private Drawable disableBgDrawable;
    /**
     * Time of the last ACTION_DOWN, compared with the release time against LONG_CLICK_FLAG.
     */
    private long lastTime;
    /**
     * Position of ACTION_DOWN in view coordinates, the origin for the MOVE_DISTANCE check.
     */
    private float downX;
    private float downY;
    /**
     * When true, a selected tab can be pressed again to revert; it also lets touches be handled
     * while selected and makes the click state paint selectedBg instead of pressBg.
     */
    private boolean need_revert;
    /**
     * isCancel marks the current gesture as dragged out; isCancelEffect makes the cancel animation
     * and callback run once per gesture and tells resetTab to keep the selected state.
     */
    private boolean isCancelEffect;
    private boolean isCancel;
    /**
     * Label text size in pixels, 10 px when not set in XML.
     */
    private int nameSize;
    /**
     * Image side length in pixels; 0 means the image fills the layout.
     */
    private int imageHeight;
    /**
     * Created in init on the constructing thread's looper and used to delay background changes
     * during release animations.
     */
    private Handler handler;
    /**
     * When false, every release is reported as a plain click that does not select the tab, so
     * there is no long click or revert.
     */
    private boolean revertEnabled = true;
    /**
     * Custom enabled flag, separate from View.isEnabled: it only decides whether backgrounds use
     * the disabled image, and it is passed to onClick(viewId, enabled).
     */
    private boolean enabled = true;
    /**
     * Once set, setVisibility turns VISIBLE requests into GONE.
     */
    private boolean removed = false;
    private int nameColor;
    /**
     * 简单点击：缩短动画时长，松开后恢复默认背景。
     */
    private boolean simpleClick;
    /**
     * 是否外部取消了点击事件。
     */
    private boolean isCancelEvent;
    /**
     * Overlays added lazily by their show methods; the hide methods remove them and null the
     * fields.
     */
    private ImageView imgTip;
    private StarScoreView starScoreView;
    private TextProgress1 finishProgress;
    private ShareTipsViewCenter shareTips;
    /**
     * Lottie可能存在的宽度
     */
    private int lottieWidth;
    /**
     * Lottie是否自动播放启动，默认false
     */
    private boolean lottieAutoPlay;
    /**
     * Lottie文件名
     */
    private String lottieFileName;
    /**
     * 图片目录放在Assets目录下的folder名称
     */
    private String lottieImageAssetsFolder;
    /**
     * Lottie是否循环播放，默认false
     */
    private boolean lottieLoop;
    /**
     * Lottie视图
     */
    private LottieAnimationView lottieView;

    /**
     * Small corner tag image anchored to the right edge of imageView.
     */
    private ImageView imgTag;

    public ClickReadTabView(Context context) {
        this(context, null);
    }

    public ClickReadTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickReadTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickReadTabView);

            need_revert = a.getBoolean(R.styleable.ClickReadTabView_need_revert, false);
            simpleClick = a.getBoolean(R.styleable.ClickReadTabView_simple_click, false);

            defaultBg = a.getResourceId(R.styleable.ClickReadTabView_default_bg, 0);
            disableBg = a.getResourceId(R.styleable.ClickReadTabView_disable_bg, 0);
            pressBg = a.getResourceId(R.styleable.ClickReadTabView_press_bg, 0);
            selectedBg = a.getResourceId(R.styleable.ClickReadTabView_selected_bg, 0);
            revertPressBg = a.getResourceId(R.styleable.ClickReadTabView_revert_press_bg, 0);

            name = a.getString(R.styleable.ClickReadTabView_name);
            nameSize = a.getDimensionPixelSize(R.styleable.ClickReadTabView_name_size, 10);
            //0时则全部填充
            imageHeight = a.getDimensionPixelOffset(R.styleable.ClickReadTabView_image_height, 0);
            nameColor = a.getColor(R.styleable.ClickReadTabView_name_color, Color.WHITE);
            //Lottie放在asset目录下的名称
            lottieFileName = a.getString(R.styleable.ClickReadTabView_tab_lottie_fileName);
            //Lottie的图片目录放在asset目录下的名称
            lottieImageAssetsFolder = a.getString(R.styleable.ClickReadTabView_tab_lottie_imageAssetsFolder);
            //Lottie是否自动启动
            lottieAutoPlay = a.getBoolean(R.styleable.ClickReadTabView_tab_lottie_autoPlay, false);
            //Lottie是否循环播放
            lottieLoop = a.getBoolean(R.styleable.ClickReadTabView_tab_lottie_loop, false);
            //Lottie的宽度
            lottieWidth = a.getDimensionPixelOffset(R.styleable.ClickReadTabView_tab_lottie_width, 0);

            a.recycle();
        } catch (Exception e) {
            // A failure while reading attributes is only printed; init still runs with whatever
            // fields were read before it.
            e.printStackTrace();
        }
        // init must run after the attributes are read, because it chooses between a static image
        // and a Lottie view from them.
        init(context);
    }

    private void init(Context context) {
        boolean hasStaticImage = defaultBg != 0 || defaultBgDrawable != null;
        // A static image and Lottie exclude each other, and Lottie needs an explicit width because
        // its width is not derived from imageHeight.
        if (hasStaticImage && !TextUtils.isEmpty(lottieFileName)) {
            throw new IllegalArgumentException("Static image and lottie image cannot exist at the same time!");
        }
        if (lottieWidth == 0 && !TextUtils.isEmpty(lottieFileName)) {
            throw new IllegalArgumentException("You must set lottieWidth!");
        }
        // With no static background, a Lottie view is created only when a file name is given;
        // otherwise no image view exists until setImage creates one.
        if (defaultBg == 0 && defaultBgDrawable == null) {
            if (!TextUtils.isEmpty(lottieFileName)) {
                lottieView = new LottieAnimationView(context);
                // Lottie is sized lottieWidth × imageHeight (full height when imageHeight is 0),
                // pinned to the top and centred horizontally, with no bottom constraint.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(lottieWidth, imageHeight == 0 ? LayoutParams.MATCH_PARENT : imageHeight);
                params.topToTop = ConstraintSet.PARENT_ID;
                params.leftToLeft = ConstraintSet.PARENT_ID;
                params.rightToRight = ConstraintSet.PARENT_ID;

                lottieView.setId(View.generateViewId());
                lottieView.setImageAssetsFolder(lottieImageAssetsFolder);
                lottieView.setAnimation(lottieFileName);
                // Looping restarts from the first frame indefinitely; without it, the animation
                // plays once per playAnimation call.
                if (lottieLoop) {
                    lottieView.setRepeatMode(ValueAnimator.RESTART);
                    lottieView.setRepeatCount(ValueAnimator.INFINITE);
                }

                addView(lottieView, params);
                if (lottieAutoPlay) {
                    lottieView.playAnimation();
                }
            }
        } else {
            imageView = new ImageView(context);
            // Square image of imageHeight on both sides, or filling the layout when imageHeight is
            // 0, centred by constraints to all four parent edges.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(imageHeight == 0 ? LayoutParams.MATCH_PARENT : imageHeight,
                    imageHeight == 0 ? LayoutParams.MATCH_PARENT : imageHeight);
            params.topToTop = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            params.leftToLeft = ConstraintSet.PARENT_ID;
            params.rightToRight = ConstraintSet.PARENT_ID;

            imageView.setId(View.generateViewId());
            addView(imageView, params);
        }

        if (!TextUtils.isEmpty(name)) {
            addTvNameView(name);
        }
        // Must exist before any touch, because getAnimationSet and getAnimationRevertSet post
        // delayed background changes to it.
        handler = new Handler();

        // These calls go to the overrides below, so they paint imageView and record the tag rather
        // than set the layout's own background.
        if (defaultBgDrawable != null) {
            setBackground(defaultBgDrawable);
        } else {
            setBackgroundResource(defaultBg);
        }
    }

    private void addTvNameView(String name) {
        // An empty or null name adds nothing, so setName with an empty string leaves the tab
        // without a label.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        this.name = name;
        tvName = new TextView(getContext());
        tvName.setId(View.generateViewId());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        tvName.setText(name);
        tvName.setTextColor(nameColor);
        tvName.setGravity(Gravity.CENTER);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftToLeft = ConstraintSet.PARENT_ID;
        params.rightToRight = ConstraintSet.PARENT_ID;

        // -1 is ConstraintLayout's unset value, so with neither an image nor Lottie the label has
        // no vertical constraint and sits at the top.
        int topToBottomId = -1;
        if (this.imageView != null) {
            topToBottomId = this.imageView.getId();
        } else if (this.lottieView != null) {
            topToBottomId = this.lottieView.getId();
        }
        params.topToBottom = topToBottomId;
        // Also ties the image's bottom to the label's top, so image and label form a vertical
        // chain instead of the image centring over the whole layout.
        if (this.imageView != null) {
            ConstraintLayout.LayoutParams imgParams = (LayoutParams) this.imageView.getLayoutParams();
            imgParams.topToTop = ConstraintSet.PARENT_ID;
            imgParams.bottomToTop = tvName.getId();
            imgParams.leftToLeft = ConstraintSet.PARENT_ID;
            imgParams.rightToRight = ConstraintSet.PARENT_ID;
        }
        addView(tvName, params);
    }

    public void playLottie() {
        // No-op when there is no Lottie view, including after removeLottie.
        if (lottieView != null) {
            lottieView.playAnimation();
        }
    }

    public void removeLottie() {
        // Removing nulls the field, so later playLottie calls do nothing and a label created later
        // is no longer anchored below the animation.
        if (lottieView != null && lottieView.getParent() != null) {
            removeView(lottieView);
            lottieView = null;
        }
    }

    public void setImage(String url) {
        // Creates a fresh image view when none exists or it was detached; unlike the one in init
        // it is full width, and it sits above the label when one exists.
        if (imageView == null || imageView.getParent() == null) {
            imageView = new ImageView(getContext());
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight == 0 ? LayoutParams.MATCH_PARENT : imageHeight);
            params.topToTop = ConstraintSet.PARENT_ID;
            if (tvName != null && !TextUtils.isEmpty(name)) {
                params.bottomToTop = tvName.getId();
            } else {
                params.bottomToBottom = ConstraintSet.PARENT_ID;
            }
            params.leftToLeft = ConstraintSet.PARENT_ID;
            params.rightToRight = ConstraintSet.PARENT_ID;
            imageView.setId(View.generateViewId());
            addView(imageView, params);
            // Re-anchors an existing label below the new image.
            adjustNameLocation();
        }
        // Glide loads the URL asynchronously into the image content, separate from the background
        // painted by setBackgroundResource; a failed load shows the error drawable.
        Glide.with(this)
                .load(url)
                .error(R.drawable.uikit_default_error)
                .into(imageView);
    }

    private void adjustNameLocation() {
        // Builds default centred params if the label has none, then points its top at the image
        // bottom; no-op when either view is missing.
        if (tvName != null && imageView != null) {
            ViewGroup.LayoutParams params = tvName.getLayoutParams();
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ((ConstraintLayout.LayoutParams) params).leftToLeft = ConstraintSet.PARENT_ID;
                ((ConstraintLayout.LayoutParams) params).rightToRight = ConstraintSet.PARENT_ID;
            }
            ((ConstraintLayout.LayoutParams) params).topToBottom = imageView.getId();
            tvName.setLayoutParams(params);
        }
    }

    public void setName(String name) {
        // The first non-empty name creates the label; later calls only change the text and the
        // stored name that reset restores.
        if (tvName == null) {
            addTvNameView(name);
        } else {
            this.name = name;
            tvName.setText(name);
        }
    }

    /**
     * 设置名字文字大小,单位px
     */
    public void setNameSize(float nameSize) {
        // Has no effect before a label exists, and the size is not stored, so a label created
        // later still uses nameSize.
        if (tvName != null) {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        }
    }

    public void setRevertName(String revertName) {
        // The revert text shows only while a label exists; it is not stored as name, so reset puts
        // back the original text.
        if (tvName != null) {
            this.revertName = revertName;
            tvName.setText(revertName);
        }
    }

    public void showImageTag(String url) {
        // An attached tag view is reused and only reloaded with the new URL.
        if (imgTag != null && imgTag.getParent() != null) {
            BaseImgLoadKt.load(imgTag, url);
            return;
        }
        imgTag = new ImageView(getContext());
        BaseImgLoadKt.load(imgTag, url);
        int size = getResources().getDimensionPixelSize(R.dimen.menu_bottom_vip_size);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);
        // Anchored to imageView's right edge, so an image view must exist before this call; the
        // view is then lifted by the resource margin through a negative translation.
        params.rightToRight = imageView.getId();
        params.topToTop = ConstraintSet.PARENT_ID;
        addView(imgTag, params);
        imgTag.setTranslationY(-ResourceKtKt.getPxWithDp(getContext(), R.dimen.menu_bottom_vip_margin_top));
    }

    public void showTip() {
        // Only one tip is attached at a time; repeated calls return early.
        if (imgTip != null && imgTip.getParent() != null) {
            return;
        }
        imgTip = new ImageView(getContext());
        Drawable tip = ContextCompat.getDrawable(getContext(), R.drawable.uikit_bg_book_menu_tip);
        imgTip.setImageDrawable(tip);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightToRight = ConstraintSet.PARENT_ID;
        params.topToTop = ConstraintSet.PARENT_ID;
        // Tablets get a 9 dp right and 12 dp top margin; other devices get 6 dp and 10 dp.
        params.rightMargin = (int) ResourceKtKt.dp2px(getContext(), AppUtil.isTablet() ? 9.0f : 6.0f);
        params.topMargin = (int) ResourceKtKt.dp2px(getContext(), AppUtil.isTablet() ? 12.0f : 10.0f);
        addView(imgTip, params);
    }

    public void hideTip() {
        if (imgTip != null && imgTip.getParent() != null) {
            removeView(imgTip);
            imgTip = null;
        }
    }

    public void showFinishProgress(int progress) {
        // The first call creates the progress bar and attaches it centred at the top; later calls
        // only update its value.
        if (finishProgress == null) {
            finishProgress = new TextProgress1(getContext());
            finishProgress.setProgress(progress);
            finishProgress.setId(View.generateViewId());
            LayoutParams progressParams = new LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.menu_bottom_progress_width),
                    getContext().getResources().getDimensionPixelOffset(R.dimen.menu_bottom_progress_height));
            progressParams.endToEnd = ConstraintSet.PARENT_ID;
            progressParams.startToStart = ConstraintSet.PARENT_ID;
            progressParams.topToTop = ConstraintSet.PARENT_ID;
            addView(finishProgress, progressParams);
        } else {
            finishProgress.setProgress(progress);
        }
    }

    public void hideFinishProgress() {
        // After hiding, the next showFinishProgress call creates a new bar.
        if (finishProgress != null && finishProgress.getParent() != null) {
            removeView(finishProgress);
            finishProgress = null;
        }
    }

    public void showShareCoin(int coin, ViewGroup rootView, int position) {
        // Runs at most once per view, since shareTips is not cleared anywhere, and not at all for
        // zero coins.
        if (shareTips == null && coin != 0) {
            // A vertical guideline at half of this layout's width is added to this layout.
            Guideline guideline = new Guideline(getContext());
            guideline.setId(View.generateViewId());
            LayoutParams guidelineParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            guidelineParams.orientation = LayoutParams.VERTICAL;
            guideline.setLayoutParams(guidelineParams);
            guideline.setGuidelinePercent(0.5f);
            addView(guideline);
            shareTips = new ShareTipsViewCenter(getContext());
            shareTips.setId(View.generateViewId());
            // The tips view goes into rootView, not this layout, with constraints that reference
            // this view's id; they only take effect when rootView is a ConstraintLayout containing
            // this view.
            LayoutParams shareParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            shareParams.startToStart = getId();
            shareParams.endToEnd = getId();
            shareParams.bottomToTop = getId();
            rootView.addView(shareTips, shareParams);
            // position is applied as a vertical offset in pixels.
            shareTips.setTranslationY(position);
            shareTips.setShareCoin(coin);
        }
    }

    public void hideStarScore() {
        if (starScoreView != null && starScoreView.getParent() != null) {
            removeView(starScoreView);
            starScoreView = null;
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getNameView() {
        return tvName;
    }

    /**
     * The state background setters only store the value, and it appears on the next state change;
     * setDefaultBgDrawable instead paints immediately.
     */
    public void setDefaultBg(int defaultBg) {
        this.defaultBg = defaultBg;
    }

    public void setDisableBg(int disableBg) {
        this.disableBg = disableBg;
    }

    public void setDisableBgDrawable(Drawable disableBgDrawable) {
        this.disableBgDrawable = disableBgDrawable;
    }

    public void setDefaultBgDrawable(Drawable defaultBgDrawable) {
        this.defaultBgDrawable = defaultBgDrawable;
        setBackground(defaultBgDrawable);
    }

    public void setPressBg(int pressBg) {
        this.pressBg = pressBg;
    }

    public void setPressBgDrawable(Drawable pressBgDrawable) {
        this.pressBgDrawable = pressBgDrawable;
    }

    public void setSelectedBg(int selectedBg) {
        this.selectedBg = selectedBg;
    }

    public void setRevertPressBg(int revertPressBg) {
        this.revertPressBg = revertPressBg;
    }

    public void enableReverted(boolean enable) {
        this.revertEnabled = enable;
    }

    public void enabled(boolean enable) {
        // Repeated calls with the same value are ignored; on a change the default background is
        // reapplied, which paints the disabled image when enable is false.
        if (this.enabled == enable) return;
        this.enabled = enable;
        if (defaultBgDrawable != null) {
            setBackground(defaultBgDrawable);
        } else {
            setBackgroundResource(defaultBg);
        }
    }

    public boolean canEnabled() {
        return enabled;
    }

    public void remove(boolean removed) {
        // Affects only later setVisibility calls; it does not hide the view by itself.
        this.removed = removed;
    }

    public boolean removed() {
        return removed;
    }

    public boolean defaultBgShowing() {
        // True when the tag holds a Drawable or a resource id other than selectedBg, i.e. when the
        // tab is not painted with the selected background; the tag must hold a Drawable or an
        // Integer.
        return getTag() instanceof Drawable || (int) getTag() != selectedBg;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Gated by View.isEnabled; the custom enabled flag does not block touches.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isCancelEvent = false;
                    // A press rejected by ClickUtil.isFastClick returns false, so the rest of that
                    // gesture is not delivered to this view.
                    if (ClickUtil.isFastClick()) {
                        return false;
                    }
                    isReset = false;
                    // A selected tab ignores presses unless need_revert allows reverting; the
                    // ignored press falls through to the superclass handler.
                    if (!isClicked || need_revert) {
                        downEvent(event);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Parsed as (!isClicked && !isCancel) || need_revert, so after a cancel
                    // further moves fall through unless reverting is allowed.
                    if (!isClicked && !isCancel || need_revert) {
                        final float moveX = event.getX();
                        final float moveY = event.getY();
                        final int disX = (int) (moveX - downX);
                        final int disY = (int) (moveY - downY);
                        // Either axis alone can cancel; cancel() runs only once per gesture
                        // because isCancelEffect is then set.
                        if (Math.abs(disX) >= MOVE_DISTANCE || Math.abs(disY) >= MOVE_DISTANCE) {
                            isCancel = true;
                            if (!isCancelEffect) {
                                cancel();
                            }
                            isCancelEffect = true;
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // With reverting disabled, every release is a plain click: onClickEnd(false)
                    // reports onClick but leaves isClicked unchanged.
                    if (!revertEnabled) {
                        onClickEnd(false);
                        return true;
                    }
                    if (!isClicked || need_revert) {
                        // A dragged-out gesture ends by restoring the background instead of
                        // reporting a click.
                        if (isCancel) {
                            resetTab();
                        } else {
                            // simpleClick skips the long-press and revert distinctions.
                            if (simpleClick) {
                                onSimpleClickEnd();
                            } else {
                                final long currentTime = System.currentTimeMillis();
                                // A selected tab reverts whatever the duration; an unselected one
                                // long-clicks above 500 ms and clicks otherwise, e.g. held 300 ms
                                // → onClickEnd(true).
                                if (currentTime - lastTime > LONG_CLICK_FLAG) {
                                    if (isClicked) {
                                        onRevertClickEnd();
                                    } else {
                                        onLongClickEnd();
                                    }
                                } else {
                                    if (isClicked) {
                                        onRevertClickEnd();
                                    } else {
                                        onClickEnd(true);
                                    }
                                }
                            }
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    //这时候需要回复背景。
                    isCancelEvent = true;
                    // Restores the background at once; isCancelEvent stops the delayed press
                    // colour in setScaleAndChangeImg from repainting over it.
                    resetWhenCancelTouch();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void resetWhenCancelTouch() {
        // Paints selectedBg when selected, otherwise the default drawable or resource; the state
        // flags are left untouched.
        if (defaultBgDrawable != null) {
            if (isClicked) {
                setBackgroundResource(selectedBg);
            } else {
                setBackground(defaultBgDrawable);
            }
        } else {
            setBackgroundResource(isClicked ? selectedBg : defaultBg);
        }
    }

    private void downEvent(MotionEvent event) {
        lastTime = System.currentTimeMillis();
        downX = event.getX();
        downY = event.getY();
        // The press state appears after 100 ms, not instantly.
        setScaleAndChangeImg();
    }

    private void onLongClickEnd() {
        // The end callback marks the tab selected unless reset was called in between, then reports
        // onLongClick.
        final AnimatorSet animationSet = getAnimationSet();
        animationSet.start();
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isReset) isClicked = true;
                if (onTouchListener != null) {
                    onTouchListener.onLongClick();
                }
            }
        });
    }

    /**
     * Plays the release animation, which paints revertPressBg after 200 ms; on end it clears the
     * selection, restores the default background and fires both onRevert callbacks.
     */
    private void onRevertClickEnd() {
        final AnimatorSet animationSet = getAnimationRevertSet();
        animationSet.start();
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isClicked = false;
                if (defaultBgDrawable != null) {
                    setBackground(defaultBgDrawable);
                } else {
                    setBackgroundResource(defaultBg);
                }
                if (onTouchListener != null) {
                    onTouchListener.onRevert();
                    onTouchListener.onRevert(getId());
                }
            }
        });
    }

    /**
     * flag decides whether completion marks the tab selected: true for a normal click, false when
     * revertEnabled is off, and isReset still overrides it.
     */
    private void onClickEnd(final boolean flag) {
        final AnimatorSet animationSet = getAnimationSet();
        animationSet.start();
        animationSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Same choice as the delayed update in getAnimationSet: selectedBg when reverting
                // is allowed, otherwise the press background.
                if (pressBgDrawable != null) {
                    if (need_revert) {
                        setBackgroundResource(selectedBg);
                    } else {
                        setBackground(pressBgDrawable);
                    }
                } else {
                    setBackgroundResource(need_revert ? selectedBg : pressBg);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both onClick variants are called, the second with this view's id and the custom
                // enabled flag.
                if (onTouchListener != null) {
                    onTouchListener.onClick();
                    onTouchListener.onClick(getId(), enabled);
                }
                if (flag && !isReset) {
                    isClicked = true;
                }

            }
        });
    }

    /**
     * 进行简单点击事件处理， 后处理整个bg区域的背景
     */
    private void onSimpleClickEnd() {
        // The end callback always returns to the default background and clears the selection, so a
        // simple-click tab never stays selected.
        final AnimatorSet animationSet = getAnimationSet();
        animationSet.start();

        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (pressBgDrawable != null) {
                    setBackground(pressBgDrawable);
                } else {
                    setBackgroundResource(pressBg);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (defaultBgDrawable != null) {
                    setBackground(defaultBgDrawable);
                } else {
                    setBackgroundResource(defaultBg);
                }
                if (onTouchListener != null) {
                    onTouchListener.onClick();
                    onTouchListener.onClick(getId(), enabled);
                }
                isClicked = false;
                // Clearing isCancelEffect here lets a later drag run the cancel animation again.
                isCancelEffect = false;
            }
        });
    }

    /**
     * Builds, but does not start, a 0.8→1.0 scale on both axes over 400 ms (100 ms for
     * simpleClick); each call also posts a background change at 200 ms (10 ms for simpleClick).
     */
    private AnimatorSet getAnimationSet() {
        final AnimatorSet animationSet = new AnimatorSet();
        final List<Animator> animators = new ArrayList<>();
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1.0f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1.0f);
        animators.add(scaleX);
        animators.add(scaleY);

        animationSet.setDuration(simpleClick ? 100 : 400);
        animationSet.playTogether(animators);

        handler.postDelayed(() -> {
            if (pressBgDrawable != null) {
                if (need_revert) {
                    setBackgroundResource(selectedBg);
                } else {
                    setBackground(pressBgDrawable);
                }
            } else {
                setBackgroundResource(need_revert ? selectedBg : pressBg);
            }
        }, simpleClick ? 10 : 200);
        return animationSet;
    }

    /**
     * Same scale animation at a fixed 400 ms, with revertPressBg posted after 200 ms;
     * onRevertClickEnd's end callback then replaces it with the default.
     */
    private AnimatorSet getAnimationRevertSet() {
        final AnimatorSet animationSet = new AnimatorSet();
        final List<Animator> animators = new ArrayList<>();
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1.0f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1.0f);
        animators.add(scaleX);
        animators.add(scaleY);

        animationSet.setDuration(400);
        animationSet.playTogether(animators);
        handler.postDelayed(() -> setBackgroundResource(revertPressBg), 200);
        return animationSet;
    }

    /**
     * Both animators go from 1.0 to 1.0, so nothing visibly scales; the set only acts as a 100 ms
     * timer before the press background is painted.
     */
    private void setScaleAndChangeImg() {
        final AnimatorSet animationSet = new AnimatorSet();
        final List<Animator> animators = new ArrayList<>();
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.0f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.0f);
        animators.add(scaleX);
        animators.add(scaleY);

        //按下延迟变色
        animationSet.setDuration(100);
        animationSet.playTogether(animators);
        animationSet.start();
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //如果在点击事件未被执行前外部取消了，那么不需要更新背景。
                if (isCancelEvent) return;
                if (pressBgDrawable != null) {
                    // A selected tab shows revertPressBg while pressed, and an unselected one
                    // shows the press background.
                    if (isClicked) {
                        setBackgroundResource(revertPressBg);
                    } else {
                        setBackground(pressBgDrawable);
                    }
                } else {
                    setBackgroundResource(isClicked ? revertPressBg : pressBg);
                }
            }
        });
    }

    /**
     * Runs when a drag crosses MOVE_DISTANCE: plays a quick 100 ms scale, then on end restores the
     * selected or default background and reports cancel to the listener.
     */
    private void cancel() {
        Log.e("ClickReadTabView", " cancel isCancelEffect = " + isCancelEffect);
        final AnimatorSet animationSet = new AnimatorSet();
        final List<Animator> animators = new ArrayList<>();
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1.0f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1.0f);
        animators.add(scaleX);
        animators.add(scaleY);

        animationSet.setDuration(100);
        animationSet.playTogether(animators);
        animationSet.start();
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (defaultBgDrawable != null) {
                    if (isClicked) {
                        setBackgroundResource(selectedBg);
                    } else {
                        setBackground(defaultBgDrawable);
                    }
                } else {
                    setBackgroundResource(isClicked ? selectedBg : defaultBg);
                }
                if (onTouchListener != null) {
                    onTouchListener.cancel();
                }
            }
        });
    }

    /**
     * Called on the release of a dragged-out gesture and paints the background for the current
     * selection. If the cancel animation already ran, only its flag is cleared and the selection
     * is kept; otherwise the selection is cleared.
     */
    public void resetTab() {
        if (defaultBgDrawable != null) {
            if (isClicked) {
                setBackgroundResource(selectedBg);
            } else {
                setBackground(defaultBgDrawable);
            }
        } else {
            setBackgroundResource(isClicked ? selectedBg : defaultBg);
        }

        if (isCancelEffect) {
            isCancelEffect = false;
        } else {
            isClicked = false;
        }
        // Clearing isCancel lets the next gesture's moves be handled again.
        isCancel = false;
    }

    /**
     * Returns the tab to the unselected default, restores the original name over any revert name,
     * and sets isReset so a pending click or long-click end cannot reselect it.
     */
    public void reset() {
        if (defaultBgDrawable != null) {
            setBackground(defaultBgDrawable);
        } else {
            setBackgroundResource(defaultBg);
        }
        isReset = true;
        isCancelEffect = false;
        isCancel = false;
        isClicked = false;
        if (tvName != null) {
            tvName.setText(name);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Updates only isClicked and the background; no listener callback fires and no animation
        // plays.
        this.isClicked = selected;
        if (defaultBgDrawable != null) {
            if (selected) {
                setBackgroundResource(selectedBg);
            } else {
                setBackground(defaultBgDrawable);
            }
        } else {
            setBackgroundResource(selected ? selectedBg : defaultBg);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // removed overrides VISIBLE; other values pass through unchanged.
        if (visibility == VISIBLE && removed) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Does not call the superclass, so the layout's own background never changes. The id is
        // stored in the tag for defaultBgShowing and painted on imageView, and without an
        // imageView only the tag changes. When disabled, the id is ignored and the disabled
        // background is used instead.
        if (enabled) {
            //默认
            setTag(resid);
            if (imageView != null) {
                imageView.setBackgroundResource(resid);
            }
        } else {
            //禁用
            setDisableBgToImageView();
        }
    }

    /**
     * 用于设置静态图片和Gif,或者用做默认处理。
     */
    @Override
    public void setBackground(Drawable drawable) {
        if (enabled) {
            setTag(drawable);
            if (imageView == null) {
                return;
            }
            // A GIF becomes the image content and is started, with a transparent background; any
            // other drawable becomes the image background. The tag is set even when no imageView
            // exists.
            if (drawable instanceof GifDrawable) {
                imageView.setImageDrawable(drawable);
                ((GifDrawable) drawable).start();
                imageView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                imageView.setBackground(drawable);
            }
        } else {
            //禁用
            setDisableBgToImageView();
        }
    }

    /**
     * Prefers disableBgDrawable over the disableBg id and records whichever is used in the tag;
     * without an imageView it does nothing, the tag included.
     */
    private void setDisableBgToImageView() {
        if (imageView == null) return;
        if (disableBgDrawable != null) {
            setTag(disableBgDrawable);
            imageView.setBackground(disableBgDrawable);
        } else {
            setTag(disableBg);
            imageView.setBackgroundResource(disableBg);
        }

    }

    public void setImageHeight(int height) {
        // Non-positive heights are ignored; the image stays square (height × height), while Lottie
        // keeps lottieWidth and changes only its height.
        if (height <= 0) return;
        if (imageView != null) {
            ConstraintLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            params.width = height;
            params.height = height;
            imageView.setLayoutParams(params);
        }
        if (lottieView != null) {
            ConstraintLayout.LayoutParams params = (LayoutParams) lottieView.getLayoutParams();
            params.width = lottieWidth;
            params.height = height;
            lottieView.setLayoutParams(params);
        }
    }

    public void setImageHeightNoRequestLayout(int height) {
        // Same sizes as setImageHeight, but it mutates the params in place without
        // setLayoutParams, so no layout is requested and the change appears on the next layout
        // pass.
        if (height <= 0) return;
        if (imageView != null) {
            ConstraintLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            params.width = height;
            params.height = height;
        }
        if (lottieView != null) {
            ConstraintLayout.LayoutParams params = (LayoutParams) lottieView.getLayoutParams();
            params.width = lottieWidth;
            params.height = height;
        }
    }

    public void setNeed_revert(boolean need_revert) {
        this.need_revert = need_revert;
        // simpleClick is turned off because ACTION_UP checks it before the revert paths, so with
        // it on a revert could never happen.
        if (need_revert) {
            this.simpleClick = false;
        }
    }

    public void setOnTouchListener(ClickReadTabView.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean performClick() {
        // A programmatic click runs the same end animations as a tap, chosen only by isClicked,
        // and skips the move, long-press and revertEnabled checks.
        if (isClicked) {
            onRevertClickEnd();
        } else {
            onClickEnd(true);
        }
        return super.performClick();
    }


    /**
     * Every callback is invoked from an animation end listener, so it arrives after the release or
     * cancel animation rather than at touch time.
     */
    public interface OnTouchListener {

        void onClick();

        void onRevert();

        void cancel();

        void onLongClick();

        void onRevert(int viewId);

        void onClick(int viewId, boolean enabled);
    }

    /**
     * Empty implementations of every callback, so a listener can override only the ones it needs.
     */
    public static abstract class OnTouchSimpleListener implements OnTouchListener {

        @Override
        public void onClick() {
        }

        @Override
        public void onRevert() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onLongClick() {
        }

        @Override
        public void onRevert(int viewId) {
        }

        @Override
        public void onClick(int viewId, boolean enabled) {

        }
    }

}
