/*
 * A tab-style button built on ConstraintLayout that shows either a static image or a Lottie
 * animation, with an optional caption below, and turns touches into click, long-click, revert and
 * cancel callbacks. The constructor reads XML attributes, and init builds the children. After
 * that, every background change goes through the overridden setBackground and
 * setBackgroundResource, which paint the inner image view and record the current background in the
 * view tag. Touch handling keeps a small state machine in isClicked, isCancel, isCancelEffect and
 * isReset. Each gesture end plays a short scale animation whose callbacks update that state and
 * notify the OnTouchListener.
 */
package com.valletix.widget.button;

import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.valletix.app.AppUtil;
import com.valletix.book.BookUtils;
import com.valletix.extension.ResourceKtKt;
import com.valletix.image.ImageLoaderKtKt;
import com.valletix.widget.R;
import com.valletix.widget.progress.TextProgress1;
import com.valletix.widget.score.StarScoreView;
import com.valletix.widget.tips.ShareTipsViewCenter;

import java.util.ArrayList;
import java.util.List;

public class ClickReadTabView extends ConstraintLayout {

    private TextView tvName;// 标题
    private ImageView imageView;
    /**
     * When non-null, used instead of defaultBg for the unselected state; the constructor never
     * sets it, so it only comes from setDefaultBgDrawable.
     */
    private Drawable defaultBgDrawable;//默认状态背景
    private Drawable disableBgDrawable;
    /**
     * When non-null, replaces pressBg for a plain press; selected and revert presses still use the
     * resource ids selectedBg and revertPressBg.
     */
    private Drawable pressBgDrawable;//按下状态背景
    /**
     * Resource ids below stay 0 when the attribute is missing; 0 passed to setBackgroundResource
     * clears the image view's background.
     */
    private int disableBg;
    private int defaultBg;//默认状态背景
    private int pressBg;//按下状态背景
    private int selectedBg;//选中状态背景
    private int revertPressBg;//选中后再按下时的背景

    /**
     * Created at the end of init; posts the delayed background swaps scheduled by getAnimationSet
     * and getAnimationRevertSet.
     */
    private Handler handler;

    private float downX, downY;
    /**
     * Compared against event offsets in pixels; exceeding it on either axis alone cancels the
     * press.
     */
    private static final int MOVE_DISTANCE = 120;//移动超过该距离即取消
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP against LONG_CLICK_FLAG.
     */
    private long lastTime;
    private static final int LONG_CLICK_FLAG = 500;//长按判定时长(ms)

    /**
     * Acts as the selected state: set after a click or long click finishes, cleared by revert,
     * reset, simple click, or resetTab without a cancel effect.
     */
    private boolean isClicked = false;//控件是否被点击过
    /**
     * Set once the finger moves too far; stays set until resetTab or reset clears it, and makes
     * the next UP restore instead of click.
     */
    private boolean isCancel;
    /**
     * Guards cancel() so its animation and listener callback run only once per gesture, however
     * many further MOVE events arrive.
     */
    private boolean isCancelEffect;
    /**
     * Set by reset() and cleared on each DOWN; a pending click or long-click end sees it and skips
     * marking the tab selected.
     */
    private boolean isReset = false;
    /**
     * When false, every UP becomes a click that never selects the tab, skipping revert and cancel
     * handling.
     */
    private boolean revertEnabled = true;

    private String name; //标题

    private int nameSize; //标题尺寸
    private int imageHeight;
    /**
     * Lets a selected tab accept further touches and revert on the next tap; without it, touches
     * on a selected tab fall through to the default View handling.
     */
    private boolean need_revert;//是否需要恢复效果
    private boolean simpleClick;//只有点击事件，没有长按、恢复效果
    /**
     * Separate from View.isEnabled: touches still work when false, but every background request is
     * replaced by the disabled background.
     */
    private boolean enabled = true;
    /**
     * When true, setVisibility(VISIBLE) is turned into GONE.
     */
    private boolean removed = false;
    private int nameColor;
    private String lottieFileName;//lottie动画文件
    private String lottieImageAssetsFolder;//lottie动画总文件夹
    private boolean lottieAutoPlay;//lottie动画是否自动播放
    private boolean lottieLoop;//是否循环播放lottie动画
    private LottieAnimationView lottieView;//lottie
    /**
     * Required whenever a Lottie file is set; init throws if it is 0.
     */
    private int lottieWidth;
    private ImageView imgTag;
    private ImageView imgTip;
    private TextProgress1 finishProgress;
    private ShareTipsViewCenter shareTips;
    private StarScoreView starScoreView;

