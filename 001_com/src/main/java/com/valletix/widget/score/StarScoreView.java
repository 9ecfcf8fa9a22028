/*
 * Draws a row of three star images whose fill is kept in half-star units, from 0 to 6, and lets
 * that fill be set from a score, from a touch, or by a star-by-star animation. addStarView
 * rebuilds the children from scoreStarCount. onLayout places them and records touch boundaries in
 * points, which calculateStar reads. setScoreAndDoAnim posts animRunnable, which picks a start
 * star and a target star and hands them to startStarAnim. That method walks one star at a time,
 * swapping each star's bitmap and pulsing it, and on reaching the target commits the animated
 * score and calls the end listener. animGeneration is read by every step, so starting a new
 * animation stops the steps of an older one.
 */
package com.valletix.widget.score;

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

import com.valletix.extension.ResourceKtKt;
import com.valletix.widget.R;
import com.valletix.widget.listener.ViewCompatAnimListener;

public class StarScoreView extends ViewGroup {
    /**
     * scoreStarCount and animScoreStarCount count half stars, from 0 to 6 as given by
     * getScoreStar; realScore and animScore hold the raw scores they were derived from.
     */
    private int mFullStar, mHalfStar, mEmptyStar, mStarPadding, starTopPadding, scoreStarCount, rotateDegree, realScore, animScore, animScoreStarCount;
    private boolean ratable;
    /**
     * Each animated star pulses up for ANIM_EXECUTE_TIME and back for the same time, then waits
     * ANIM_INTERVAL_TIME before the next star, so one step takes 333 ms.
     */
    private static int ANIM_EXECUTE_TIME = 100, ANIM_INTERVAL_TIME = 133;
    private int starCount = 3, itemWidth, itemHeight;
    /**
     * Holds two boundaries per star plus one closing edge; it stays all zero until the first
     * layout fills it.
     */
    private float[] points;
    private float mScale;
    private OnScoreChangeListener onScoreChangeListener;
    private OnScoreAnimEndListener onScoreAnimEndListener;
    /**
     * starBitmap ends up holding whichever bitmap addStarView assigned last, and its width feeds
     * mScale.
     */
    private Bitmap starBitmap, fullBitmap, halfBitmap, emptyBitmap;
    // Identifies the current animation chain; older chains stop when it changes.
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
     * Reads the star drawables, the ratable flag, the gaps and the rotation from XML attributes,
     * falling back to bundled drawables, 10dp gaps and 10 degrees, then decodes the bitmaps and
     * builds the children. Any exception is printed and swallowed, which leaves the view partly
     * set up.
     */
    private void init(Context context, AttributeSet attrs) {
        try {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StarBarView);
            mFullStar = array.getResourceId(R.styleable.StarBarView_star_full, R.drawable.img_score_full);
            mHalfStar = array.getResourceId(R.styleable.StarBarView_star_half, R.drawable.img_score_half);
            mEmptyStar = array.getResourceId(R.styleable.StarBarView_star_empty, R.drawable.img_score_empty);
            ratable = array.getBoolean(R.styleable.StarBarView_star_ratable, false);
            mStarPadding = array.getDimensionPixelOffset(R.styleable.StarBarView_star_padding, (int) ResourceKtKt.dp2px(context,10));
            starTopPadding = array.getDimensionPixelOffset(R.styleable.StarBarView_star_top_padding, (int) ResourceKtKt.dp2px(context,10));
            rotateDegree = array.getInteger(R.styleable.StarBarView_star_rotate_degree, 10);
            array.recycle();
            initStarBitmap();
            // Sized from starCount so that touch lookup and layout share one array: 3 stars give 7
            // entries.
            points = new float[starCount * 2 + 1];
            addStarView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Two gaps sit between three stars, so w = 3 * itemWidth + 2 * mStarPadding; with w at 330
        // and padding at 15, each star is 100 wide.
        itemWidth = (w - mStarPadding * 2) / starCount;
        itemHeight = h;
        mScale = itemWidth / starBitmap.getWidth();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = (getMeasuredWidth() - mStarPadding * 2) / starCount;
        itemHeight = getMeasuredHeight();
        mScale = itemWidth / starBitmap.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = 0, top;

        // Places stars left to right from x = 0. The outer stars start starTopPadding below the
        // top and the middle ones start twice that above it, so the middle sits higher; every star
        // ends at itemHeight.
        for (int i = 0; i < childCount; i++) {
            if (i == 0) {
                top = starTopPadding;
                getChildAt(i).layout(left, top, left + itemWidth, itemHeight);
            } else if (i == childCount - 1) {
                top = starTopPadding;
                getChildAt(i).layout(left, top, left + itemWidth, itemHeight);
            } else {
                top = -starTopPadding * 2;
                getChildAt(i).layout(left, top, left + itemWidth, itemHeight);
            }
            savePointPath(i, left, childCount);
            left += itemWidth + mStarPadding;
        }
    }

