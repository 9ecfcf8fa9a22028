/*
 * Shows a row of three star images scored in half-stars, from 0 to 6. The score can be set
 * directly, picked by touch, or animated toward a target one star at a time. Full, half and empty
 * bitmaps are decoded from resources, and addStarView assigns them to rebuilt children whenever
 * the count or styling changes. onMeasure and onLayout derive each star's width and position and
 * fill the touch boundaries that calculateStar searches. setScoreAndDoAnim posts a delayed start,
 * then startStarAnim walks the stars through chained scale animations, and animGeneration lets a
 * newer call silence an older chain's callbacks.
 */
package com.valletix.uikit.widget.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.valletix.uikit.R;
import com.valletix.uikit.anim.listener.ViewCompatAnimListener;
import com.valletix.utilkit.extension.ResourceKtKt;

/**
 * A half-star count n shows n/2 full stars, then a half star if n is odd, then empty stars.
 */
public class StarScoreView extends ViewGroup {

    /**
     * Duration in milliseconds of each half of a star's pulse, growing to 1.2 and shrinking back
     * to 1.0; the delayed start in setScoreAndDoAnim waits twice this.
     */
    private static int ANIM_EXECUTE_TIME = 100;
    /**
     * Pause in milliseconds after one star's pulse ends before the next star begins.
     */
    private static int ANIM_INTERVAL_TIME = 133;

    /**
     * 星星数量
     */
    private int starCount = 3;

    /**
     * 当前是否可评分
     */
    private boolean ratable;

    /**
     * 实际评分
     */
    private int realScore;
    /**
     * 动画目标评分
     */
    private int animScore;
    /**
     * 分数对应的半星数量
     */
    private int scoreStarCount;

    /**
     * 动画目标分数对应的半星数量
     */
    private int animScoreStarCount;

    /**
     * 星星显示的倾斜角度
     */
    private int rotateDegree;
    /**
     * 用于计算触摸评分的横坐标分界点
     */
    private float[] points;

    /**
     * 当前评分监听
     */
    private OnScoreChangeListener onScoreChangeListener;

    /**
     * 评分动画结束监听
     */
    private OnScoreAnimEndListener onScoreAnimEndListener;

    /**
     * 当前bitmap的缩放大小
     */
    private float mScale;

    /**
     * 每个星星之间，水平间隔,及星星距离边沿的间隔
     */
    private int mStarPadding;
    /*
     * // 0——满星 1——半星 2——空星图片资源
     */
    private int mFullStar;
    private int mHalfStar;
    private int mEmptyStar;

    /**
     * Top offset of the first and last stars; stars in between are placed at minus twice this
     * value so they sit higher.
     */
    private int starTopPadding;
    /**
     * 每个子控件Image的宽高
     */
    private int itemWidth, itemHeight;

    /**
     * starBitmap is scratch that addStarView overwrites for each star, and onMeasure and
     * onSizeChanged read its width.
     */
    private Bitmap starBitmap, fullBitmap, halfBitmap, emptyBitmap;

    /**
     * Identifies the current animation chain; older chains stop when it changes.
     */
    private int animGeneration;

    public StarScoreView(Context context) {
        super(context);
        init(context, null);
    }

