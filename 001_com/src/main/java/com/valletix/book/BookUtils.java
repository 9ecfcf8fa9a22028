/*
 * Static UI helpers: an hour-of-day evening check, a double-click guard, score-to-label and
 * score-to-color bands, a TextView builder that puts an icon span and an optional fixed gap before
 * the text, action bar height from the theme, millisecond-to-clock formatting and a percent
 * encoder for strings. The methods do not call one another. isFastClick reads and writes the
 * static lastClickTime, so every caller in the process shares one click window. STAR2 is public
 * and mutable, and both score methods read it.
 */
package com.valletix.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valletix.extension.ResourceKtKt;
import com.valletix.utilkit.span.CenteredImageSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class BookUtils {

    /**
     * Time of the last click that isFastClick let through. Because it starts at 0, the first call
     * returns false.
     */
    private static long lastClickTime = 0;

    /**
     * Reads the current hour as text and parses it back. Returns true for hours 00–05 and 19–23;
     * for example, 18:59 gives false and 19:00 gives true.
     */
    public static boolean isEvening() {
        String str = new SimpleDateFormat("HH").format(new Date());
        int hour = Integer.parseInt(str);
        if ((hour >= 0 && hour < 6) || (hour >= 19 && hour < 24)) {
            return true;
        }
        return false;
    }

    /**
     * Measures only from the last accepted click. With an accepted click at t=1000 ms, a call at
     * 1400 returns true and leaves lastClickTime at 1000. A call at 1700 (700 > 600) then returns
     * false and moves it to 1700. Math.abs means a clock jump back of more than 600 ms also counts
     * as a new click.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (Math.abs(timeD) > MIN_ILLEGAL_CLICK_DURATION) {
            lastClickTime = time;
            return false;
        }
        return true;
    }


    /**
     * Click window in milliseconds. The gap must exceed it, so a gap of exactly 600 ms still
     * counts as fast.
     */
    private static final long MIN_ILLEGAL_CLICK_DURATION = 600;
    public static String star_0 = "0星";
    public static String star_1 = "1星";
    public static String star_2 = "2星";
    public static String star_3 = "3星";
    public static int STAR1 = 34;
    /**
     * Cut point between star_1 and star_2, and between the FAIL and FINE colors. Because it is
     * public and non-final, changing it moves both cut points.
     */
    public static int STAR2 = 50;

    private static final int SCORE_BG_COLOR_FAIL = 0xfffe555c;
    private static final int SCORE_BG_COLOR_FINE = 0xfffeaf5f;
    private static final int SCORE_BG_COLOR_EXL = 0xff00d1a4;

    /**
     * With STAR2 = 50, the bands are: 16 or less gives star_0, 17–49 gives star_1, 50–84 gives
     * star_2, and 85 or more gives star_3, so 72 maps to star_2. Several adjacent branches return
     * the same label, so only 17, STAR2 and 85 are real cut points.
     */
    public static String getScoreStarStr(int score) {
        String scoreStr = star_0;
        if (score > 0) {
            if (score < 17) {
                scoreStr = star_0;
            } else if (score < 34) {
                scoreStr = star_1;
            } else if (score < STAR2) {
                scoreStr = star_1;
            } else if (score < 67) {
                scoreStr = star_2;
            } else if (score < 85) {
                scoreStr = star_2;
            } else {
                scoreStr = star_3;
            }
        } else {
            scoreStr = star_0;
        }
        return scoreStr;
    }

    /**
     * With STAR2 = 50, any score up to 49 (zero and negatives included) gives FAIL, 50–84 gives
     * FINE, and 85 or more gives EXL. For example, 49 is FAIL and 50 is FINE. The initial value is
     * overwritten on every path.
     */
    public static int getScoreColor(int score) {
        int scoreColor = SCORE_BG_COLOR_EXL;
        if (score > 0) {
            if (score < 17) {
                scoreColor = SCORE_BG_COLOR_FAIL;
            } else if (score < 34) {
                scoreColor = SCORE_BG_COLOR_FAIL;
            } else if (score < STAR2) {
                scoreColor = SCORE_BG_COLOR_FAIL;
            } else if (score < 67) {
                scoreColor = SCORE_BG_COLOR_FINE;
            } else if (score < 85) {
                scoreColor = SCORE_BG_COLOR_FINE;
            } else {
                scoreColor = SCORE_BG_COLOR_EXL;
            }
        } else {
            scoreColor = SCORE_BG_COLOR_FAIL;
        }
        return scoreColor;
    }

    /**
     * 设置 TextView 文字头部的图标
     *
     * @param textView
     * @param text     文本内容
     * @param iconRes  图标drawable 资源
     * @param size     0.基于图片原始大小 xx.基于用户图标自定义的大小
     * @param spaceDp  图标与文字的间隙(dp), 0 为无间隙
     */
    public static void setTextViewStartDrawable(TextView textView, String text, int iconRes, int size, int spaceDp) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), iconRes);
        // A null drawable or empty text returns early and leaves the TextView showing its previous
        // text.
        if (drawable == null || TextUtils.isEmpty(text)) {
            return;
        }
        // 设置图标的大小，设置失败显示不出来图标
        if (0 == size) {
            // Size 0 draws the icon at half its intrinsic size; for example, a 48×48 drawable gets
            // 24×24 bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        } else {
            drawable.setBounds(0, 0, size, size);
        }
        CenteredImageSpan centerIconImageSpan = new CenteredImageSpan(drawable);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // This space is the character the image span covers, so the icon sits at index 0 and the
        // text starts after it.
        sb.append(" ");
        sb.setSpan(centerIconImageSpan, sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 再设置图标和文字的间隙
        if (spaceDp > 0) {
            sb.append(" ");
            int startIndex = sb.length() - 1;
            int endIndex = sb.length();
            int space = (int) ResourceKtKt.dp2px(textView.getContext(), spaceDp);
            // The gap is a second space covered by a new ARGB_8888 bitmap, `space` pixels wide and
            // 1 pixel high. A new bitmap starts fully transparent, so only its width shows. The
            // int cast drops any fractional pixel.
            Bitmap b = Bitmap.createBitmap(space, 1, Bitmap.Config.ARGB_8888);
            sb.setSpan(new CenteredImageSpan(textView.getContext(), b), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // The text is appended after the spans are set. SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans
        // from stretching over it.
        sb.append(text);
        textView.setText(sb);
    }

    /**
     * 获取Actionbar
     *
     * @param context
     * @return
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }

    /**
     * 计算 传入 毫秒 时间 , 转换为 hh:mm:ss 格式显示
     *
     * @param timeMs
     * @return
     */
    public static String makeTimeString(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        // Integer division drops leftover milliseconds; for example, 65 999 ms becomes 65 s.
        final int totalSeconds = timeMs / 1000;
        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;
        // Under one hour, the hours field is left out and minutes are not padded. For example, 65
        // 000 ms gives "1:05", while 3 725 000 ms (3725 s) gives "1:02:05".
        if (totalSeconds < 3600) {
            return mFormatter.format("%1$d:%2$02d", minutes, seconds).toString();
        } else {
            return mFormatter.format("%1$d:%2$02d:%3$02d", hours, minutes, seconds).toString();

        }
    }


    /**
     * Null or empty input returns "". Spaces become %20, and characters 1 through '~' are copied
     * as-is, including '%', '&', '/' and '?'. Every other character is written as its UTF-8 bytes
     * in uppercase %XX form.
     */
    public static String encodeString(String toEncodeStr) {
        if (TextUtils.isEmpty(toEncodeStr)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < toEncodeStr.length(); i++) {
            char c = toEncodeStr.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 0 && c <= '~') {
                sb.append(c);
            } else {
                byte[] bArray = new byte[0];
                String ch = Character.toString(c);
                // A high surrogate followed by a low surrogate is encoded as one code point, so
                // its four UTF-8 bytes stay together; i then skips past the low surrogate.
                if (Character.isHighSurrogate(c) && i + 1 < toEncodeStr.length()
                        && Character.isLowSurrogate(toEncodeStr.charAt(i + 1))) {
                    ch = toEncodeStr.substring(i, i + 2);
                    i++;
                }
                try {
                    // Java platforms must support UTF-8, so the catch is not expected to run. If
                    // it did, bArray would stay empty and the character would be dropped.
                    bArray = ch.getBytes("UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                for (int j = 0, length = bArray.length; j < length; j++) {
                    int b = bArray[j];
                    // Java bytes are signed, so adding 256 turns -61 into 195, which prints as
                    // "C3". As a result, 'é' (bytes C3 A9) becomes "%C3%A9".
                    if (b < 0) {
                        b += 256;
                    }
                    sb.append('%');
                    sb.append(Integer.toHexString(b).toUpperCase());
                }
            }
        }
        return sb.toString();
    }
}