    public ClickReadTabView(Context context) {
        this(context, null);
    }

    public ClickReadTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * If reading attributes throws, the stack trace is printed, recycle is skipped and any fields
     * not yet read keep their Java defaults; init still runs.
     */
    public ClickReadTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClickReadTabView);
            need_revert = array.getBoolean(R.styleable.ClickReadTabView_need_revert, false);
            simpleClick = array.getBoolean(R.styleable.ClickReadTabView_simple_click, false);
            defaultBg = array.getResourceId(R.styleable.ClickReadTabView_default_bg, 0);
            disableBg = array.getResourceId(R.styleable.ClickReadTabView_disable_bg, 0);
            pressBg = array.getResourceId(R.styleable.ClickReadTabView_press_bg, 0);
            selectedBg = array.getResourceId(R.styleable.ClickReadTabView_selected_bg, 0);
            revertPressBg = array.getResourceId(R.styleable.ClickReadTabView_revert_press_bg, 0);
            name = array.getString(R.styleable.ClickReadTabView_name);
            // Read as a pixel size and later applied with COMPLEX_UNIT_PX; the fallback is 10 px.
            nameSize = array.getDimensionPixelSize(R.styleable.ClickReadTabView_name_size, 10);
            imageHeight = array.getDimensionPixelOffset(R.styleable.ClickReadTabView_image_height, 0);
            nameColor = array.getColor(R.styleable.ClickReadTabView_name_color, Color.WHITE);
            lottieFileName = array.getString(R.styleable.ClickReadTabView_tab_lottie_fileName);
            lottieImageAssetsFolder = array.getString(R.styleable.ClickReadTabView_tab_lottie_imageAssetsFolder);
            lottieAutoPlay = array.getBoolean(R.styleable.ClickReadTabView_tab_lottie_autoPlay, false);
            lottieLoop = array.getBoolean(R.styleable.ClickReadTabView_tab_lottie_loop, false);
            lottieWidth = array.getDimensionPixelOffset(R.styleable.ClickReadTabView_tab_lottie_width, 0);
            array.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the attributes are read because the choice between image and Lottie and the
        // exception checks depend on them.
        init(context);

    }

    private void init(Context context) {
        // Only the defaultBg resource id can trigger this here, since defaultBgDrawable is still
        // null during construction.
        if ((defaultBg != 0 || defaultBgDrawable != null) && !TextUtils.isEmpty(lottieFileName)) {
            throw new IllegalArgumentException("Static image and lottie image cannot exist at the same time!");
        }
        if (lottieWidth == 0 && !TextUtils.isEmpty(lottieFileName)) {
            throw new IllegalArgumentException("You must set lottieWidth!");
        }
        // The image view is square: imageHeight by imageHeight, or MATCH_PARENT in both dimensions
        // when imageHeight is 0, centered on all four parent edges.
        if (defaultBg != 0 || defaultBgDrawable != null) {
            imageView = new ImageView(context);
            int height = imageHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : imageHeight;
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(height, height);
            layoutParams.topToTop = PARENT_ID;
            layoutParams.bottomToBottom = PARENT_ID;
            layoutParams.leftToLeft = PARENT_ID;
            layoutParams.rightToRight = PARENT_ID;
            imageView.setId(View.generateViewId());
            addView(imageView, layoutParams);
        } else if (!TextUtils.isEmpty(lottieFileName)) {
            lottieView = new LottieAnimationView(context);
            ConstraintLayout.LayoutParams layoutParams = null;
            int height = imageHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : imageHeight;
            layoutParams = new ConstraintLayout.LayoutParams(lottieWidth, height);
            layoutParams.topToTop = PARENT_ID;
            layoutParams.leftToLeft = PARENT_ID;
            layoutParams.rightToRight = PARENT_ID;

            lottieView.setId(View.generateViewId());
            lottieView.setImageAssetsFolder(lottieImageAssetsFolder);
            lottieView.setAnimation(lottieFileName);
            // RESTART with INFINITE repeats the animation from its first frame forever.
            if (lottieLoop) {
                lottieView.setRepeatMode(LottieDrawable.RESTART);
                lottieView.setRepeatCount(LottieDrawable.INFINITE);
            }
            if (lottieAutoPlay) {
                lottieView.playAnimation();
            }
            addView(lottieView, layoutParams);
        }

        // Added after the image or Lottie view so the caption can be constrained below that view's
        // generated id.
        if (!TextUtils.isEmpty(name)) {
            addTvNameView(name);
        }

        // Must exist before any touch, because getAnimationSet posts background changes through
        // it.
        handler = new Handler();
        // Applies the initial background, which also sets the view tag that defaultBgShowing later
        // reads.
        if (defaultBgDrawable != null) {
            setBackground(defaultBgDrawable);
        } else {
            setBackgroundResource(defaultBg);
        }
    }

    /**
     * Ignores empty names. When an image view exists, its bottom is tied to the caption's top so
     * the two stack vertically.
     */
    private void addTvNameView(String name) {
        if (TextUtils.isEmpty(name)) return;
        this.name = name;
        tvName = new TextView(getContext());
        tvName.setId(View.generateViewId());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        tvName.setText(name);
        tvName.setTextColor(nameColor);
        tvName.setGravity(Gravity.CENTER);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftToLeft = PARENT_ID;
        layoutParams.rightToRight = PARENT_ID;
        // Stays -1 when neither child exists; ConstraintLayout treats -1 as unset, leaving the
        // caption with no top constraint.
        int id = -1;
        if (imageView != null) {
            id = imageView.getId();
        } else if (lottieView != null) {
            id = lottieView.getId();
        }
        layoutParams.topToBottom = id;


        if (imageView != null) {
            ConstraintLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            params.topToTop = PARENT_ID;
            params.bottomToTop = tvName.getId();
            params.leftToLeft = PARENT_ID;
            params.rightToRight = PARENT_ID;
        }
        addView(tvName, layoutParams);
    }

    /**
     * Does nothing once removeLottie has cleared the reference or when the tab uses a static
     * image.
     */
    public void playLottie() {
        if (lottieView != null) {
            lottieView.playAnimation();
        }
    }

    /**
     * Clears the reference only when the view was actually attached, so a later playLottie becomes
     * a no-op.
     */
    public void removeLottie() {
        if (lottieView != null) {
            if (lottieView.getParent() != null) {
                removeView(lottieView);
                lottieView = null;
            }
        }
    }

    /**
     * Builds a fresh image view when none is attached: full width, imageHeight tall (or
     * MATCH_PARENT), above the caption if one exists. Then it loads the URL with a default error
     * drawable.
     */
    public void setImage(String url) {

        if (imageView == null || imageView.getParent() == null) {
            imageView = new ImageView(getContext());

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : imageHeight);
            params.topToTop = PARENT_ID;
            if (tvName != null && !TextUtils.isEmpty(name)) {
                params.bottomToTop = tvName.getId();
            } else {
                params.bottomToBottom = PARENT_ID;
            }
            params.leftToLeft = PARENT_ID;
            params.rightToRight = PARENT_ID;
            imageView.setId(View.generateViewId());
            addView(imageView, params);
            // Re-anchors an existing caption below the new image view so the two do not overlap.
            adjustNameLocation();
        }
        ImageLoaderKtKt.load(imageView, url, imageRequest -> {
            imageRequest.setErrorResId(com.valletix.utils.R.drawable.default_error);
            return null;
        });
    }

    /**
     * Reuses the caption's existing constraint params when present, so only the top anchor
     * changes.
     */
    private void adjustNameLocation() {
        if (tvName != null && imageView != null) {

            ViewGroup.LayoutParams layoutParams = tvName.getLayoutParams();
            ConstraintLayout.LayoutParams ll = null;
            if (layoutParams == null) {
                ll = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ll.leftToLeft = PARENT_ID;
                ll.rightToRight = PARENT_ID;
            } else {
                ll = (LayoutParams) layoutParams;
            }

            ll.topToBottom = imageView.getId();

            tvName.setLayoutParams(ll);
        }
    }

    /**
     * When no caption exists yet, it is created only for a non-empty name; otherwise the stored
     * name and the text both change.
     */
    public void setName(String name) {
        if (tvName == null) {
            addTvNameView(name);
        } else {
            this.name = name;
            tvName.setText(name);
        }
    }

    /**
     * Size is in pixels; has no effect before a caption exists.
     */
    public void setNameSize(float textSize) {
        if (tvName != null) {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Changes only the shown text, not the stored name, so reset() puts the original name back.
     */
    public void setRevertName(String name) {
        if (tvName != null) {
            revertName = name;
            tvName.setText(name);
        }
    }

    /**
     * Written by setRevertName but never read here.
     */
    private String revertName;


    /**
     * Reuses an attached tag view and only reloads the URL. A new tag is right-aligned to the
     * image view's id, so imageView must exist before the first call; it is then shifted up by a
     * dp dimension.
     */
    public void showImageTag(String url) {
        if (imgTag != null && imgTag.getParent() != null) {
            ImageLoaderKtKt.load(imgTag,url,imageRequest -> null);
            return;
        }
        imgTag = new ImageView(getContext());
        ImageLoaderKtKt.load(imgTag,url,imageRequest -> null);
        int width = getResources().getDimensionPixelSize(R.dimen.menu_bottom_vip_size);
        LayoutParams layoutParams = new LayoutParams(width, width);
        layoutParams.rightToRight = imageView.getId();
        layoutParams.topToTop = PARENT_ID;

        addView(imgTag, layoutParams);
        imgTag.setTranslationY(-ResourceKtKt.getPxWithDp(getContext(),R.dimen.menu_bottom_vip_margin_top));
    }

    /**
     * Adds the tip drawable only once while attached. It is pinned to the top-right corner with
     * margins of 9 and 12 dp on tablets, otherwise 6 and 10 dp.
     */
    public void showTip() {
        if (imgTip != null && imgTip.getParent() != null) {
            return;
        }
        imgTip = new ImageView(getContext());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_book_menu_tip);
        imgTip.setImageDrawable(drawable);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightToRight = PARENT_ID;
        layoutParams.topToTop = PARENT_ID;
        layoutParams.rightMargin = (int) ResourceKtKt.dp2px(getContext(), AppUtil.isTablet() ? 9f : 6f);
        layoutParams.topMargin = (int) ResourceKtKt.dp2px(getContext(), AppUtil.isTablet() ? 12f : 10f);

        addView(imgTip, layoutParams);
    }

    public void hideTip() {
        if (imgTip != null && imgTip.getParent() != null) {
            removeView(imgTip);
            imgTip = null;
        }
    }

    /**
     * The progress view is created once, sized from dimensions and centered horizontally at the
     * top; later calls only update its progress value.
     */
    public void showFinishProgress(int progress) {
        if (finishProgress == null) {
            finishProgress = new TextProgress1(getContext());
            finishProgress.setProgress(progress);

            finishProgress.setId(View.generateViewId());
            LayoutParams layoutParams = new LayoutParams(getContext().getResources().getDimensionPixelOffset(R.dimen.menu_bottom_progress_width), getContext().getResources().getDimensionPixelOffset(R.dimen.menu_bottom_progress_height));
            layoutParams.endToEnd = PARENT_ID;
            layoutParams.startToStart = PARENT_ID;
            layoutParams.topToTop = PARENT_ID;

            addView(finishProgress, layoutParams);
        } else {
            finishProgress.setProgress(progress);
        }
    }

    /**
     * Clears the reference after removal, so the next showFinishProgress creates a new view.
     */
    public void hideFinishProgress() {
        if (finishProgress != null && finishProgress.getParent() != null) {
            removeView(finishProgress);
            finishProgress = null;
        }
    }

    /**
     * Adds the tips view to the given parent, constrained to this view's id: centered horizontally
     * and sitting just above it, then translated by translationHeight. Nothing here ever clears
     * shareTips, so only the first call with a non-zero coin adds the tips.
     */
    public void showShareCoin(int coin, ViewGroup parent, int translationHeight) {
        if (shareTips != null) return;
        if (coin == 0) return;
        // Adds a vertical guideline at 50% of this view's width to this layout.
        Guideline guideline = new Guideline(getContext());
        guideline.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.orientation = ConstraintLayout.LayoutParams.VERTICAL;
        guideline.setLayoutParams(params);
        guideline.setGuidelinePercent(0.5f);
        addView(guideline);


        shareTips = new ShareTipsViewCenter(getContext());
        shareTips.setId(View.generateViewId());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = getId();
        layoutParams.endToEnd = getId();
        layoutParams.bottomToTop = getId();
        parent.addView(shareTips, layoutParams);
        shareTips.setTranslationY(translationHeight);
        shareTips.setShareCoin(coin);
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
     * Only stores the id; the new background shows at the next state change, unlike
     * setDefaultBgDrawable, which applies at once.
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
        revertEnabled = enable;
    }

    /**
     * Reapplies the default background. Through the overridden setters, this shows the disabled
     * background when enable is false and the default one when true.
     */
    public void enabled(boolean enable) {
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

    public void remove(boolean remove) {
        removed = remove;
    }

    public boolean removed() {
        return removed;
    }

    /**
     * Reads the background recorded in the tag. Any Drawable, including the disabled drawable,
     * counts as default. An Integer counts as default unless it equals selectedBg; for example,
     * after setSelected(true) without a default drawable the tag is selectedBg, so this returns
     * false.
     */
    public boolean defaultBgShowing() {
        if (getTag() instanceof Drawable) {
            return true;
        }
        return ((int) getTag()) != selectedBg;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses View.isEnabled here, not the separate enabled flag.
        if (!isEnabled()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on every DOWN so a press background scheduled by downEvent is applied
                // unless this gesture is cancelled.
                isCancelEvent = false;
                // Returning false on DOWN means this view receives none of the remaining events of
                // the gesture.
                if (BookUtils.isFastClick()) {
                    return false;
                }
                isReset = false;
                // A selected tab without revert mode leaves the event to the default View
                // handling.
                if (isClicked && !need_revert)
                    break;
                downEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if ((isClicked || isCancel) && !need_revert) break;
                float moveX = event.getX();
                float moveY = event.getY();
                int currentX = (int) (moveX - downX);
                int currentY = (int) (moveY - downY);
                // Example: DOWN at (10, 10) and MOVE to (140, 20) gives dx 130, which is at least
                // 120, so the press is cancelled even though dy is only 10.
                if (Math.abs(currentX) < MOVE_DISTANCE && Math.abs(currentY) < MOVE_DISTANCE) {
                } else {
                    isCancel = true;
                    if (!isCancelEffect) {
                        cancel();
                    }
                    isCancelEffect = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Checked before the cancel and selected checks, so even a moved-away press ends
                // in a click here, without selecting the tab.
                if (!revertEnabled) {
                    onClickEnd(false);
                    return true;
                }
                if (isClicked && !need_revert) break;

                if (isCancel) {
                    resetTab();
                } else {
                    if (simpleClick) {
                        onSimpleClickEnd();
                    } else {
                        // Example: DOWN at time 1000 and UP at 1600 gives 600 ms, over 500, so an
                        // unselected tab gets a long click. A selected tab reverts either way.
                        boolean timeDiff = System.currentTimeMillis() - lastTime > LONG_CLICK_FLAG;
                        if (timeDiff) {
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
            case MotionEvent.ACTION_CANCEL:
                // Makes the pending press-background callback from setScaleAndChangeImg skip its
                // change, then restores the selected or default background.
                isCancelEvent = true;
                resetWhenCancelTouch();
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isCancelEvent;

    private void resetWhenCancelTouch() {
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
        setScaleAndChangeImg();
    }

    /**
     * Plays the click scale animation; at its end it marks the tab selected unless reset() ran
     * meanwhile, then calls onLongClick.
     */
    private void onLongClickEnd() {
        AnimatorSet ani = getAnimationSet();
        ani.start();
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isReset)
                    isClicked = true;
                if (onTouchListener != null) {
                    onTouchListener.onLongClick();
                }
            }
        });
    }

    /**
     * Plays the revert animation; at its end it clears the selection, restores the default
     * background and calls both onRevert overloads.
     */
    private void onRevertClickEnd() {
        AnimatorSet ani = getAnimationRevertSet();
        ani.start();
        ani.addListener(new AnimatorListenerAdapter() {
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
     * flag decides whether the tab becomes selected. The listener runs before isClicked is set, so
     * calling reset() inside onClick keeps the tab unselected.
     */
    private void onClickEnd(boolean flag) {
        AnimatorSet ani = getAnimationSet();
        ani.start();
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (pressBgDrawable != null) {
                    // In revert mode a click shows the selected background right away; otherwise
                    // the press background is shown.
                    if (need_revert) {
                        setBackgroundResource(selectedBg);
                    } else {
                        setBackground(pressBgDrawable);
                    }
                } else
                    setBackgroundResource(need_revert ? selectedBg : pressBg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onTouchListener != null) {
                    onTouchListener.onClick();
                    onTouchListener.onClick(getId(), enabled);
                }

                if (flag && !isReset)
                    isClicked = true;
            }
        });
    }

    /**
     * Shows the press background, then restores the default one and fires onClick. It clears
     * isClicked and isCancelEffect, so a simple-click tab never stays selected.
     */
    private void onSimpleClickEnd() {
        AnimatorSet ani = getAnimationSet();
        ani.start();
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (pressBgDrawable != null) {
                    setBackground(pressBgDrawable);
                } else
                    setBackgroundResource(pressBg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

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
                isCancelEffect = false;
            }
        });
    }

    /**
     * Returns an unstarted 0.8-to-1 scale of this whole view: 100 ms for simple clicks, 400 ms
     * otherwise. It also posts the press or selected background change after 10 or 200 ms,
     * independently of the animation, so callers get that change just by calling this.
     */
    private AnimatorSet getAnimationSet() {
        AnimatorSet set = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1f);
        animatorList.add(animScaleX);
        animatorList.add(animScaleY);

        set.setDuration(simpleClick ? 100 : 400);
        set.playTogether(animatorList);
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

        return set;
    }

    /**
     * Same scale as getAnimationSet but always 400 ms, with revertPressBg posted after 200 ms.
     */
    private AnimatorSet getAnimationRevertSet() {
        AnimatorSet set = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1f);
        animatorList.add(animScaleX);
        animatorList.add(animScaleY);

        set.setDuration(400);
        set.playTogether(animatorList);
        handler.postDelayed(() -> {
            setBackgroundResource(revertPressBg);
        }, 200);

        return set;
    }

    /**
     * Scales from 1 to 1, so nothing visibly moves; the 100 ms run only delays the press
     * background. That background is revertPressBg for a selected tab, otherwise the press
     * drawable or pressBg.
     */
    private void setScaleAndChangeImg() {
        AnimatorSet set = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1f);
        animatorList.add(animScaleX);
        animatorList.add(animScaleY);

        set.setDuration(100);
        set.playTogether(animatorList);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isCancelEvent) return;

                if (pressBgDrawable != null) {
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
     * Plays a quick 100 ms 0.8-to-1 scale, then restores the selected or default background to
     * match isClicked and notifies the listener's cancel.
     */
    private void cancel() {
        Log.e("ClickReadTabView", " cancel isCancelEffect = " + isCancelEffect);
        AnimatorSet set = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1f);
        animatorList.add(animScaleX);
        animatorList.add(animScaleY);

        set.setDuration(100);
        set.playTogether(animatorList);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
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
     * Restores the background for the current selection. After a cancelled gesture it keeps the
     * selection and only clears isCancelEffect; called without a cancel effect, it deselects.
     * isCancel is always cleared.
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
        isCancel = false;
    }

    /**
     * Full return to the unselected default state. Setting isReset stops an animation end still
     * pending from marking the tab selected, and the caption goes back to the stored name, undoing
     * setRevertName.
     */
    public void reset() {
        if (defaultBgDrawable != null) {
            setBackground(defaultBgDrawable);
        } else
            setBackgroundResource(defaultBg);
        isReset = true;
        isCancelEffect = false;
        isCancel = false;
        isClicked = false;
        if (tvName != null) {
            tvName.setText(name);
        }
    }

    /**
     * Changes only this class's isClicked and background; super is not called, so View.isSelected
     * does not follow it.
     */
    @Override
    public void setSelected(boolean clicked) {
        isClicked = clicked;
        if (defaultBgDrawable != null) {
            if (clicked) {
                setBackgroundResource(selectedBg);
            } else {
                setBackground(defaultBgDrawable);
            }
        } else
            setBackgroundResource(clicked ? selectedBg : defaultBg);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            if (removed) {
                super.setVisibility(GONE);
                return;
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * The layout's own background is never set. The resource goes to the inner image view and is
     * recorded in the tag; while disabled, any request shows the disabled background instead.
     * Without an image view only the tag changes.
     */
    @Override
    public void setBackgroundResource(int resId) {
        if (enabled) {
            setTag(resId);
            if (imageView != null) imageView.setBackgroundResource(resId);
        } else {
            setDisableBgToImageView();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // A GifDrawable is shown as the image content and started with a transparent background;
        // any other drawable becomes the image view's background.
        if (enabled) {
            setTag(background);
            if (imageView != null) {
                if (background instanceof GifDrawable) {
                    imageView.setImageDrawable(background);
                    ((GifDrawable) background).start();
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    imageView.setBackground(background);
                }
            }
        } else {
            setDisableBgToImageView();
        }
    }

    /**
     * The disabled drawable wins over the disabled resource id. Without an image view it returns
     * before touching the tag.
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

    /**
     * 设置图片大小，图片宽高相同
     *
     * @param h 图片高度
     */
    public void setImageHeight(int h) {
        // Non-positive heights are ignored. The image stays square; the Lottie view keeps
        // lottieWidth and only takes the new height.
        if (h <= 0) return;
        if (imageView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = h;
            layoutParams.height = h;
            imageView.setLayoutParams(layoutParams);
        }
        if (lottieView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lottieView.getLayoutParams();
            layoutParams.width = lottieWidth;
            layoutParams.height = h;
            lottieView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Mutates the existing layout params in place without setLayoutParams, so no layout is
     * requested; the sizes take effect at the next layout pass.
     */
    public void setImageHeightNoRequestLayout(int h) {
        if (h <= 0) return;
        if (imageView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = h;
            layoutParams.height = h;
        }
        if (lottieView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lottieView.getLayoutParams();
            layoutParams.width = lottieWidth;
            layoutParams.height = h;
        }
    }



    /**
     * Revert mode turns simpleClick off, because ACTION_UP checks simpleClick before any revert
     * logic.
     */
    public void setNeed_revert(boolean need_revert) {
        this.need_revert = need_revert;
        if (need_revert) {
            this.simpleClick = false;
        }
    }



    /**
     * Set through the overload below, which takes this class's listener type and does not replace
     * View.setOnTouchListener.
     */
    private ClickReadTabView.OnTouchListener onTouchListener;

    public void setOnTouchListener(ClickReadTabView.OnTouchListener listener) {
        this.onTouchListener = listener;
    }

    @Override
    public boolean performClick() {

        if (isClicked) {
            onRevertClickEnd();
        } else {
            onClickEnd(true);
        }
        return super.performClick();
    }

    /**
     * Callbacks fire from animation end hooks, after the scale animation rather than at the touch
     * itself; onClick and onRevert are each sent in both overloads.
     */
    public interface OnTouchListener {
        void cancel();

        void onClick();

        void onClick(int id, boolean canEnable);

        void onRevert();

        void onLongClick();

        void onRevert(int id);
    }

    /**
     * Empty implementations of every callback, so a subclass overrides only the ones it needs.
     */
    public static abstract class OnTouchSimpleListener implements ClickReadTabView.OnTouchListener {
        @Override
        public void cancel() {
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onClick(int id, boolean canEnabled) {
        }

        @Override
        public void onRevert() {
        }

        @Override
        public void onLongClick() {
        }

        @Override
        public void onRevert(int id) {
        }
    }
}