    /**
     * Builds touch boundaries in half-star steps, and calculateStar returns the first index whose
     * boundary lies right of x. With itemWidth 100 and padding 15 the array is [0, 50, 115, 165,
     * 230, 280, 330], so x = 120 gives 3 (one full star plus a half) and x = 105, in the gap,
     * gives 2.
     */
    private void savePointPath(int i, int left, int childCount) {
        if (i == 0) {
            points[i] = left;
            // The first star splits at its midpoint, so its left half gives 1, a half star, and
            // its right half gives 2.
            points[i + 1] = left + itemWidth / 2f;
        } else {
            points[i * 2] = left;
            points[i * 2 + 1] = left + itemWidth / 2f;
        }
        if (i == childCount - 1) {
            // The closing edge is the right side of the last star, so any x at or past it falls
            // through to starCount * 2 in calculateStar.
            points[points.length - 1] = left + itemWidth / 2f + itemWidth / 2f;
        }
    }

    /**
     * Kept in a field so that removeCallbacks can find the same instance later.
     */
    private final Runnable animRunnable = this::drawScoreStarAndDoAnim;

    /**
     * Runs after the initial delay. If the start and target half-star counts already match, it
     * only reports the end; otherwise it starts the chain at the star where the current fill ends.
     */
    private void drawScoreStarAndDoAnim() {
        if (scoreStarCount == animScoreStarCount) {
            if (onScoreAnimEndListener != null) {
                onScoreAnimEndListener.onScoreAnimEnd(this, animScoreStarCount);
            }
        } else {
            // The start star is capped at the last star: a full count of 6 gives 3, which is
            // clamped to 2.
            int centerIndex = Math.min(scoreStarCount / 2, starCount - 1);
            // The target is the star where the new fill ends. Growing to an even count ends one
            // star before anim / 2, so 0 to 6 ends at star 2. Shrinking to an even count ends at
            // anim / 2, the first star to empty, so 4 to 2 ends at star 1. An odd count always
            // ends on the half star at anim / 2.
            int targetIndex = animScoreStarCount % 2 == 0 ? animScoreStarCount > scoreStarCount ? Math.max(animScoreStarCount / 2 - 1, 0) : animScoreStarCount / 2 : animScoreStarCount / 2;
            startStarAnim(centerIndex, targetIndex);
        }
    }

