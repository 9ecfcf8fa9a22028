/*
 * Shows a fixed text followed by a live countdown. startCountdown cancels any running timer, then
 * a java.util.Timer ticks every intervalTime seconds and posts each tick to mHandler. Each tick
 * lowers countdownTime and rebuilds showText: normalText, a space and the formatted remaining
 * time, or a JSON template rendered through handleFromJson when one is given. When countdownTime
 * reaches zero or below, the view shows normalText alone and cancelCountdown stops the timer. Set
 * the countdown time, interval and normal text before calling startCountdown, because each tick
 * reads these fields directly.
 */
package com.valletix.widget.textview;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valletix.extension.TextViewKtKt;
import com.valletix.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class CountdownTextView extends AppCompatTextView {

    /**
     * Created anew by each startCountdown, since a cancelled Timer cannot be scheduled again.
     */
    private Timer mCountdownTimer;

    /**
     * Remaining time in milliseconds: each tick subtracts intervalTime * THOUSAND, the same value
     * the timer uses as its period in milliseconds.
     */
    private long countdownTime;  // 倒计时总时长
    /**
     * Bound to the looper of the thread that constructs the view, so tick bodies run there and not
     * on the Timer thread.
     */
    private Handler mHandler = new Handler();
    private CharSequence countdownText = "";
    private int intervalTime = 1;  // 刷新时间

    private AttributeSet mAttributeSet;
    private SpannableStringBuilder normalText;  // 正常的文本，不带倒计时
    private SpannableStringBuilder showText;  // 最终展现的文字(包括倒计时、正文)

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttributeSet = attrs;
        initView(context, attrs);
    }

    /**
     * Also called from cancelCountdown: it swaps in a fresh empty showText and puts normalText
     * back on screen. context and attrs are not read.
     */
    private void initView(Context context, AttributeSet attrs) {
        showText = new SpannableStringBuilder("");
        setText(normalText);
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setNormalText(SpannableStringBuilder normalText) {
        this.normalText = normalText;
    }

    public void setCountdownText(CharSequence countdownText) {
        this.countdownText = countdownText;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    public void startCountdown(String countDownJson) {
        // Stops an earlier timer first so it no longer adds ticks to the same countdownTime.
        cancelCountdown();
        mCountdownTimer = new Timer();
        // Delay 0 makes the first tick run at once. Example: countdownTime 3000 and intervalTime 1
        // show 2000, 1000 and 0 ms at 0 s, 1 s and 2 s, and the tick at 3 s restores normalText.
        mCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 剩余时间可能不是刷新间隔的整数倍，用 <= 0 保证倒计时能够结束
                        if (countdownTime <= 0) {
                            setText(normalText);
                            cancelCountdown();
                        } else {
                            countdownTime -= intervalTime * THOUSAND;
                            if (showText == null) {
                                showText = new SpannableStringBuilder("");
                            } else {
                                showText.clear();
                            }
                            if (!TextUtils.isEmpty(countDownJson)) {
                                // String.replace puts the formatted remaining time into every
                                // #倒计时# placeholder in the template before the string is parsed as
                                // JSON.
                                String replaceStr = countDownJson.replace("#倒计时#", DateUtil.INSTANCE.getFormatTimeHMS(countdownTime, "还剩"));
                                try {
                                    TextViewKtKt.handleFromJson(CountdownTextView.this, new JSONObject(replaceStr), 7, true, true, null, new Function1<SpannableStringBuilder, Unit>() {
                                        @Override
                                        public Unit invoke(SpannableStringBuilder builder) {
                                            // showText was cleared before this call, so the
                                            // builder is filled from scratch: normalText, then a
                                            // space and the rendered builder only when one is
                                            // given.
                                            showText.append(normalText);
                                            if (builder != null) {
                                                showText.append(" ");
                                                showText.append(builder);
                                            }
                                            setText(showText);
                                            return null;
                                        }
                                    });
                                } catch (JSONException e) {
                                    // A template that is not valid JSON after substitution throws
                                    // out of the posted Runnable.
                                    throw new RuntimeException(e);
                                }

                            } else {
                                showText.append(normalText);
                                showText.append(" ");
                                showText.append(DateUtil.INSTANCE.getFormatTimeHMS(countdownTime, "还剩"));
                                setText(showText);
                            }
                        }
                    }
                });

            }
        }, 0, intervalTime * THOUSAND);
    }

    public void cancelCountdown() {
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();

            // Resets showText and shows normalText again. This happens only when a timer has been
            // created.
            initView(getContext(), mAttributeSet);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window, so ticks stop updating a detached view.
        cancelCountdown();
        super.onDetachedFromWindow();
    }

    private static final int THOUSAND = 1000;
}