    public StarScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads styled attributes, falling back to the bundled drawables, 10dp paddings and a 10
     * degree tilt; any exception is printed and swallowed, so a failure before addStarView leaves
     * the view with no children.
     */
    private void init(Context mContext, AttributeSet attrs) {
        try {
            TypedArray ta = mContext.obtainStyledAttributes(attrs,
                    R.styleable.StarBarView);
            mFullStar = ta.getResourceId(R.styleable.StarBarView_star_full, R.drawable.uikit_img_score_full);
            mHalfStar = ta.getResourceId(R.styleable.StarBarView_star_half, R.drawable.uikit_img_score_half);
            mEmptyStar = ta.getResourceId(R.styleable.StarBarView_star_empty, R.drawable.uikit_img_score_empty);
            ratable = ta.getBoolean(R.styleable.StarBarView_star_ratable, false);
            mStarPadding = ta.getDimensionPixelOffset(R.styleable.StarBarView_star_padding, (int) ResourceKtKt.dp2px(mContext, 10));
            starTopPadding = ta.getDimensionPixelOffset(R.styleable.StarBarView_star_top_padding, (int) ResourceKtKt.dp2px(mContext, 10));
            rotateDegree = ta.getInteger(R.styleable.StarBarView_star_rotate_degree, 10);
            ta.recycle();

            // Bitmaps must exist before addStarView picks among them.
            initStarBitmap();

            // Holds the start and middle of each star plus the right edge of the last, giving 7
            // entries for three stars; calculateStar depends on this length.
            points = new float[starCount * 2 + 1];
            this.addStarView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both paddings are subtracted before splitting the width; with w 340 and padding 20, each
        // star gets (340 - 40) / 3 = 100 pixels.
        this.itemWidth = (w - this.mStarPadding * 2) / this.starCount;
        this.itemHeight = h;
        this.mScale = this.itemWidth / starBitmap.getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are not measured here; onLayout places them directly from itemWidth and
        // itemHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.itemWidth = (getMeasuredWidth() - this.mStarPadding * 2) / this.starCount;
        this.itemHeight = getMeasuredHeight();
        this.mScale = this.itemWidth / starBitmap.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        // Stars start at x 0 rather than at mStarPadding, and each later star shifts by itemWidth
        // plus mStarPadding, so with width 100 and padding 20 they start at 0, 120 and 240.
        int startX = 0;
        for (int i = 0; i < childCount; i++) {
            if (i == 0) {
                this.getChildAt(i).layout(startX,
                        this.starTopPadding, itemWidth,
                        this.itemHeight);
            } else if (i == childCount - 1) {
                this.getChildAt(i).layout(startX,
                        this.starTopPadding, startX + this.itemWidth, this.itemHeight);
            } else {
                // Middle stars reach above the top edge by twice starTopPadding, while outer stars
                // start starTopPadding down; all end at itemHeight, so raised stars are taller.
                this.getChildAt(i).layout(startX,
                        -(this.starTopPadding * 2), startX + this.itemWidth,
                        this.itemHeight);
            }
            // Boundaries are recomputed on each layout, so touch scoring follows the current
            // widths.
            savePointPath(i, startX, childCount);
            startX = startX + this.itemWidth + this.mStarPadding;
        }
    }

    /**
     * Fills the touch boundaries used by calculateStar. With itemWidth 100 and mStarPadding 20,
     * points become 0, 50, 120, 170, 240, 290, 340. Like the others, the first star splits at its
     * midpoint, so its left half gives 1 and its right half 2.
     */
    private void savePointPath(int i, int startX, int childCount) {
        if (i == 0) {
            points[i] = startX;
            points[i + 1] = (startX + this.itemWidth / 2f);
        } else {
            points[i * 2] = startX;
            points[i * 2 + 1] = (startX + this.itemWidth / 2f);
        }

        if (i == childCount - 1) {
            points[points.length - 1] = ((startX + this.itemWidth / 2f + this.itemWidth / 2f));
        }
    }

    /**
     * Entry point of an animation chain, run through animRunnable; equal counts mean nothing
     * moves, so the end listener fires at once.
     */
    private void drawScoreStarAndDoAnim() {
        if (this.scoreStarCount == this.animScoreStarCount) {
            if (this.onScoreAnimEndListener != null) {
                this.onScoreAnimEndListener.onScoreAnimEnd(StarScoreView.this, this.animScoreStarCount);
            }
            return;
        }
        // The first star that is not full, clamped to the last star when all are full; from 6
        // half-stars this is min(3, 2) = 2.
        int startIndex = Math.min(this.scoreStarCount / 2, this.starCount - 1);
        int endIndex;
        // endIndex is the last star to change: an even target while increasing ends on the last
        // star to fill (4 gives 1), an even target while decreasing ends on the first star to
        // empty (2 gives 1), and an odd target ends on the star turning half (5 gives 2).
        if (this.animScoreStarCount % 2 == 0) {
            if (this.animScoreStarCount > this.scoreStarCount) {
                endIndex = Math.max(this.animScoreStarCount / 2 - 1, 0);
            } else {
                endIndex = this.animScoreStarCount / 2;
            }
        } else {
            endIndex = this.animScoreStarCount / 2;
        }
        startStarAnim(startIndex, endIndex);
    }

    /**
     * Sets one star's final image, pulses it, then either commits the target or posts the next
     * star, moving right when increasing and left when decreasing.
     */
    private void startStarAnim(int index, int endIndex) {
        final View childAt = getChildAt(index);
        // A child that is absent or not an ImageView is skipped by trying the next index.
        if (childAt == null || !(childAt instanceof ImageView)) {
            startStarAnim(index + 1, endIndex);
            return;
        }

        // Direction stays fixed for the whole chain because scoreStarCount changes only when the
        // chain ends.
        final boolean isAddAnim = this.animScoreStarCount > this.scoreStarCount;
        // Captured so this chain's callbacks can tell whether setScoreAndDoAnim has since started
        // a newer one.
        final int generation = this.animGeneration;
        // Only the end star can take the half image; stars passed on the way become fully full or
        // empty.
        if (index == endIndex) {
            if (this.animScoreStarCount % 2 == 0) {
                if (isAddAnim) {
                    ((ImageView) childAt).setImageBitmap(fullBitmap);
                } else {
                    ((ImageView) childAt).setImageBitmap(emptyBitmap);
                }
            } else {
                ((ImageView) childAt).setImageBitmap(halfBitmap);
            }
        } else {
            if (isAddAnim) {
                ((ImageView) childAt).setImageBitmap(fullBitmap);
            } else {
                ((ImageView) childAt).setImageBitmap(emptyBitmap);
            }
        }
        // The second, shrinking animation is started from the first one's end listener, and the
        // chain continues only after it finishes.
        ViewCompat.animate(childAt)
                .setDuration(ANIM_EXECUTE_TIME)
                .scaleY(1.2f)
                .scaleX(1.2f)
                .setListener(new ViewCompatAnimListener() {
                    @Override public void onAnimationEnd(View view) {
                        ViewCompat.animate(childAt)
                                .setDuration(ANIM_EXECUTE_TIME)
                                .scaleY(1.0f)
                                .scaleX(1.0f)
                                .setListener(new ViewCompatAnimListener() {
                                    @Override public void onAnimationEnd(View view) {
                                        // A newer chain has started, so this one stops without
                                        // committing or notifying.
                                        if (generation != StarScoreView.this.animGeneration) {
                                            return;
                                        }
                                        // The chain ends once the index meets endIndex from its
                                        // direction; only here do realScore and scoreStarCount
                                        // take the target values.
                                        if ((isAddAnim && index >= endIndex) || (!isAddAnim && index <= endIndex)) {
                                            StarScoreView.this.realScore = StarScoreView.this.animScore;
                                            StarScoreView.this.scoreStarCount = StarScoreView.this.animScoreStarCount;
                                            if (StarScoreView.this.onScoreAnimEndListener != null) {
                                                StarScoreView.this.onScoreAnimEndListener.onScoreAnimEnd(StarScoreView.this, StarScoreView.this.scoreStarCount);
                                            }
                                            return;
                                        }
                                        // The generation is checked again because a new chain may
                                        // start during the ANIM_INTERVAL_TIME pause.
                                        postDelayed(() -> {
                                            if (generation != StarScoreView.this.animGeneration) {
                                                return;
                                            }
                                            if (isAddAnim) {
                                                startStarAnim(index+1, endIndex);
                                            } else {
                                                startStarAnim(index-1, endIndex);
                                            }
                                        }, ANIM_INTERVAL_TIME);
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    /**
     * Replaces every child with a new ImageView matching scoreStarCount; for example 3 half-stars
     * give full, half, empty. Star 0 tilts left and star 2 right by rotateDegree, and a degree of
     * zero or less leaves all upright.
     */
    private void addStarView() {
        this.removeAllViews();
        int starNum = this.scoreStarCount / 2;
        for (int i = 0; i < this.starCount; i++) {
            ImageView view = new ImageView(this.getContext());
            // Before the first measure these sizes are 0; onLayout sets the real bounds.
            view.setLayoutParams(new LayoutParams(this.itemWidth,
                    this.itemHeight));
            if (i < starNum) {
                this.starBitmap = fullBitmap;
            } else {
                if (this.scoreStarCount % 2 != 0 && i == starNum) {
                    this.starBitmap = halfBitmap;
                } else {
                    this.starBitmap = emptyBitmap;
                }
            }
            view.setImageBitmap(starBitmap);
            if (this.rotateDegree > 0) {
                if (i == 0) {
                    view.setRotation(-this.rotateDegree);
                } else if (i == 2) {
                    view.setRotation(this.rotateDegree);
                }
            }
            this.addView(view);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not ratable, touches go to the default View handling.
        if (!this.ratable) {
            return super.onTouchEvent(event);
        }
        // Down, move and up events each update the count and rebuild the stars, so dragging
        // previews the score; the listener is told only on ACTION_UP, and realScore is untouched.
        this.scoreStarCount = this.calculateStar(event.getX());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.onScoreChangeListener != null) {
                this.onScoreChangeListener.onScoreChange(this.scoreStarCount);
            }
        }
        this.addStarView();
        // Returning true claims the gesture so the later move and up events arrive here.
        return true;
    }

    /**
     * Returns the index of the first boundary to the right of x, which is the half-star count.
     * With the boundaries 0, 50, 120, 170, 240, 290, 340, x = 150 gives 3 and x = 110 gives 2.
     * Anything past the last boundary gives starCount * 2.
     */
    private int calculateStar(float x) {
        for (int i = 0; i < this.points.length; i++) {
            if (points[i] > x) {
                return i;
            }
        }
        return this.starCount * 2;
    }

    /**
     * 设置是否可点击评分
     *
     * @param ratable true or false
     */
    public void setRatable(boolean ratable) {
        this.ratable = ratable;
    }

    /**
     * 设置是item之间的间距
     *
     * @param padding 间距
     */
    public void setItemPadding(int padding) {
        // addStarView re-adds the children, which requests a new layout, so the new padding
        // reaches onMeasure and onLayout.
        this.mStarPadding = padding;
        this.addStarView();
    }

    /**
     * 设置星星的图形
     *
     * @param idArray 第一个为满星，第二个为半星，第三个为空星
     */
    public void setStarBitmap(int[] idArray) {
        // idArray needs at least three resource ids, in full, half, empty order.
        this.mFullStar = idArray[0];
        this.mHalfStar = idArray[1];
        this.mEmptyStar = idArray[2];
        this.initStarBitmap();
        this.addStarView();
    }

    private void initStarBitmap() {
        fullBitmap = BitmapFactory.decodeResource(getResources(), mFullStar);
        halfBitmap = BitmapFactory.decodeResource(getResources(), mHalfStar);
        // starBitmap starts as the empty image so its width is available before any star is
        // chosen.
        starBitmap = emptyBitmap = BitmapFactory.decodeResource(getResources(), mEmptyStar);
    }

    /**
     * 设置星星倾斜的角度
     *
     * @param rotateDegree 倾斜角度
     */
    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
        this.addStarView();
    }

    public void setStarTopPadding(int starTopPadding) {
        this.starTopPadding = starTopPadding;
        this.addStarView();
    }

    /**
     * Holds the value given to setScore or setScoreAndDoAnim, and becomes animScore when an
     * animation chain ends.
     */
    public int getRealScore() {
        return this.realScore;
    }

    /**
     * 直接展示星星，并不做动画
     *
     * @param score 0-100之间的得分
     */
    public void setScore(int score) {
        // Shows the stars at once yet still fires the animation-end listener, so listeners get the
        // same callback either way; a score of 40 shows 3 half-stars.
        this.realScore = score;
        this.scoreStarCount = this.getScoreStar(score);
        this.addStarView();
        if (this.onScoreAnimEndListener != null) {
            this.onScoreAnimEndListener.onScoreAnimEnd(StarScoreView.this, this.scoreStarCount);
        }
    }

    /**
     * 做动画效果星星
     *
     * @param realScore 用于展示的得分
     * @param animScore 标准得分，用于动画执行
     */
    public void setScoreAndDoAnim(int realScore, int animScore) {
        // Bumping the generation makes a running chain's callbacks return early, and removing
        // animRunnable drops a start still waiting.
        this.animGeneration++;
        this.removeCallbacks(animRunnable);
        this.realScore = realScore;
        // The stars first show realScore's count and then move to animScore's, for example from
        // realScore 10 with 1 half-star to animScore 80 with 5.
        this.scoreStarCount = this.getScoreStar(realScore);
        this.animScore = animScore;
        this.animScoreStarCount = this.getScoreStar(animScore);
        this.addStarView();
        // The first star starts after twice ANIM_EXECUTE_TIME, 200 ms.
        this.postDelayed(animRunnable, ANIM_EXECUTE_TIME * 2);
    }

    /**
     * Kept as a single instance so removeCallbacks can find the posted start.
     */
    private final Runnable animRunnable = this::drawScoreStarAndDoAnim;

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending start so it does not run after the view leaves the window.
        this.removeAnimCallBack();
        super.onDetachedFromWindow();
    }

    public void removeAnimCallBack() {
        // getHandler is null while the view is not attached; only the delayed start posted by
        // setScoreAndDoAnim is removed here.
        if (this.getHandler() != null) {
            this.getHandler().removeCallbacks(animRunnable);
        }
    }

    public void setOnScoreChangeListener(OnScoreChangeListener listener) {
        this.onScoreChangeListener = listener;
    }

    public void setOnScoreAnimEndListener(OnScoreAnimEndListener listener) {
        this.onScoreAnimEndListener = listener;
    }

    /**
     * 计算分数对应的半星数量
     *
     * @param score 总分数
     * @return 当前score对应的半星数量
     */
    public int getScoreStar(int score) {
        // Maps a score to half-stars in bands: 0 or less gives 0, 1 to 16 gives 1, 17 to 33 gives
        // 2, 34 to 49 gives 3, 50 to 66 gives 4, 67 to 84 gives 5, and 85 or more, including above
        // 100, gives 6.
        int scoreCount;
        if (score <= 0) {
            scoreCount = 0;
        } else {
            if (score > 0 && score < 17) {
                scoreCount = 1;
            } else if (score >= 17 && score < 34) {
                scoreCount = 2;
            } else if (score >= 34 && score < 50) {
                scoreCount = 3;
            } else if (score >= 50 && score < 67) {
                scoreCount = 4;
            } else if (score >= 67 && score < 85) {
                scoreCount = 5;
            } else {
                scoreCount = 6;
            }
        }
        return scoreCount;
    }


    /**
     * 评分改变监听
     */
    public interface OnScoreChangeListener {
        /**
         * 得分变化回调该方法
         *
         * @param score 触摸位置对应的半星数量
         */
        void onScoreChange(int score);
    }

    /**
     * 评分动画结束监听
     */
    public interface OnScoreAnimEndListener {

        /**
         * 评分动画执行结束回调接口
         *
         * @param starScoreView 当前控件
         * @param score         当前展示的半星数量
         */
        void onScoreAnimEnd(StarScoreView starScoreView, int score);
    }
}