    /**
     * Sets star i to its new bitmap and pulses it to 1.2 scale and back. It then either commits
     * the score, once i has reached targetIndex, or schedules the neighbouring star in the
     * direction of change.
     */
    private void startStarAnim(int i, int targetIndex) {
        View childAt = getChildAt(i);
        if (null != childAt && childAt instanceof ImageView) {
            boolean isAddAnim = animScoreStarCount > scoreStarCount;
            // Captured so that this step's callbacks can tell whether a newer setScoreAndDoAnim
            // has started since.
            int generation = animGeneration;
            if (i == targetIndex) {
                //最后一颗特殊处理：判断是否为整数，非整数为半颗星，整数则要区别变大还是变小
                if (animScoreStarCount % 2 == 0) {
                    if (isAddAnim) {
                        ((ImageView) childAt).setImageBitmap(fullBitmap);
                    } else {
                        ((ImageView) childAt).setImageBitmap(emptyBitmap);
                    }
                } else {
                    ((ImageView) childAt).setImageBitmap(halfBitmap);
                }
            } else {
                //其他正常处理
                if (isAddAnim) {
                    ((ImageView) childAt).setImageBitmap(fullBitmap);
                } else {
                    ((ImageView) childAt).setImageBitmap(emptyBitmap);
                }
            }

            // The shrink back to 1 is started from the end callback of the grow, so each star
            // grows and then shrinks in sequence.
            ViewCompat.animate(childAt).setDuration(ANIM_EXECUTE_TIME).scaleY(1.2f).scaleX(1.2f).setListener(new ViewCompatAnimListener() {
                @Override
                public void onAnimationEnd(View view) {
                    ViewCompat.animate(childAt).setDuration(ANIM_EXECUTE_TIME).scaleY(1).scaleX(1).setListener(new ViewCompatAnimListener() {
                        @Override
                        public void onAnimationEnd(View view) {
                            // The delayed lambda below is not animRunnable, so removeCallbacks
                            // does not cancel it; this check and the one inside the lambda stop a
                            // stale chain instead.
                            if (generation != animGeneration) return;
                            // Reaching the target commits animScore as realScore along with the
                            // new half-star count, and only then does the end listener fire.
                            if ((isAddAnim && i >= targetIndex) || (!isAddAnim && i <= targetIndex)) {
                                realScore = animScore;
                                scoreStarCount = animScoreStarCount;
                                if (onScoreAnimEndListener != null) {
                                    onScoreAnimEndListener.onScoreAnimEnd(StarScoreView.this, scoreStarCount);
                                }
                            } else {
                                // Waits ANIM_INTERVAL_TIME, then moves one star right when growing
                                // or one star left when shrinking.
                                postDelayed(() -> {
                                    if (generation != animGeneration) return;
                                    if (isAddAnim) {
                                        startStarAnim(i + 1, targetIndex);
                                    } else {
                                        startStarAnim(i - 1, targetIndex);
                                    }
                                }, ANIM_INTERVAL_TIME);
                            }
                        }
                    }).start();
                }
            }).start();
        } else {
            // A child that is not an ImageView is skipped by moving right, whatever the direction
            // of the animation.
            startStarAnim(i + 1, targetIndex);
        }
    }


    /**
     * Rebuilds all children from scoreStarCount: with 3 half stars, star 0 is full, star 1 is half
     * and star 2 is empty.
     */
    private void addStarView() {
        removeAllViews();
        int startStar = scoreStarCount / 2;

        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            if (i < startStar) {
                starBitmap = fullBitmap;
            } else {
                if (scoreStarCount % 2 != 0 && i == startStar) {
                    starBitmap = halfBitmap;
                } else {
                    starBitmap = emptyBitmap;
                }
            }
            imageView.setImageBitmap(starBitmap);
            //给左右两边的星星添加旋转的角度
            if (rotateDegree > 0) {
                // Tilts the first star to the left and the star at index 2, the last of three, to
                // the right.
                if (i == 0) {
                    imageView.setRotation(-rotateDegree);
                } else if (i == 2) {
                    imageView.setRotation(rotateDegree);
                }
            }
            addView(imageView);
        }
    }


    /**
     * When ratable, every touch event updates the fill as the finger moves, but the change
     * listener hears only the value at ACTION_UP. realScore is left unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ratable)
            return super.onTouchEvent(event);
        scoreStarCount = calculateStar(event.getX());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (null != onScoreChangeListener)
                onScoreChangeListener.onScoreChange(scoreStarCount);
        }
        addStarView();
        // Returning true keeps the move and up events coming after ACTION_DOWN.
        return true;
    }


    /**
     * Gives the half-star count for x. An x left of the first star gives 0, and an x at or past
     * the closing edge gives starCount * 2.
     */
    private int calculateStar(float x) {
        for (int i = 0; i < points.length; i++) {
            if (points[i] > x) {
                return i;
            }
        }
        return starCount * 2;
    }


    public void setRatable(boolean ratable) {
        this.ratable = ratable;
    }

    public void setItemPadding(int padding) {
        this.mStarPadding = padding;
        addStarView();
    }

    /**
     * Expects full, half and empty drawable ids in that order, in an array of at least three
     * entries.
     */
    public void setStarBitmap(int[] starId) {
        mFullStar = starId[0];
        mHalfStar = starId[1];
        mEmptyStar = starId[2];
        initStarBitmap();
        addStarView();
    }

    /**
     * Decodes each drawable once; addStarView then shares these bitmaps among all the children.
     */
    private void initStarBitmap() {
        fullBitmap = BitmapFactory.decodeResource(getResources(), mFullStar);
        halfBitmap = BitmapFactory.decodeResource(getResources(), mHalfStar);
        emptyBitmap = BitmapFactory.decodeResource(getResources(), mEmptyStar);
        starBitmap = emptyBitmap;
    }

    public void setRotateDegree(int degree) {
        this.rotateDegree = degree;
        addStarView();
    }

    public void setStarTopPadding(int padding) {
        this.starTopPadding = padding;
        addStarView();
    }

    public int getRealScore() {
        return realScore;
    }

    /**
     * 直接改变分数，无动画
     */
    public void setScore(int realScore) {
        this.realScore = realScore;
        scoreStarCount = getScoreStar(realScore);
        addStarView();
        // Reports through the animation end listener as well, so that listener sees direct and
        // animated changes the same way.
        if (null != onScoreAnimEndListener) {
            onScoreAnimEndListener.onScoreAnimEnd(this, scoreStarCount);
        }
    }

    /**
     * @param realScore 真实分数
     * @param animScore 动画目标分数
     */
    public void setScoreAndDoAnim(int realScore, int animScore) {
        // Bumping the generation first makes every step of an older chain return at its next
        // check.
        animGeneration++;
        // Drops a start that was posted but has not yet run.
        removeCallbacks(animRunnable);
        this.realScore = realScore;
        scoreStarCount = getScoreStar(realScore);
        this.animScore = animScore;
        animScoreStarCount = getScoreStar(animScore);

        // Shows the old score first; the animation then moves it to the new score after a 200 ms
        // delay.
        addStarView();
        postDelayed(animRunnable, ANIM_EXECUTE_TIME * 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending start so that animRunnable does not run on a detached view.
        removeAnimCallBack();
        super.onDetachedFromWindow();
    }


    public void removeAnimCallBack() {
        if (null != getHandler())
            getHandler().removeCallbacks(animRunnable);
    }

    /**
     * 手动触摸点击时，分数星星变化回调，数值范围：1~6
     */
    public void setOnScoreChangeListener(OnScoreChangeListener onScoreChangeListener) {
        this.onScoreChangeListener = onScoreChangeListener;
    }

    /**
     * 动画执行完成回调，数值范围：0~6
     */
    public void setOnScoreAnimEndListener(OnScoreAnimEndListener onScoreAnimEndListener) {
        this.onScoreAnimEndListener = onScoreAnimEndListener;
    }

    /**
     * Maps a score to half stars by bands: 0 or below gives 0, 1 to 16 gives 1, 17 to 33 gives 2,
     * 34 to 49 gives 3, 50 to 66 gives 4, 67 to 84 gives 5, and 85 or above gives 6. A score of 60
     * therefore shows two full stars.
     */
    public int getScoreStar(int score) {
        int scoreStarCount = 0;
        if (score > 0) {
            if (score > 0 && score < 17) {
                scoreStarCount = 1;
            } else if (score >= 17 && score < 34) {
                scoreStarCount = 2;
            } else if (score >= 34 && score < 50) {
                scoreStarCount = 3;
            } else if (score >= 50 && score < 67) {
                scoreStarCount = 4;
            } else if (score >= 67 && score < 85) {
                scoreStarCount = 5;
            } else if (score >= 85) {
                scoreStarCount = 6;
            }
        }
        return scoreStarCount;
    }

    public interface OnScoreChangeListener {
        void onScoreChange(int score);
    }

    public interface OnScoreAnimEndListener {
        void onScoreAnimEnd(StarScoreView starScoreView, int score);
    }
}
